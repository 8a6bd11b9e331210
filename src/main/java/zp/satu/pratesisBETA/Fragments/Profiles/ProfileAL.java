/*
 * Builds the attendance-and-leave profile card. getView inflates the layout, applies the light
 * font and shows "N/A" for the sick, annual, late and no-info counts. It then fires a GET request
 * for the user's leave balance; the handler writes "remaining/limit" into the headline number and
 * copies both values into StaticData. The request sends the logged-in user's id and access token
 * from StaticData.loginDataModel, so login must have filled that model first. Two menu rows open
 * other leave screens by committing the transaction held in a field and then starting a fresh one.
 */
package zp.satu.pratesisBETA.Fragments.Profiles;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveCreate;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.Profile;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class ProfileAL implements Profile,BackgroundTask{

    private Context context;
    /**
     * Transaction the menu handlers commit. It is replaced after every commit, because a committed
     * transaction cannot be used again, so each click starts from an unused one.
     */
    private FragmentTransaction _fragmentTransaction;
    private TextView alText, alNumber, alSickText, alSickNumber, alAnnualText, alAnnualNumber, alNoInfoText, alNoInfoNumber, alLateText, alLateNumber,
            alRequestText, alHistoryText;
    private RelativeLayout menu1, menu2;
    /**
     * Callback passed to BKTask.taskPrepare; only the two-argument constructor sets it, to this
     * object.
     */
    BackgroundTask backgroundTask;

    public ProfileAL(Context context){
        this.context = context;
    }

    /**
     * Constructor the menu navigation depends on, since it supplies the transaction and sets the
     * callback.
     */
    public ProfileAL(Context context, FragmentTransaction fragmentTransaction){
        this.context = context;
        this._fragmentTransaction = fragmentTransaction;
        backgroundTask = this;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView) {

        View view = layoutInflater.inflate(R.layout.fragment_profile_attendance_leave, null);

        alText = (TextView)view.findViewById(R.id.textView_leaveOverviewText);
        alNumber = (TextView)view.findViewById(R.id.textView_profileALNumber);

        alSickText = (TextView)view.findViewById(R.id.textView_profileALSickText);
        alSickNumber = (TextView)view.findViewById(R.id.textView_profileALSickNumber);

        alAnnualText = (TextView)view.findViewById(R.id.textView_profileALAnnualText);
        alAnnualNumber = (TextView)view.findViewById(R.id.textView_profileALAnnualNumber);

        alNoInfoText = (TextView)view.findViewById(R.id.textView_profileALNoInfoText);
        alNoInfoNumber = (TextView)view.findViewById(R.id.textView_profileALNoInfoNumber);

        alLateText = (TextView)view.findViewById(R.id.textView_profileALLateText);
        alLateNumber = (TextView)view.findViewById(R.id.textView_profileALLateNumber);

        alRequestText = (TextView)view.findViewById(R.id.textView_profileALRequestLeaveText);
        alHistoryText = (TextView)view.findViewById(R.id.textView_profileALLeaveHistoryText);

        menu1 = (RelativeLayout)view.findViewById(R.id.relativeLayout_profileALMenu1);
        menu2 = (RelativeLayout)view.findViewById(R.id.relativeLayout_profileALMenu2);

        alText.setTypeface(Font.gothamLight(context));
        alNumber.setTypeface(Font.gothamLight(context));
        alSickText.setTypeface(Font.gothamLight(context));
        alSickNumber.setTypeface(Font.gothamLight(context));
        alAnnualText.setTypeface(Font.gothamLight(context));
        alAnnualNumber.setTypeface(Font.gothamLight(context));
        alNoInfoText.setTypeface(Font.gothamLight(context));
        alNoInfoNumber.setTypeface(Font.gothamLight(context));
        alLateText.setTypeface(Font.gothamLight(context));
        alLateNumber.setTypeface(Font.gothamLight(context));
        alRequestText.setTypeface(Font.gothamLight(context));
        alHistoryText.setTypeface(Font.gothamLight(context));

        // Only these four counts start as "N/A"; nothing in this class replaces them later.
        alSickNumber.setText("N/A");
        alAnnualNumber.setText("N/A");
        alLateNumber.setText("N/A");
        alNoInfoNumber.setText("N/A");

        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        // Cleared so nothing shows until the leave response arrives; if the status is not "true"
        // it stays blank.
        alNumber.setText("");
        BKTask bkTask = new BKTask() {
            @Override
            public void onTaskFinish(String s) {
                Log.d("LeaveCount", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // Status is compared as text, and getString converts a boolean true to "true",
                    // so either form passes.
                    if (obj.getString("status").equals("true")) {
                        String data = obj.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        String leavelimit = dataObj.getString("leavelimit");
                        String remainingleaves = dataObj.getString("remainingleaves");

                        // Whichever branch runs, the cached remaining and maximum leave end up
                        // equal to this response; a null cached value makes equals throw, and the
                        // catch then shows "N/A".
                        if (StaticData.profileOverview_remainingLeave.equals(remainingleaves) && StaticData.profileOverview_maxLeave.equals(leavelimit)) {

                        } else {
                            StaticData.profileOverview_remainingLeave = remainingleaves;
                            StaticData.profileOverview_maxLeave = leavelimit;
                        }

                        // For example, remainingleaves "8" and leavelimit "12" display as "8/12".
                        alNumber.setText(remainingleaves + "/" + leavelimit);
                    }
                } catch (Exception e) {
                    // Non-JSON bodies and missing keys end here, so the headline reads "N/A"
                    // instead of staying blank.
                    alNumber.setText("N/A");
                }

            }
        };
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param, backgroundTask);
        bkTask.execute(URLList.urlLeaveAvailable);

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Replaces whatever is in fragment_container with LeaveCreate and adds the change
                // to the back stack, so Back returns to the profile.
                LeaveCreate fragment = new LeaveCreate(context);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // Requires context to be a FragmentActivity; otherwise the cast throws
                // ClassCastException after the commit has already gone through.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the first row, opening LeaveHomeFragment instead.
                LeaveHomeFragment fragment = new LeaveHomeFragment(context);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

            }
        });

        return view;
    }

    /**
     * Empty; the leave response parsing for this class lives in the onTaskFinish overridden on the
     * BKTask created in getView.
     */
    @Override
    public void onTaskFinish(String s) {

    }
}
