/*
 * Shows the logged-in user's own overtime claims, five per page, below an overview row.
 * onCreateView only inflates the list and installs a scroll listener. onResume and reloadData
 * reset paging, start a new list holding the overview row, and request page 1. Each loadData call
 * builds its own BKTask, whose overridden onTaskFinish turns the reply into one row per claim
 * based on its status, and then either binds a new adapter (page 1) or refreshes the existing one.
 * The handler and the scroll listener share loading, page and previousTotal so that one page is
 * requested at a time.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.OvertimeHomeAdapter;
import zp.satu.pratesisBETA.Enum.OvertimeStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDataApproved;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDataCanceled;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDataPending;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeDataRejected;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeNoData;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeOverview;
import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.Model.OvertimeModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

public class OvertimeHomeFragment extends Fragment {

    private Context context;
    /**
     * Becomes true once a page has been handled and false when the next page is requested, so
     * scrolling starts at most one request per reply.
     */
    private boolean loading = false;
    /**
     * The item count at the last page request, including the overview and placeholder rows.
     */
    private int previousTotal = 0;

    private ListView overtimeListView;
    ProgressBar progressBar;

    /**
     * The page number for the next request; it is reset to 1 on every resume or reload.
     */
    int page = 1;

    OvertimeHomeAdapter overtimeHomeAdapter;
    /**
     * The rows the adapter shows. Each resume or reload replaces it with a new list, which is why
     * the page-1 branch must bind a new adapter.
     */
    List<Overtime> overtimeLists;

    public OvertimeHomeFragment(){}

    public OvertimeHomeFragment(Context _context)
    {
        this.context =_context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_overtime_home, container, false);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar4);
        // Hidden here because no request starts in onCreateView; loadData makes it visible.
        progressBar.setVisibility(progressBar.INVISIBLE);
        overtimeListView = (ListView) v.findViewById(R.id.listView_overtime);

        overtimeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(loading)
                {
                    // Example: page 1 yields the overview row plus 5 claims, so the listener sees
                    // 6 > 0, sets previousTotal to 6 and requests page 2. Page 3 waits until page
                    // 2 has been handled and the count is above 6.
                    if (totalItemCount > previousTotal)
                    {
                        loading = false;
                        previousTotal = totalItemCount;
                        page++;
                        loadData(page);
                    }
                }
            }
        });
        return v;
    }
    /**
     * Shows the spinner and sends one GET request for _page. The handler also reads _page to
     * choose between binding a new adapter and refreshing the old one.
     */
    private void loadData(int _page)
    {
        //get data
        progressBar.setVisibility(progressBar.VISIBLE);
        // The reply is handled in an override of onTaskFinish on this anonymous BKTask, and
        // taskPrepare below is given null instead of a callback.
        BKTask bktask = new BKTask()
        {
            @Override
            public void onTaskFinish(String result) {
                progressBar.setVisibility(progressBar.INVISIBLE);
                Log.d("overtimeResult",result);
                try
                {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    // Success is reported as the string "true"; any other status shows the reply's
                    // msg field as a short toast instead.
                    if(status.equals("true"))
                    {
                        String data = obj.getString("data");
                        JSONArray dataArr = new JSONArray(data);
                        int data_count= 0;
                        for(int i=0;i<dataArr.length();i++)
                        {
                            // Every field read below is required. One missing key, or a
                            // non-numeric id, throws into the empty catch: the whole page is
                            // dropped with no message and loading stays false, so paging stops.
                            JSONObject dataObj = new JSONObject(dataArr.get(i).toString());
                            String data_id = dataObj.getString("id");
                            String data_hour = dataObj.getString("hour");
                            String data_description = dataObj.getString("description");
                            String data_from_date = dataObj.getString("from_date");
                            String data_to_date = dataObj.getString("to_date");
                            String data_claimed_date = dataObj.getString("claimeddate");
                            String data_userfullname = dataObj.getString("userfullname");
                            String data_status = dataObj.getString("status");
                            String data_user_id = dataObj.getString("user_id");
                            OvertimeStatus st;
                            // The status text is matched exactly: "Approved", "Rejected",
                            // "Cancelled", and both "Pending for approval" and "Pending" map to
                            // PENDING. Any other text, including a different letter case, becomes
                            // DRAFT.
                            if(data_status.equals("Approved"))
                                st = OvertimeStatus.APPROVE;
                            else if(data_status.equals("Rejected"))
                                st = OvertimeStatus.REJECTED;
                            else if(data_status.equals("Cancelled"))
                                st = OvertimeStatus.CANCELED;
                            else if(data_status.equals("Pending for approval"))
                                st = OvertimeStatus.PENDING;
                            else if(data_status.equals("Pending"))
                                st = OvertimeStatus.PENDING;
                            else
                                st = OvertimeStatus.DRAFT;
                            // Both dates go through StaticMethods.dateFormat with the pattern
                            // "yyyy/MM/dd" before reaching the model.
                            String dateStart = StaticMethods.dateFormat(data_from_date,"yyyy/MM/dd");
                            String dateEnd = StaticMethods.dateFormat(data_to_date,"yyyy/MM/dd");
                            // getOvertimeView picks the row class from the model's status. The
                            // description is passed in two argument positions of the model.
                            overtimeLists.add(getOvertimeView(new OvertimeModel(Integer.parseInt(data_id),
                                    data_userfullname, dateStart, data_description, data_hour, data_description, st, dateEnd, "")));
                            data_count++;
                        }
                        // An empty first page adds an OvertimeNoData row after the overview. Later
                        // pages append to the same list, so a notify is enough.
                        if(_page == 1) {
                            if (data_count == 0)
                                overtimeLists.add(new OvertimeNoData(context));
                            overtimeHomeAdapter = new OvertimeHomeAdapter(context, 0, overtimeLists);
                            overtimeListView.setAdapter(overtimeHomeAdapter);
                        }
                        else{
                            overtimeHomeAdapter.notifyDataSetChanged();
                        }
                        loading = true;
                    }
                    else
                    {
                        String msg = obj.getString("msg");
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e)
                {

                }
            }
        };
        ArrayList<Parameter> param = generateParam(_page);
        bktask.setRequestMethod(RequestMethod.GET);
        bktask.taskPrepare(param,null);
        bktask.execute(URLList.urlOvertimeList);
    }
    /**
     * Builds the query from the login user id and access token, is_mylist 1, is_display_all 0, the
     * page number and a fixed page size of 5.
     */
    public ArrayList<Parameter> generateParam(int _page)
    {
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id",StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token",StaticData.loginDataModel.getData_access_token()));
        param.add(new Parameter("is_mylist", "1"));
        param.add(new Parameter("is_display_all","0"));
        param.add(new Parameter("page",_page+""));
        param.add(new Parameter("page_size","5"));
        return param;
    }
    /*
    Overtime object builder
     */
    private Overtime getOvertimeView(OvertimeModel model){
        OvertimeStatus status = model.getOvertimeStatus();
        Overtime overtimeObj = null;
        if(status == OvertimeStatus.PENDING){
            overtimeObj = new OvertimeDataPending(context,model,getFragmentManager().beginTransaction(),this);
        }
        else if(status == OvertimeStatus.APPROVE){
            overtimeObj = new OvertimeDataApproved(context,model,getFragmentManager().beginTransaction());
        }
        else if(status == OvertimeStatus.REJECTED){
            overtimeObj = new OvertimeDataRejected(context,model,getFragmentManager().beginTransaction());
        }
        else if(status == OvertimeStatus.CANCELED){
            overtimeObj = new OvertimeDataCanceled(context,model,getFragmentManager().beginTransaction());
        }
        return overtimeObj;
    }

    @Override
    public void onResume() {
        // Each return to the screen resets paging and rebuilds the list from page 1, with the
        // overview row first. Paging stays off until page 1 has arrived, while the list may still
        // show the old rows.
        super.onResume();
        loading = false;
        page = 1;
        previousTotal = 0;
        overtimeLists = new ArrayList<>();
        // The overview row is added before any request, so it is always the first item, and page
        // 1's claims follow it.
        overtimeLists.add(new OvertimeOverview(context,getFragmentManager().beginTransaction()));
        loadData(page);
    }
    /**
     * Performs the same reset and page-1 request as onResume, but it is public, so code outside
     * this class can call it.
     */
    public void reloadData(){
        loading = false;
        page = 1;
        previousTotal = 0;
        overtimeLists = new ArrayList<>();
        overtimeLists.add(new OvertimeOverview(context,getFragmentManager().beginTransaction()));
        loadData(page);
    }
}
