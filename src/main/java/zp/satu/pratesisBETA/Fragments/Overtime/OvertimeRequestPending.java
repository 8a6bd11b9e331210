/*
 * Builds the list-row view for a pending overtime request from one OvertimeModel and lets the user
 * act on it. getView inflates the pending layout and fills in the model's employee name, date,
 * project and hour length with one typeface. The first button opens an OvertimeDetailRequest for
 * the model through the transaction the caller supplied. The second and third buttons send a PUT
 * to the reject or approve URL with the model's id appended, carrying the logged-in user's id and
 * access token from StaticData. A response whose status reads true shows a toast and calls the
 * home fragment's reloadData; any other status shows the server's msg.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.OvertimeRequestHomeFragment;
import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.Model.OvertimeModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class OvertimeRequestPending implements Overtime{

    private Context context;
    private View view;
    private OvertimeModel model;
    private FragmentTransaction _fragmentTransaction;
    /**
     * Its reloadData is called after a successful approve or reject, and at no other point in this
     * class.
     */
    OvertimeRequestHomeFragment overtimeRequestHomeFragment;

    private TextView overtimeEmployeeNameLabel, overtimeDateLabel, overtimeProjectLabel, overtimeLengthLabel, OvertimeDataID, overtimeStatusLabel;
    private TextView overtimeEmployeeNameValue, overtimeDateValue, overtimeProjectValue, overtimeLengthValue;
    private RelativeLayout button1, button2, button3;

    public OvertimeRequestPending(Context context, OvertimeModel model, FragmentTransaction fragmentTransaction,
                                  OvertimeRequestHomeFragment overtimeRequestHomeFragment){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
        this.overtimeRequestHomeFragment = overtimeRequestHomeFragment;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // A fresh tree is inflated on each call with no parent, so the widget fields below refer
        // to the most recently built view.
        view = inflater.inflate(R.layout.fragment_overtime_request_pending, null);

        OvertimeDataID = (TextView) view.findViewById(R.id.textView_overtimeDataID);
        overtimeEmployeeNameLabel = (TextView) view.findViewById(R.id.textView_overtimeDataEmployeeNameLabel);
        overtimeEmployeeNameValue = (TextView) view.findViewById(R.id.textView_overtimeDataEmployeeNameValue);
        overtimeDateLabel = (TextView) view.findViewById(R.id.textView_overtimeDataDateLabel);
        overtimeDateValue = (TextView) view.findViewById(R.id.textView_overtimeDataDateValue);
        overtimeProjectLabel = (TextView) view.findViewById(R.id.textView_overtimeDataProjectLabel);
        overtimeProjectValue = (TextView) view.findViewById(R.id.textView_overtimeDataProjectValue);
        overtimeLengthLabel = (TextView) view.findViewById(R.id.textView_overtimeDataOvertimeLabel);
        overtimeLengthValue = (TextView) view.findViewById(R.id.textView_overtimeDataOvertimeValue);

        overtimeStatusLabel = (TextView) view.findViewById(R.id.textView_overtimeDataLabel);

        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton3);

        // All labels used here must exist in the pending layout; a missing id leaves its field
        // null, and the typeface call throws NullPointerException.
        overtimeEmployeeNameLabel.setTypeface(Font.gothamLight(context));
        overtimeEmployeeNameValue.setTypeface(Font.gothamLight(context));
        overtimeDateLabel.setTypeface(Font.gothamLight(context));
        overtimeDateValue.setTypeface(Font.gothamLight(context));
        overtimeProjectLabel.setTypeface(Font.gothamLight(context));
        overtimeProjectValue.setTypeface(Font.gothamLight(context));
        overtimeLengthLabel.setTypeface(Font.gothamLight(context));
        overtimeLengthValue.setTypeface(Font.gothamLight(context));
        overtimeStatusLabel.setTypeface(Font.gothamLight(context));

        overtimeEmployeeNameValue.setText(model.getEmployeeName());
        overtimeDateValue.setText(model.getDate());
        overtimeProjectValue.setText(model.getProject());
        overtimeLengthValue.setText(model.getHourLength());

        // Opens the request detail screen
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending request opens OvertimeDetailRequest, while the approved, canceled and
                // rejected rows open OvertimeDetail.
                OvertimeDetailRequest fragment = new OvertimeDetailRequest(context, model);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // A committed transaction cannot be committed again, so a new one is begun for the
                // next tap; context must be a FragmentActivity or this cast throws.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        // Rejects the request on the server
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask() {
                    @Override
                    public void onTaskFinish(String data) {
                        Log.d("return", data);
                        try{
                            // The response must be a JSON object with a status field; getString
                            // returns the value as text, so both a JSON boolean true and the
                            // string "true" pass the check below.
                            JSONObject jsonObject = new JSONObject(data);
                            if(jsonObject.getString("status").equals("true")){
                                Toast.makeText(context, "Employee overtime request rejected", Toast.LENGTH_LONG).show();

                                // reloadData runs only on success; a failure leaves the list as it
                                // was.
                                overtimeRequestHomeFragment.reloadData();
                            } else{
                                // Any status other than true, for example false, counts as a
                                // failure, and the server's msg field is shown instead.
                                String message = jsonObject.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch(Exception e){}
                    }
                };
                // Reject and approve both use PUT with the same two parameters; only the base URL
                // differs.
                bkTask.setRequestMethod(RequestMethod.PUT);
                ArrayList<Parameter> param = new ArrayList<>();
                // StaticData.loginDataModel must be set before a tap, since its id and access
                // token are read here at click time.
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                bkTask.taskPrepare(param, null);
                // The model id is appended directly to the base URL, with no separator added here:
                // an id of 15 targets urlOvertimeReject followed by 15.
                bkTask.execute(URLList.urlOvertimeReject + model.getId());
            }
        });

        // Approves the request on the server
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask() {
                    @Override
                    public void onTaskFinish(String data) {
                        Log.d("return", data);
                        try{
                            JSONObject jsonObject = new JSONObject(data);
                            // This is the same check as on the reject path: only a status that
                            // reads true counts as approval.
                            if(jsonObject.getString("status").equals("true")){
                                Toast.makeText(context, "Employee overtime request Approved", Toast.LENGTH_LONG).show();

                                overtimeRequestHomeFragment.reloadData();
                            } else{
                                String message = jsonObject.getString("msg");
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } catch(Exception e){}
                    }
                };
                bkTask.setRequestMethod(RequestMethod.PUT);
                ArrayList<Parameter> param = new ArrayList<>();
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                bkTask.taskPrepare(param, null);
                // The approve endpoint gets the same id suffix as the reject one, so an id of 15
                // targets urlOvertimeApprove followed by 15.
                bkTask.execute(URLList.urlOvertimeApprove + model.getId());
            }
        });

        return view;
    }
}
