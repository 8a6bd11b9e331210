/*
 * Shows a paged list of pending overtime requests from users other than the logged-in one, fetched
 * by POST from the subordinate overtime list URL ten rows at a time. onResume and reloadData reset
 * the shared paging state (page, loading, previousTotal) and replace overtimeLists, then call
 * loadData for page 1. The BKTask callback parses the JSON reply and wraps each kept entry in a
 * row view through getOvertimeView. It then either builds the adapter (page 1) or refreshes it
 * (later pages). The scroll listener asks for each further page, and it only does so after a
 * successful reply has set loading back to true.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.OvertimeHomeAdapter;
import zp.satu.pratesisBETA.Enum.OvertimeStatus;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeNoData;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeRequestApproved;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeRequestCanceled;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeRequestPending;
import zp.satu.pratesisBETA.Fragments.Overtime.OvertimeRequestRejected;
import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.Model.OvertimeModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

public class OvertimeRequestHomeFragment extends Fragment {

    private ListView overtimeListView;
    /**
     * True only after a page's reply was handled successfully, and cleared again as soon as the
     * next page is requested, so at most one further request is triggered per reply.
     */
    private boolean loading = false;
    /**
     * Item count of the list at the moment the last extra page was requested; the listener
     * compares against it to detect that new rows have arrived.
     */
    private int previousTotal = 0;
    /**
     * One-based page number sent to the server as "page".
     */
    int page = 1;
    private Context context;
    RelativeLayout reasonPopup;
    ProgressBar progressBar;
    List<Overtime> overtimeLists;
    OvertimeHomeAdapter overtimeHomeAdapter;

    public OvertimeRequestHomeFragment() {
    }

    /**
     * Stores the context used for the adapter, the toast and every row view; the no-argument
     * constructor leaves it null.
     */
    public OvertimeRequestHomeFragment(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_overtime_request_home, container, false);

        overtimeListView = (ListView)rootView.findViewById(R.id.listView_overtime);
        reasonPopup = (RelativeLayout)rootView.findViewById(R.id.relativeLayout_overtimeHomeReasonPopup);
        reasonPopup.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar5);
        progressBar.setVisibility(View.INVISIBLE);

        overtimeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the previous one has arrived and the list has grown
                if(loading)
                {
                    // Example: page 1 brings 10 rows, loading becomes true, and the next onScroll
                    // sees totalItemCount 10 > previousTotal 0, so previousTotal becomes 10 and
                    // page 2 is requested. A page that adds no rows leaves the count at 10, and
                    // paging stops there.
                    if(totalItemCount > previousTotal)
                    {
                        loading = false;
                        previousTotal = totalItemCount;
                        page++;
                        loadData(page);
                    }
                }

            }
        });

        return rootView;
    }

    /**
     * The page argument shadows the field; it is used both in the request parameters and in the
     * callback to decide between creating and refreshing the adapter.
     */
    private void loadData(final int page){

        // Shown for the request's duration and hidden first thing in the callback, whatever the
        // reply is.
        progressBar.setVisibility(View.VISIBLE);

        BKTask bktask = new BKTask() {
            @Override
            public void onTaskFinish(String s) {

                progressBar.setVisibility(View.INVISIBLE);

                Log.d("overtimeResult", s);

                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");

                    // The status is compared as the string "true"; any other value shows the
                    // server's "msg" instead.
                    if (status.equals("true")) {

                        String data = jsonObject.getString("data");
                        JSONArray jsonArray = new JSONArray(data);
                        // Counts only rows kept from this page; it matters only on page 1, where
                        // zero triggers the placeholder row.
                        int datacount = 0;

                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject dataObj = new JSONObject(jsonArray.get(i).toString());

                            // Any missing key makes getString throw, and the empty catch below
                            // then drops the rest of this page, including the adapter update and
                            // the reset of loading.
                            String data_id = dataObj.getString("id");
                            String data_hour = dataObj.getString("hour");
                            String data_description = dataObj.getString("description");
                            String data_from_date = dataObj.getString("from_date");
                            String data_to_date = dataObj.getString("to_date");
                            dataObj.getString("claimeddate");
                            String data_userfullname = dataObj.getString("userfullname");
                            String data_status = dataObj.getString("status");
                            String data_user_id = dataObj.getString("user_id");
                            OvertimeStatus overtimeStatus = null;

                            // Only requests from other users are listed here
                            if (!data_user_id.equals(StaticData.loginDataModel.getData_id())) {

                                // Both "Pending for approval" and "Pending" map to PENDING; every
                                // other status is skipped by continue before datacount is
                                // incremented.
                                if (data_status.equals("Pending for approval")) {
                                    overtimeStatus = OvertimeStatus.PENDING;
                                } else {
                                    if (data_status.equals("Pending")) {
                                        overtimeStatus = OvertimeStatus.PENDING;
                                    } else {
                                        continue;
                                    }
                                }

                                datacount++;

                                // Both dates go through StaticMethods.dateFormat with the pattern
                                // yyyy/MM/dd before being stored in the model.
                                String dateStart = StaticMethods.dateFormat(data_from_date, "yyyy/MM/dd");
                                String dateEnd = StaticMethods.dateFormat(data_to_date, "yyyy/MM/dd");

                                // The id must parse as an integer, or the exception ends
                                // processing of the page; the description is passed in two
                                // argument positions.
                                OvertimeModel overtimeModel = new OvertimeModel(
                                        Integer.parseInt(data_id),
                                        data_userfullname,
                                        dateStart,
                                        data_description,
                                        data_hour,
                                        data_description,
                                        overtimeStatus,
                                        dateEnd,
                                        ""
                                );

                                overtimeLists.add(getOvertimeView(overtimeModel));

                            }
                        }

                        // Page 1 builds a new adapter over the current overtimeLists; later pages
                        // have already appended to that same list object and only notify the
                        // existing adapter.
                        if (page == 1) {

                            if (datacount == 0) {

                                // Page 1 with no kept rows gets a single no-data row so the list
                                // is not blank.
                                overtimeLists.add(new OvertimeNoData(context));

                            }

                            overtimeHomeAdapter = new OvertimeHomeAdapter(context, 0, overtimeLists);
                            overtimeListView.setAdapter(overtimeHomeAdapter);

                        }
                        else
                        {
                            overtimeHomeAdapter.notifyDataSetChanged();
                        }

                        // Set only on this success path; a false status or an exception leaves
                        // loading false, so paging stops until onResume or reloadData.
                        loading = true;

                    }
                    else
                    {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                }
            }
        };

        // Parameters are built from StaticData.loginDataModel, which must already be set when this
        // runs.
        ArrayList<Parameter> parameters = generateParam(page);
        bktask.setRequestMethod(RequestMethod.POST);
        bktask.taskPrepare(parameters, null);
        bktask.execute(URLList.overtimeListSubordinate);

    }

    /**
     * Sends the user id, access token, page number as text and a fixed page size of "10".
     */
    public ArrayList<Parameter> generateParam(int page) {

        ArrayList<Parameter> p = new ArrayList<Parameter>();
        p.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        p.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        p.add(new Parameter("page", page + ""));
        p.add(new Parameter("page_size", "10"));

        return p;
    }

    /**
     * Chooses the row class by status, each with a new FragmentTransaction; only the pending row
     * also receives this fragment. Any other status returns null, though loadData only passes
     * PENDING models.
     */
    private Overtime getOvertimeView(OvertimeModel overtimeModel) {

        Overtime overtime = null;

        OvertimeStatus overtimeStatus = overtimeModel.getOvertimeStatus();

        if (overtimeStatus == OvertimeStatus.PENDING) {

            overtime  = new OvertimeRequestPending(context,
                    overtimeModel, getFragmentManager().beginTransaction(), this);

        } else if (overtimeStatus == OvertimeStatus.APPROVE) {

            overtime  = new OvertimeRequestApproved(context,
                    overtimeModel, getFragmentManager().beginTransaction());

        } else if (overtimeStatus == OvertimeStatus.REJECTED) {

            overtime  = new OvertimeRequestRejected(context,
                    overtimeModel, getFragmentManager().beginTransaction());

        } else if (overtimeStatus == OvertimeStatus.CANCELED) {

            overtime  = new OvertimeRequestCanceled(context,
                    overtimeModel, getFragmentManager().beginTransaction());

        }

        return overtime;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets paging and the list so every resume reloads from page 1. Paging stays off until
        // page 1 has arrived, while the list may still show the old rows.
        loading = false;
        page = 1;
        previousTotal = 0;

        // A new list instance, so rows from earlier pages are not carried into the new page 1
        // adapter.
        overtimeLists = new ArrayList<>();
        loadData(page);
    }

    /**
     * Same reset as onResume, public so code holding this fragment, such as the pending row it is
     * passed to, can refresh the list.
     */
    public void reloadData() {

        loading = false;
        page = 1;
        previousTotal = 0;

        overtimeLists = new ArrayList<>();
        loadData(page);
    }
}
