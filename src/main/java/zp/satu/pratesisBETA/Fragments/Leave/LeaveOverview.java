/*
 * Builds the leave summary tile. It shows the cached remaining/max leave at once, then calls the
 * leave-available endpoint with the logged-in user id and access token and refreshes the tile from
 * the reply. The class registers itself as the BackgroundTask passed to taskPrepare, but its own
 * onTaskFinish is empty; parsing happens in the anonymous BKTask override. Its two buttons
 * navigate by replacing fragment_container through a FragmentTransaction they share, which is
 * renewed after each commit. StaticData holds the login and leave-count values read and written
 * here.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.Fragment;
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
import zp.satu.pratesisBETA.Fragments.LeaveRequestHomeFragment;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

/**
 * Leave Tile Overview
 */
public class LeaveOverview implements Leave, BackgroundTask {
    /**
     * Used for typefaces, for building the next fragments, and cast to FragmentActivity to start
     * new transactions, so it must be a FragmentActivity.
     */
    private Context context;
    FragmentTransaction _fragmentTransaction;
    /**
     * Always this instance; handed to taskPrepare as the listener.
     */
    BackgroundTask backgroundTask;

    private TextView
            button1Text,
            button2Text,
            loText,
            loNumber,
            loSickText,
            loSickNumber,
            loAnnualText,
            loAnnualNumber,
            loNoInfoText,
            loNoInfoNumber,
            loLateText,
            loLateNumber;

    private RelativeLayout
            button1,
            button2;

    public LeaveOverview(Context context, FragmentTransaction _fragmentTransaction) {
        this.context = context;
        // Both buttons commit this transaction; a FragmentTransaction accepts only a single
        // commit, so each commit is followed by a new one.
        this._fragmentTransaction = _fragmentTransaction;
        this.backgroundTask = this;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Inflated with a null parent, so root layout params in the XML are not applied; the views
        // found here are the ones the network callback later updates.
        View view = inflater.inflate(R.layout.fragment_leave_overview, null);

        loText          = (TextView) view.findViewById(R.id.textView_leaveOverviewText);
        loNumber        = (TextView) view.findViewById(R.id.textView_leaveOverviewNumber);
        loSickText      = (TextView) view.findViewById(R.id.textView_leaveOverviewSickText);
        loSickNumber    = (TextView) view.findViewById(R.id.textView_leaveOverviewSickNumber);
        loAnnualText    = (TextView) view.findViewById(R.id.textView_leaveOverviewAnnualText);
        loAnnualNumber  = (TextView) view.findViewById(R.id.textView_leaveOverviewAnnualNumber);
        loNoInfoText    = (TextView) view.findViewById(R.id.textView_leaveOverviewNoInfoText);
        loNoInfoNumber  = (TextView) view.findViewById(R.id.textView_leaveOverviewNoInfoNumber);
        loLateText      = (TextView) view.findViewById(R.id.textView_leaveOverviewLateText);
        loLateNumber    = (TextView) view.findViewById(R.id.textView_leaveOverviewLateNumber);
        button1Text     = (TextView) view.findViewById(R.id.textView_leaveOverviewButton1Text);
        button2Text     = (TextView) view.findViewById(R.id.textView_leaveOverviewButton2Text);
        button1         = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveOverviewButton1);
        button2         = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveOverviewButton2);

        loText          .setTypeface(Font.gothamLight(context));
        loNumber        .setTypeface(Font.gothamLight(context));
        loSickText      .setTypeface(Font.gothamLight(context));
        loSickNumber    .setTypeface(Font.gothamLight(context));
        loAnnualText    .setTypeface(Font.gothamLight(context));
        loAnnualNumber  .setTypeface(Font.gothamLight(context));
        loNoInfoText    .setTypeface(Font.gothamLight(context));
        loNoInfoNumber  .setTypeface(Font.gothamLight(context));
        loLateText      .setTypeface(Font.gothamLight(context));
        loLateNumber    .setTypeface(Font.gothamLight(context));
        button1Text     .setTypeface(Font.gothamLight(context));
        button2Text     .setTypeface(Font.gothamLight(context));

        // Request parameters come from StaticData.loginDataModel, so login data must be present
        // before the tile is drawn.
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));

        // Shows the cached figures immediately as remaining/max, e.g. 8/12, so the tile has a
        // value before the request returns.
        loNumber.setText(StaticData.profileOverview_remainingLeave + "/" + StaticData.profileOverview_maxLeave);

        BKTask bkTask = new BKTask() {
            @Override
            public void onTaskFinish(String returnResult) {
                Log.d("LeaveCount", returnResult);

                try {
                    // The reply must be a JSON object with a status field. Only the string "true"
                    // counts as success; any other status leaves every field as set before the
                    // request.
                    JSONObject mainObj = new JSONObject(returnResult);
                    String status      = mainObj.getString("status");

                    if(status.equals("true")) {
                        // data is read as a string and parsed again, which accepts it whether it
                        // arrives as a nested object or as a JSON-encoded string.
                        String data = mainObj.getString("data");
                        JSONObject dataObj = new JSONObject(data);

                        String maxLeave = dataObj.getString("leavelimit");
                        String remainingLeave = dataObj.getString("remainingleaves");

                        // Cache and total are rewritten only when either value changed. For
                        // example, cached 8/12 and a reply of remainingleaves 7, leavelimit 12
                        // updates the cache and shows 7/12.
                        if(!StaticData.profileOverview_remainingLeave.equals(remainingLeave) ||
                           !StaticData.profileOverview_maxLeave.equals(maxLeave)) {
                            StaticData.profileOverview_remainingLeave = remainingLeave;
                            StaticData.profileOverview_maxLeave = maxLeave;

                            loNumber.setText(StaticData.profileOverview_remainingLeave + "/" + StaticData.profileOverview_maxLeave);
                        }

                        // The sick, annual and no-info counters are not read from the reply and
                        // always show N/A; the late counter shows the remaining-leave value.
                        loSickNumber.setText("N/A");
                        loAnnualNumber.setText("N/A");
                        loNoInfoNumber.setText("N/A");
                        loLateNumber.setText(remainingLeave);
                    }
                }
                catch (Exception e) {
                    loSickNumber.setText("N/A");
                    loAnnualNumber.setText("N/A");
                    loNoInfoNumber.setText("N/A");
                    loLateNumber.setText("N/A");
                    loNumber.setText("N/A");
                }
            }
        };

        // The request goes out as a GET to urlLeaveAvailable with the two parameters prepared
        // above.
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param, backgroundTask);
        bkTask.execute(URLList.urlLeaveAvailable);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new LeaveRequestHomeFragment(context);
                // Replacing fragment_container and adding to the back stack lets Back return to
                // the overview.
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new LeaveCreate(context);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        return view;
    }

    @Override
    public void onTaskFinish(String returnResult) {
    }
}
