/*
 * Shows the logged-in user's leave requests as a list and lets a pending request be approved or
 * rejected with a comment. onCreateView builds the screen and calls relaodData, which sends a GET
 * through BKTask with this fragment as the callback. onTaskFinish parses the reply into LeaveModel
 * objects, and displayData turns each one into a row view through getLeaveView. openPopup shows a
 * comment box whose submit sends a PUT to the reject or approve URL and calls relaodData again on
 * success. The context used for fonts, toasts and rows is set only by the one-argument
 * constructor.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.LeaveRequestHomeAdapter;
import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveRequestNoData;
import zp.satu.pratesisBETA.Fragments.LeaveRequest.LeaveRequestApproved;
import zp.satu.pratesisBETA.Fragments.LeaveRequest.LeaveRequestPending;
import zp.satu.pratesisBETA.Fragments.LeaveRequest.LeaveRequestRejected;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.LeaveRequest;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

public class LeaveRequestHomeFragment extends Fragment implements BackgroundTask{

    private ListView listViewLeaveHomeList;
    private ProgressBar progressBar;
    /**
     * Set only by the one-argument constructor, so it stays null when the no-argument constructor
     * is used.
     */
    private Context context;
    private View view;
    /**
     * Always this fragment; relaodData passes it to BKTask so the list response arrives in
     * onTaskFinish.
     */
    private BackgroundTask backgroundTask;
    RelativeLayout confirmBox;

    /**
     * One comment popup shared by every openPopup call; each call rebinds its submit and cancel
     * listeners.
     */
    RelativeLayout reasonPopup;
    TextView reasonLabel;
    TextView reasonSubmit;
    EditText reason;
    TextView reasonCancel;

    /**
     * Leaves context null; only backgroundTask is set.
     */
    public LeaveRequestHomeFragment() {
        backgroundTask = this;
    }

    public LeaveRequestHomeFragment(Context context) {
        this.context = context;
        backgroundTask = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_leave_home, container, false);

        listViewLeaveHomeList = (ListView) view.findViewById(R.id.listView_leaveHomeList);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_leaveHome);
        confirmBox = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveHomeConfirmPopup);

        // The spinner stays visible until onTaskFinish hides it, whatever the result.
        progressBar.setVisibility(View.VISIBLE);
        confirmBox.setVisibility(View.INVISIBLE);

        reasonPopup = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveRequestDetailReason);
        reasonLabel = (TextView) view.findViewById(R.id.textView_leaveRequestDetailReasonLabel);
        reasonSubmit = (TextView) view.findViewById(R.id.textView_leaveRequestReasonSubmit);
        reasonCancel = (TextView) view.findViewById(R.id.textView_leaveRequestReasonCancel);
        reason = (EditText) view.findViewById(R.id.editText_leaveRequestReason);

        // Hidden until openPopup shows it.
        reasonPopup.setVisibility(View.INVISIBLE);
        // swallow clicks so they don't reach the list behind the popup
        reasonPopup.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonSubmit.setTypeface(Font.gothamLight(context));
        reasonCancel.setTypeface(Font.gothamLight(context));
        reason.setTypeface(Font.gothamLight(context));

        // A fresh request is sent each time the view is created, so returning to this screen
        // reloads the list.
        relaodData();

        return view;
    }

    /**
     * Sends the user id and access token as a GET to the leave list URL; the reply comes back to
     * onTaskFinish. It is also called after a successful approve or reject so the list shows the
     * new status.
     */
    private void relaodData(){
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id",StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token",StaticData.loginDataModel.getData_access_token()));

        BKTask bkTask = new BKTask();
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param, backgroundTask);
        bkTask.execute(URLList.urlLeaveRequestList);
    }

    /**
     * Picks the row class from the model's status, and each row gets its own new fragment
     * transaction. DRAFT matches no branch, so the result is null. A null model makes getStatus
     * throw, and displayData relies on that for the empty-list case.
     */
    private LeaveRequest getLeaveView(LeaveModel data){
        LeaveStatus status = data.getStatus();

        LeaveRequest request = null;
        if(status == LeaveStatus.PENDING){

            // Only the pending row receives a reference to this fragment.
            request = new LeaveRequestPending(context,data,getFragmentManager().beginTransaction(),this);

        }else if(status == LeaveStatus.APPROVE){

            request = new LeaveRequestApproved(context,data,getFragmentManager().beginTransaction());

        }else if(status == LeaveStatus.REJECTED){

            request = new LeaveRequestRejected(context,data,getFragmentManager().beginTransaction());

        }

        return request;
    }

    /**
     * Expects a JSON object with text fields status and msg. When status is "true" it also expects
     * a data array, and each entry is turned into a LeaveModel.
     */
    @Override
    public void onTaskFinish(String result) {

        Log.d("request",result);

        // Hidden before parsing, so it also goes away when parsing fails.
        progressBar.setVisibility(View.INVISIBLE);

        try {
            JSONObject jsonObject  = new JSONObject(result);

            // getString throws if the key is missing, which sends the whole reply to the generic
            // error below.
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");

            if(status.equals("true")) {
                ArrayList<LeaveModel> model = new ArrayList<>();

                // The array is read as text and parsed again into a JSONArray.
                String data = jsonObject.getString("data");
                JSONArray dataArr = new JSONArray(data);
                // An empty array adds a single null entry instead. displayData turns that into the
                // no-data row.
                if(dataArr.length()>0){
                    for(int i=0;i<dataArr.length();i++){
                        JSONObject dataObj = new JSONObject(dataArr.get(i).toString());
                        int id = dataObj.getInt("id");
                        // Values read here are discarded, but each key must still exist with a
                        // usable type. One missing key in any entry aborts the whole list and
                        // shows the generic error.
                        dataObj.getInt("user_id");
                        String reason = dataObj.getString("reason");
                        dataObj.getString("approver_comments");
                        dataObj.getString("leavetypeid");
                        dataObj.getString("leaveday");
                        String from_date = dataObj.getString("from_date");
                        String to_date = dataObj.getString("to_date");
                        String leavestatus = dataObj.getString("leavestatus");
                        dataObj.getString("rep_mang_id");
                        String no_of_days = dataObj.getString("no_of_days");
                        dataObj.getString("appliedleavescount");
                        dataObj.getString("is_sat_holiday");
                        dataObj.getString("createdby");
                        dataObj.getString("modifiedby");
                        dataObj.getString("createddate");
                        String modifieddate = dataObj.getString("modifieddate");
                        dataObj.getString("isactive");
                        dataObj.getString("applieddate");
                        dataObj.getString("leavetype");
                        String userfullname = dataObj.getString("userfullname");

                        LeaveStatus leaveStatus;
                        // Pending, approved and rejected requests get their own rows. Every other
                        // text becomes DRAFT.
                        if(leavestatus.equals("Pending for approval")){
                            leaveStatus = LeaveStatus.PENDING;
                        }else if(leavestatus.equals("Approved")){
                            leaveStatus = LeaveStatus.APPROVE;
                        }else if(leavestatus.equals("Rejected")){
                            leaveStatus = LeaveStatus.REJECTED;
                        }else{
                            leaveStatus = LeaveStatus.DRAFT;
                        }
                        // Both dates go through StaticMethods.dateFormat with the pattern
                        // yyyy/MM/dd before being stored.
                        String dateStart = StaticMethods.dateFormat(from_date,"yyyy/MM/dd");
                        String dateEnd = StaticMethods.dateFormat(to_date,"yyyy/MM/dd");

                        // reason is passed in two argument positions, the modified date is
                        // reformatted with time, and the last argument is an empty string.
                        model.add(new LeaveModel(id,userfullname,dateStart,dateEnd,no_of_days,reason,reason,leaveStatus,DateFormater.formatDateWithTime(modifieddate),""));
                    }
                }else{
                    model.add(null);
                }

                displayData(model);

            }else{
                // A status other than "true" shows the server's msg text as a toast.
                showError(msg);
            }

        }catch (Exception exc){
            // Reached on bad JSON, a missing key or any other exception during parsing; no list is
            // set in that case.
            showError("Something went wrong. please contact your administrator!");
        }

    }

    /**
     * Shows the text as a long toast using the stored context.
     */
    public void showError(String error){
        Toast.makeText(context,error,Toast.LENGTH_LONG).show();
    }
    /**
     * Builds one row per model in order. If getLeaveView throws, for example on the null entry for
     * an empty reply, the loop stops there. Rows already built stay, and a single no-data row is
     * appended.
     */
    private void displayData(ArrayList<LeaveModel> model){
        List<LeaveRequest> leaveList = new ArrayList<>();
        try {
            for (int i = 0; i < model.size(); i++) {
                // A DRAFT model gives null here, and that null is added to the list as it is.
                leaveList.add(getLeaveView(model.get(i)));
            }
        }catch (Exception exc){
            leaveList.add(new LeaveRequestNoData(context));
        }

        // The resource argument is 0; the adapter receives the finished row list.
        LeaveRequestHomeAdapter leaveHomeAdapter = new LeaveRequestHomeAdapter(context, 0,
                leaveList);
        listViewLeaveHomeList.setAdapter(leaveHomeAdapter);
    }

    /*1: reject,3: approved*/

    public void openPopup(int sender,final LeaveModel model){
        // Clears text left from an earlier call before showing the popup. sender follows the note
        // above: 1 rejects and 3 approves.
        reason.setText("");

        reasonPopup.setVisibility(View.VISIBLE);

        // Cancel only hides the popup; nothing is sent.
        reasonCancel.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonPopup.setVisibility(View.INVISIBLE);
            }
        });

        // Submit sends a PUT for this call's model. The anonymous BKTask handles its own reply, so
        // taskPrepare below gets a null callback.
        reasonSubmit.setOnClickListener(new RelativeLayout.OnClickListener() {
            @Override
            public void onClick(View v) {
                BKTask bkTask = new BKTask(){
                    @Override
                    public void onTaskFinish(String result) {
                        Log.d("return",result);
                        // Hidden once any reply arrives, whether it succeeds or fails.
                        reasonPopup.setVisibility(View.INVISIBLE);

                        // A reply that is not valid JSON is ignored silently, with no toast and no
                        // reload.
                        try {
                            JSONObject obj = new JSONObject(result);

                            String status = obj.getString("status");
                            // On success the toast wording depends on sender, 1 for rejected and
                            // anything else for approved, and then the list is fetched again.
                            if(status.equals("true")){
                                Toast.makeText(context,sender == 1 ? "Employee leave request rejected" : "Employee leave request approved",Toast.LENGTH_LONG).show();
                                relaodData();
                            }else{
                                // On failure the server's msg is shown and the list is left as it
                                // is.
                                String msg = obj.getString("msg");
                                Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                            }

                        }catch (Exception e){

                        }
                    }
                };
                bkTask.setRequestMethod(RequestMethod.PUT);
                ArrayList<Parameter> param = new ArrayList<>();
                param.add(new Parameter("user_id",StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token",StaticData.loginDataModel.getData_access_token()));
                // The comment is read when submit is tapped, not when the popup opens.
                param.add(new Parameter("leavecomment",reason.getText().toString()));

                bkTask.taskPrepare(param,null);
                // The model id is appended to the URL. For a sender other than 1 or 3 no request
                // is sent, so the popup stays open.
                if(sender == 1){
                    bkTask.execute(URLList.urlLeaveSubordinateReject+model.getId());
                }else if(sender == 3){
                    bkTask.execute(URLList.urlLeaveSubordinateApprove+model.getId());
                }
            }
        });
    }
}
