/*
 * Lists the signed-in user's leave requests and handles cancelling one. onCreateView builds the
 * list and a hidden confirmation popup, then loadData sends a GET with user id, access token and
 * paging to the leave-list URL. The fragment's onTaskFinish parses the reply into LeaveModel
 * objects, mapping the server's status text to LeaveStatus. generateList then builds rows for
 * LeaveHomeAdapter: an overview row first, then one row per leave, with the row class chosen by
 * status. openConfirmationBox fills and shows the popup; for a cancel it sends a PUT and reloads
 * the list when the server accepts. An empty data array, or a status other than "true", ends as a
 * single no-data row after the overview.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.LeaveHomeAdapter;
import zp.satu.pratesisBETA.Enum.LeaveConfirmType;
import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDataApprove;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDataCancel;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDataPending;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveDataRejected;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveNoData;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveOverview;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

public class LeaveHomeFragment extends Fragment implements BackgroundTask{
    private Context context;
    private ListView listViewLeaveHomeList;
    private View view;
    private ProgressBar progressBar;
    /**
     * Holds this fragment so anonymous listeners can pass it to taskPrepare, where this would mean
     * the listener.
     */
    private BackgroundTask backgroundTask;

    RelativeLayout confirmBox,reasonPopup;
    TextView confirmHeader;
    TextView confirmStartLabel,confirmStartValue;
    TextView confirmEndLabel,confirmEndValue;
    TextView confirmDaysLabel,confirmDaysValue;
    TextView confirmReasonLabel,confirmReasonValue;
    TextView confirmYes,confirmNo;
    LinearLayout button1,button2;

    /**
     * Sets only backgroundTask; context stays null here, yet fonts, toasts and every row receive
     * it.
     */
    public LeaveHomeFragment(){
        this.backgroundTask = this;
    }

    public LeaveHomeFragment(Context context){
        this.context = context;
        this.backgroundTask = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_leave_home, container, false);
        listViewLeaveHomeList = (ListView)view.findViewById(R.id.listView_leaveHomeList);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_leaveHome);
        // Shown from the start because loadData runs at the end of onCreateView; onTaskFinish
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        this.confirmBox = (RelativeLayout)view.findViewById(R.id.relativeLayout_leaveHomeConfirmPopup);
        this.reasonPopup = (RelativeLayout)view.findViewById(R.id.relativeLayout_leaveRequestDetailReason);

        this.button1 = (LinearLayout) view.findViewById(R.id.linearLayout_leaveHomeConfirmButton1);
        this.button2 = (LinearLayout)view.findViewById(R.id.linearLayout_leaveHomeConfirmButton2);

        this.confirmHeader = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmHeadertext);
        this.confirmStartLabel = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmStartLabel);
        this.confirmStartValue = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmStartvalue);
        this.confirmEndLabel = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmEndLabel);
        this.confirmEndValue = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmEndValue);
        this.confirmDaysLabel = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmDaysLabel);
        this.confirmDaysValue = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmDaysValue);
        this.confirmReasonLabel = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmReasonLabel);
        this.confirmReasonValue = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmReasonvalue);
        this.confirmYes = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmYesLabel);
        this.confirmNo = (TextView)view.findViewById(R.id.textView_leaveHomeConfirmNoLabel);

        confirmHeader.setTypeface(Font.gothamLight(context));
        confirmStartLabel.setTypeface(Font.gothamLight(context));
        confirmStartValue.setTypeface(Font.gothamLight(context));
        confirmEndLabel.setTypeface(Font.gothamLight(context));
        confirmEndValue.setTypeface(Font.gothamLight(context));
        confirmDaysLabel.setTypeface(Font.gothamLight(context));
        confirmDaysValue.setTypeface(Font.gothamLight(context));
        confirmReasonLabel.setTypeface(Font.gothamLight(context));
        confirmReasonValue.setTypeface(Font.gothamLight(context));
        confirmYes.setTypeface(Font.gothamLight(context));
        confirmNo.setTypeface(Font.gothamLight(context));

        // Consume clicks so they don't reach the list behind the popup
        this.confirmBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // button2 acts as the popup's dismiss action and only hides it; button1's action is set
        // per call in openConfirmationBox.
        this.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmBox.setVisibility(View.INVISIBLE);
            }
        });

        // Both overlays start hidden; confirmBox becomes visible only through openConfirmationBox.
        this.confirmBox.setVisibility(View.INVISIBLE);
        this.reasonPopup.setVisibility(View.INVISIBLE);

        loadData();
        return view;
    }

    /**
     * Requests page 1 with page_size 10, so only the first ten entries are asked for. It runs on
     * create and again after an accepted cancel, each time with a new BKTask.
     */
    private void loadData(){
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token",StaticData.loginDataModel.getData_access_token()));
        param.add(new Parameter("page","1"));
        param.add(new Parameter("page_size","10"));

        BKTask bkTask = new BKTask();
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param,backgroundTask);
        bkTask.execute(URLList.urlLeaveList);
    }

    /**
     * Each row gets its own new FragmentTransaction and this fragment. A null model throws
     * NullPointerException at getStatus, which generateList relies on to produce the no-data row.
     * A status outside the four checked values returns null.
     */
    private Leave getLeaveView(LeaveModel model){
        LeaveStatus status = model.getStatus();
        System.out.println(status);
        return
                status == LeaveStatus.PENDING ? new LeaveDataPending(context,model,getFragmentManager().beginTransaction(),this)
                :
                        status == LeaveStatus.APPROVE ? new LeaveDataApprove(context,model,getFragmentManager().beginTransaction(),this)
                                :
                                status == LeaveStatus.REJECTED ? new LeaveDataRejected(context,model,getFragmentManager().beginTransaction(),this)
                                        :
                                        status == LeaveStatus.CANCEL ? new LeaveDataCancel(context,model,getFragmentManager().beginTransaction(),this)
                                                :
                                                null;
    }

    @Override
    public void onTaskFinish(String result) {
        progressBar.setVisibility(View.INVISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both keys are read with getString, so a reply without msg throws even when status is
            // "true", and the whole load ends in showError.
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");

            ArrayList<LeaveModel> model = new ArrayList<>();

            if(status.equals("true")){
                String data = jsonObject.getString("data");

                JSONArray dataArr = new JSONArray(data);
                // An empty array becomes a single null placeholder. For example, data "[]" gives
                // model [null], and generateList turns that into [LeaveOverview, LeaveNoData].
                if(dataArr.length()<=0){
                    model.add(null);
                }else{
                    for(int i=0;i<dataArr.length();i++){
                        // Each element is re-parsed from its text. Every key below must be
                        // present, or getString throws and the load shows the error toast with no
                        // partial list.
                        JSONObject dataObj = new JSONObject(dataArr.get(i).toString());

                        String data_id = dataObj.getString("id");
                        String data_user_id = dataObj.getString("user_id");
                        String data_reason = dataObj.getString("reason");
                        String data_approver_comments = dataObj.getString("approver_comments");
                        String data_leavetypeid = dataObj.getString("leavetypeid");
                        String data_leaveday = dataObj.getString("leaveday");
                        String data_from_date = dataObj.getString("from_date");
                        String data_to_date = dataObj.getString("to_date");
                        String data_leavestatus = dataObj.getString("leavestatus");
                        String data_rep_mang_id = dataObj.getString("rep_mang_id");
                        String data_no_of_days = dataObj.getString("no_of_days");
                        String data_appliedleavescount = dataObj.getString("appliedleavescount");
                        String data_is_sat_holiday =  dataObj.getString("is_sat_holiday");
                        String data_createdby = dataObj.getString("createdby");
                        String data_modifiedby = dataObj.getString("modifiedby");
                        String data_createddate = dataObj.getString("createddate");
                        String data_modifieddate = dataObj.getString("modifieddate");
                        String data_isactive = dataObj.getString("isactive");
                        LeaveStatus leaveStatus =null;

                        System.out.println(data_leavestatus);
                        // Exact, case-sensitive matches against the server's status text; any
                        // other text leaves leaveStatus null.
                        if(data_leavestatus.equals("Approved")){
                            leaveStatus = LeaveStatus.APPROVE;
                        }else if(data_leavestatus.equals("Rejected")){
                            leaveStatus = LeaveStatus.REJECTED;
                        }else if(data_leavestatus.equals("Cancel")){
                            leaveStatus = LeaveStatus.CANCEL;
                        }else if(data_leavestatus.equals("Pending for approval")){
                            leaveStatus = LeaveStatus.PENDING;
                        }

                        String dateStart = StaticMethods.dateFormat(data_from_date,"yyyy/MM/dd");
                        String dateEnd = StaticMethods.dateFormat(data_to_date,"yyyy/MM/dd");

                        // The name comes from the logged-in user, not from the record, and
                        // data_reason fills two constructor slots. A non-numeric id makes
                        // Integer.parseInt throw, so the catch shows the error.
                        model.add(new LeaveModel(Integer.parseInt(data_id),StaticData.loginDataModel.getData_userfullname(),
                                dateStart,dateEnd,
                                data_no_of_days,data_reason,
                                data_reason,leaveStatus,
                                DateFormater.formatDateWithTime(data_modifieddate),
                                data_approver_comments));
                    }
                }
                }else{
                    // When status is not "true", the server's msg is not shown; the null
                    // placeholder yields the no-data row instead.
                    model.add(null);
                }
            generateList(model);

        } catch (Exception e) {
            // Any parse or build failure shows this toast and leaves the current adapter in place.
            showError("Something went wrong. please contact your administrator!");
        }
    }

    public void showError(String error){
        Toast.makeText(context, error, Toast.LENGTH_LONG)
                .show();}


    /**
     * The overview row is always first. The loop stops at the first exception, keeps the rows
     * added so far and appends LeaveNoData. For example, model [null] fails on the first
     * getLeaveView and gives [LeaveOverview, LeaveNoData]. Each call installs a new adapter,
     * replacing the previous list.
     */
    public void generateList(ArrayList<LeaveModel> model){
        List<Leave> leaveList = new ArrayList<>();
        leaveList.add(new LeaveOverview(context,getFragmentManager().beginTransaction()));
        try{
            for(int i=0;i<model.size();i++)
                leaveList.add(getLeaveView(model.get(i)));
        }catch(Exception e){
            leaveList.add(new LeaveNoData(context));
        }

        LeaveHomeAdapter leaveHomeAdapter = new LeaveHomeAdapter(context,0,leaveList);
        listViewLeaveHomeList.setAdapter(leaveHomeAdapter);
    }

    /**
     * For a type other than POST or DELETE the header is empty and button1 keeps its previous
     * listener. Otherwise each call replaces button1's listener, so it acts on the model of the
     * latest call.
     */
    public void openConfirmationBox(final LeaveModel model, final LeaveConfirmType leaveConfirmType){
        String confirmBoxLabel = "";
        if(leaveConfirmType==LeaveConfirmType.POST)
            confirmBoxLabel = "Send this Leave Request?";
        else if(leaveConfirmType==LeaveConfirmType.DELETE)
            confirmBoxLabel = "Cancel this Leave Request?";

        confirmHeader.setText(confirmBoxLabel);
        confirmStartValue.setText(model.getStartDate());
        confirmEndValue.setText(model.getEndDate());
        confirmDaysValue.setText(model.getTotalDays());
        confirmReasonValue.setText(model.getReasonShort());

        // POST sends nothing; it shows a snackbar and closes the popup.
        if(leaveConfirmType==LeaveConfirmType.POST){
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "Will be implemented soon!", Snackbar.LENGTH_SHORT).show();
                    confirmBox.setVisibility(View.INVISIBLE);
                }
            });
        }else if(leaveConfirmType==LeaveConfirmType.DELETE){
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The anonymous subclass overrides onTaskFinish so the cancel reply is handled
                    // here, apart from the fragment's list parsing.
                    BKTask bkTask = new BKTask(){
                        @Override
                        public void onTaskFinish(String s) {
                            // Progress and popup are hidden before parsing, so they close on every
                            // reply, including one that fails to parse and is ignored.
                            progressBar.setVisibility(View.INVISIBLE);
                            confirmBox.setVisibility(View.INVISIBLE);
                            Log.d("LeaveCancel",s);
                            try {
                                JSONObject obj = new JSONObject(s);
                                // Only an explicit "false" shows the server's msg; any other
                                // status value reloads the list.
                                if(obj.getString("status").equals("false")){
                                    String msg = obj.getString("msg");
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                }else{
                                    loadData();
                                }
                            } catch (Exception e) {

                            }
                        }
                    };
                    bkTask.setRequestMethod(RequestMethod.PUT);
                    ArrayList<Parameter> param = new ArrayList<Parameter>();
                    param.add(new Parameter("user_id",StaticData.loginDataModel.getData_id()));
                    param.add(new Parameter("access_token",StaticData.loginDataModel.getData_access_token()));
                    param.add(new Parameter("leavestatus","4"));
                    bkTask.taskPrepare(param,backgroundTask);
                    // The leave id is appended directly to the cancel URL; for id 17 the request
                    // goes to urlCancelLeave followed by "17".
                    bkTask.execute(URLList.urlCancelLeave+model.getId());
                }
            });
        }
        // Shown only after the texts and button1's listener are set for this model.
        confirmBox.setVisibility(View.VISIBLE);
    }



}
