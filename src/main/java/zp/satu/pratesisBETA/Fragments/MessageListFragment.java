/*
 * Shows one page of the message pager. newInstance stores the page position and the MessageHome in
 * the fragment arguments, and onCreate reads them back. onCreateView sends a GET for all of the
 * user's messages and sorts the reply into company, personal and division lists. Only the list
 * matching position is shown: 0 is company, 1 is division and 2 is personal. An empty group shows
 * a single MessageNoData row.
 */
package zp.satu.pratesisBETA.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.MessageListAdapter;
import zp.satu.pratesisBETA.Enum.MessageType;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Message.MessageData;
import zp.satu.pratesisBETA.Fragments.Message.MessageNoData;
import zp.satu.pratesisBETA.Interfaces.Message;
import zp.satu.pratesisBETA.Model.MessageModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class MessageListFragment extends Fragment{

    /**
     * Argument key for the page index.
     */
    private static final String ARG_POSITION = "position";

    private int position;
    /**
     * The three lists are created fresh in each onCreateView, so rebuilding the view does not
     * duplicate rows.
     */
    List<Message> messagesCompany;
    List<Message> messagesDivision;
    List<Message> messagesPersonal;

    private ListView listView;
    private MessageHome messageHome;
    private ProgressBar progressBar;

    /**
     * position chooses which group this page shows. messageHome is stored as a Parcelable under
     * "messageHomeObject" and passed on to every MessageData row.
     */
    public static MessageListFragment newInstance(int position,MessageHome messageHome){
        MessageListFragment f = new MessageListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelable("messageHomeObject", messageHome);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must hold the values set by newInstance; a fragment built any other way has
        // no arguments to read.
        position = getArguments().getInt(ARG_POSITION);
        messageHome = getArguments().getParcelable("messageHomeObject");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_message_list, null);
        messagesCompany = new ArrayList<>();
        messagesPersonal = new ArrayList<>();
        messagesDivision = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_leaveHome);
        // Stays visible until the response handler runs.
        progressBar.setVisibility(View.VISIBLE);

        // Handles its own reply, so taskPrepare below gets a null callback. Every page fetches all
        // three groups, even though only one is shown.
        BKTask task = new BKTask(){
            @Override
            public void onTaskFinish(String result) {

                progressBar.setVisibility(View.INVISIBLE);

                try {

                    Log.d("message result",result);

                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint signals success with "ok". For any other status the spinner is
                    // hidden and no adapter is set.
                    String status = jsonObject.getString("status");

                    if(status.equals("ok")) {

                        // Each group is read as text and parsed again as an array.
                        JSONArray dataCompany = new JSONArray(jsonObject.getString("company"));

                        for (int i = 0; i < dataCompany.length(); i++){
                            JSONObject dataDetail = new JSONObject(dataCompany.get(i).toString());
                            // id arrives as text and is parsed. A non-numeric value throws, stops
                            // all processing and leaves the list without an adapter.
                            int id = Integer.parseInt(dataDetail.getString("id"));
                            // from and to are discarded but must be integers, or parsing stops.
                            dataDetail.getInt("from");
                            String fromName = dataDetail.getString("from_name");
                            dataDetail.getInt("to");
                            String message = dataDetail.getString("message");
                            String date_created = dataDetail.getString("created_date");

                            // Each row gets its own new fragment transaction plus the MessageHome,
                            // and is typed COMPANY.
                            messagesCompany.add(new MessageData(getContext(),new MessageModel(id,fromName, DateFormater.formatDateWithTime(date_created),message, MessageType.COMPANY,true),getFragmentManager().beginTransaction(),messageHome));
                        }

                        JSONArray dataPersonal = new JSONArray(jsonObject.getString("personal"));

                        for (int i = 0; i < dataPersonal.length(); i++){
                            JSONObject dataDetail = new JSONObject(dataPersonal.get(i).toString());
                            int id = Integer.parseInt(dataDetail.getString("id"));
                            dataDetail.getInt("from");
                            String fromName = dataDetail.getString("from_name");
                            dataDetail.getInt("to");
                            String message = dataDetail.getString("message");
                            String date_created = dataDetail.getString("created_date");

                            // Personal entries are typed GROUP.
                            messagesPersonal.add(new MessageData(getContext(), new MessageModel(id,fromName, DateFormater.formatDateWithTime(date_created),message, MessageType.GROUP,true),getFragmentManager().beginTransaction(),messageHome));
                        }

                        JSONArray dataDivision = new JSONArray(jsonObject.getString("division"));

                        for (int i = 0; i < dataDivision.length(); i++){
                            JSONObject dataDetail = new JSONObject(dataDivision.get(i).toString());
                            int id = Integer.parseInt(dataDetail.getString("id"));
                            dataDetail.getInt("from");
                            String fromName = dataDetail.getString("from_name");
                            dataDetail.getInt("to");
                            String message = dataDetail.getString("message");
                            String date_created = dataDetail.getString("created_date");

                            // Division entries are typed DIVISION.
                            messagesDivision.add(new MessageData(getContext(), new MessageModel(id,fromName, DateFormater.formatDateWithTime(date_created),message, MessageType.DIVISION,true),getFragmentManager().beginTransaction(),messageHome));
                        }

                        // Ensures each list has at least one row, so an empty group shows a
                        // placeholder rather than a blank list.
                        if(messagesCompany.size()==0){
                            messagesCompany.add(new MessageNoData(getContext()));
                        }

                        if(messagesPersonal.size()==0){
                            messagesPersonal.add(new MessageNoData(getContext()));
                        }

                        if(messagesDivision.size()==0){
                            messagesDivision.add(new MessageNoData(getContext()));
                        }

                        MessageListAdapter listAdapter = null;
                        // Page index to group: 0 is company, 1 is division, 2 is personal. Any
                        // other index leaves the adapter null.
                        if(position==0){
                            listAdapter = new MessageListAdapter(getContext(), 0, messagesCompany);
                        }else if(position==1){
                            listAdapter = new MessageListAdapter(getContext(), 0, messagesDivision);
                        }else if(position==2){
                            listAdapter = new MessageListAdapter(getContext(), 0, messagesPersonal);
                        }
                        listView.setAdapter(listAdapter);

                    }

                }catch(Exception e){
                    // Errors are only printed. The spinner is already hidden, and the list keeps
                    // no adapter.
                    e.printStackTrace();
                }

            }
        };

        // Sends only user_id as a GET, without the access token used by the leave requests.
        task.setRequestMethod(RequestMethod.GET);
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        task.taskPrepare(param,null);
        task.execute(URLList.urlGetAllMessage);

        return view;
    }

}
