/*
 * Shows the full details of a pending leave request and lets the viewer reject or approve it with
 * a comment sent to the server. onCreateView binds the layout, fills it from the LeaveModel and
 * hides the comment popup. The first and third buttons call openPopup with 1 or 3, which clears
 * and shows the popup and installs fresh cancel and submit handlers. Submit sends a PUT through
 * BKTask to the reject or approve URL for this request, carrying the logged-in user's id, access
 * token and the comment. On a success reply it shows a toast and pops the back stack to leave this
 * screen.
 */
package zp.satu.pratesisBETA.Fragments.LeaveRequest;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class LeaveRequestDetailPending extends Fragment {
    private Context context;
    private LeaveModel model;

    private TextView leaveDetailStatus;
    private TextView leaveDetailNameLabel;
    private TextView leaveDetailNameValue;
    private TextView leaveDetailstartDateLabel;
    private TextView leaveDetailStartDateValue;
    private TextView leaveDetailEndDateLabel;
    private TextView leaveDetailEndDateValue;
    private TextView leaveDetailReasonLabel;
    private TextView leaveDetailReasonValue;
    private TextView leaveDetailDescriptionLabel;
    private TextView leaveDetailDescriptionValue;
    private TextView leaveDetailResponseLabel;
    private TextView leaveDetailResponseValue;
    private TextView buttonLabel;

    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;

    RelativeLayout reasonPopup;
    TextView reasonLabel;
    TextView reasonSubmit;
    TextView reasonCancel;
    EditText reason;

    /**
     * The framework re-creates fragments through a public no-argument constructor. An instance
     * made this way has no context or model, and onCreateView reads both.
     */
    public LeaveRequestDetailPending() { }

    public LeaveRequestDetailPending(Context context, LeaveModel model){
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, since the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_leave_request_pending_detail, container, false);
        leaveDetailStatus = (TextView)view.findViewById(R.id.textView_leaveDetailStatus);
        leaveDetailNameLabel = (TextView)view.findViewById(R.id.textView_leaveDetailEmployeeNameLabel);
        leaveDetailNameValue = (TextView)view.findViewById(R.id.textView_leaveDetailEmployeeNameValue);
        leaveDetailstartDateLabel = (TextView)view.findViewById(R.id.textView_leaveDetailStartDateLabel);
        leaveDetailStartDateValue = (TextView)view.findViewById(R.id.textView_leaveDetailStartDateValue);
        leaveDetailEndDateLabel = (TextView)view.findViewById(R.id.textView_leaveDetailEndDateLabel);
        leaveDetailEndDateValue = (TextView)view.findViewById(R.id.textView_leaveDetailEndDateValue);
        leaveDetailReasonLabel = (TextView)view.findViewById(R.id.textView_leaveDetailReasonLabel);
        leaveDetailReasonValue = (TextView) view.findViewById(R.id.textView_leaveDetailReasonValue);
        leaveDetailDescriptionLabel = (TextView) view.findViewById(R.id.textView_leaveDetailDescriptionLabel);
        leaveDetailDescriptionValue = (TextView) view.findViewById(R.id.textView_leaveDetailDescriptionValue);
        leaveDetailResponseLabel = (TextView) view.findViewById(R.id.textView_leaveDetailResponseLabel);
        leaveDetailResponseValue = (TextView) view.findViewById(R.id.textView_leaveDetailResponseValue);
        buttonLabel = (TextView) view.findViewById(R.id.textView_leaveDetailButtonLabel);

        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDetailButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDetailButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDetailButton3);

        reasonPopup = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveRequestDetailReason);
        reasonLabel = (TextView) view.findViewById(R.id.textView_leaveRequestDetailReasonLabel);
        reasonSubmit = (TextView) view.findViewById(R.id.textView_leaveRequestReasonSubmit);
        reasonCancel = (TextView) view.findViewById(R.id.textView_leaveRequestReasonCancel);
        reason = (EditText) view.findViewById(R.id.editText_leaveRequestReason);
        // Starts hidden; openPopup shows it, and both cancel and a finished task hide it again.
        // INVISIBLE keeps its space in the layout, unlike GONE.
        reasonPopup.setVisibility(RelativeLayout.INVISIBLE);

        // Swallow clicks so they don't reach the views behind the popup
        reasonPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        leaveDetailStatus.setTypeface(Font.gothamLight(context));
        leaveDetailNameLabel.setTypeface(Font.gothamLight(context));
        leaveDetailNameValue.setTypeface(Font.gothamLight(context));
        leaveDetailstartDateLabel.setTypeface(Font.gothamLight(context));
        leaveDetailStartDateValue.setTypeface(Font.gothamLight(context));
        leaveDetailEndDateLabel.setTypeface(Font.gothamLight(context));
        leaveDetailEndDateValue.setTypeface(Font.gothamLight(context));
        leaveDetailReasonLabel.setTypeface(Font.gothamLight(context));
        leaveDetailReasonValue.setTypeface(Font.gothamLight(context));
        leaveDetailDescriptionLabel.setTypeface(Font.gothamLight(context));
        leaveDetailDescriptionValue.setTypeface(Font.gothamLight(context));
        buttonLabel.setTypeface(Font.gothamLight(context));
        leaveDetailResponseLabel.setTypeface(Font.gothamLight(context));
        leaveDetailResponseValue.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonSubmit.setTypeface(Font.gothamLight(context));
        reasonCancel.setTypeface(Font.gothamLight(context));
        reason.setTypeface(Font.gothamLight(context));

        // getStatusString also colors this view, so it must run after leaveDetailStatus is found.
        // A PENDING model, for example, shows white text reading "Pending Since " followed by
        // getLastUpdateDate().
        leaveDetailStatus.setText(getStatusString(model.getStatus()) + model.getLastUpdateDate());
        leaveDetailNameValue.setText(model.getEmployeeName());
        leaveDetailStartDateValue.setText(model.getStartDate());
        leaveDetailEndDateValue.setText(model.getEndDate());
        leaveDetailReasonValue.setText(model.getReasonShort());
        leaveDetailDescriptionValue.setText(model.getDescription());

        // An empty response hides both the label and its value. GONE, unlike INVISIBLE, frees
        // their space so the rows below move up.
        if(! model.getResponse().equals("")) {
            leaveDetailResponseValue.setText(model.getResponse());
        } else {
            leaveDetailResponseLabel.setVisibility(leaveDetailResponseLabel.GONE);
            leaveDetailResponseValue.setVisibility(leaveDetailResponseLabel.GONE);
        }

        // Buttons 1 and 3 open the same popup; only the code passed decides which URL submit later
        // calls.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup(1);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "Will be implemented soon!", Snackbar.LENGTH_SHORT).show();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPopup(3);
            }
        });

        return view;
    }

    // sender 1 rejects the request, sender 3 approves it
    private void openPopup(int sender){
        // Clears text left from an earlier opening so each comment starts blank.
        reason.setText("");
        reasonPopup.setVisibility(RelativeLayout.VISIBLE);

        // Listeners are reassigned on every call, replacing the earlier ones, so the submit
        // handler always holds the sender of the latest opening.
        reasonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.setVisibility(RelativeLayout.INVISIBLE);
            }
        });

        reasonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs after the request finishes. The popup is hidden first, so it
                // closes whatever the reply says.
                BKTask task = new BKTask(){
                    @Override
                    public void onTaskFinish(String taskResult) {
                        // Logs the raw reply under the tag "return" before parsing.
                        Log.d("return", taskResult);
                        reasonPopup.setVisibility(RelativeLayout.INVISIBLE);
                        try{
                            JSONObject json = new JSONObject(taskResult);
                            // Success is judged only by the reply's "status" field read as a
                            // string; org.json's getString also coerces a JSON boolean true to
                            // "true". Any other value shows the server's "msg" text instead.
                            if(json.getString("status").equals("true")){
                                Toast.makeText(context, sender == 1 ? "Employee leave request rejected" : "Employee leave request approved", Toast.LENGTH_LONG).show();
                                // Pops the entry added when this screen was opened, returning to
                                // the previous screen.
                                getFragmentManager().popBackStack();
                            } else {
                                String msg = json.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {

                        }
                    }
                };

                task.setRequestMethod(RequestMethod.PUT);
                ArrayList<Parameter> parameters = new ArrayList<Parameter>();

                // Identifies the caller from the stored login data, so StaticData.loginDataModel
                // must have been set by a login before submit is pressed.
                parameters.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                parameters.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                // The typed comment is sent as it is, including an empty string when nothing was
                // entered.
                parameters.add(new Parameter("leavecomment", reason.getText().toString()));
                task.taskPrepare(parameters, null);

                // The request id is appended to the base URL, so for id 42 the reject request goes
                // to urlLeaveSubordinateReject followed by "42". For any sender other than 1 or 3,
                // no request runs and the popup stays open.
                if(sender == 1){
                    task.execute(URLList.urlLeaveSubordinateReject + model.getId());
                } else if(sender == 3){
                    task.execute(URLList.urlLeaveSubordinateApprove + model.getId());
                }
            }
        });
    }

    /**
     * Maps the status to the prefix shown before the date and sets the status text color to match:
     * blue for APPROVE, orange for REJECTED, white for PENDING. Any other status returns null and
     * leaves the color unchanged.
     */
    private String getStatusString(LeaveStatus status){
        String result = null;

        if(status == LeaveStatus.APPROVE) {
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
            result = "Approved on ";
        } else if(status == LeaveStatus.REJECTED) {
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            result = "Rejected on ";
        } else if(status == LeaveStatus.PENDING) {
            leaveDetailStatus.setTextColor(Color.WHITE);
            result = "Pending Since ";
        }
        return result;
    }
}
