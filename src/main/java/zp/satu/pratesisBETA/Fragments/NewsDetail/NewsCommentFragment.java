/*
 * Lets the logged-in user read and post comments on one news post. onCreateView wires the close
 * and post buttons, then calls reloadComments. reloadComments sends a GET keyed by post_id, and
 * its own anonymous task turns the "data" array into NewsCommentModel rows for the list. The post
 * button sends a POST built from StaticData.loginDataModel and the typed text, and its response
 * comes back to the fragment's onTaskFinish. Both requests depend on the context and newsID given
 * to the two-argument constructor.
 */
package zp.satu.pratesisBETA.Fragments.NewsDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.NewsCommentAdapter;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.NewsCommentModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class NewsCommentFragment extends Fragment implements BackgroundTask {

    private Context context;
    private BackgroundTask backgroundTask;
    private View view;
    private TextView commentLabel;
    private EditText comment;
    private ListView commentListview;
    private ImageView closeButton;
    private ImageView postButton;
    /**
     * Id of the news post; it is sent as post_id by both the comment GET and the comment POST.
     */
    private int newsID;

    /**
     * Leaves context null and newsID 0, so any request made afterwards would carry post_id "0".
     */
    public NewsCommentFragment() {
    }

    public NewsCommentFragment(Context context,int newsID) {
        this.context = context;
        // The fragment is its own callback, so a callback through backgroundTask lands in
        // onTaskFinish below, which clears the input and reloads the list once the post is accepted.
        this.backgroundTask = this;
        this.newsID = newsID;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_news_comment,
                container, false);

        this.commentLabel = (TextView)this.view.findViewById(R.id.textView_commentText);
        this.comment = (EditText) this.view.findViewById(R.id.editText_Comment);
        this.commentListview = (ListView) this.view.findViewById(R.id.listView_Comment);

        this.closeButton = (ImageView) view.findViewById(R.id.imageView_CommentCloseButton);
        this.postButton = (ImageView) view.findViewById(R.id.imageView_commentPostButton);


        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous screen; NewsDetailFragment adds this fragment with
                // addToBackStack, so this goes back to the news detail.
                getFragmentManager().popBackStack();
            }
        });

        this.postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed; nothing here rejects an empty comment, so the server
                // decides.
                String commentText = comment.getText().toString();

                ArrayList<Parameter> param = new ArrayList<Parameter>();
                param.add(new Parameter("post_id",newsID+""));
                // Name, email and user id come from StaticData.loginDataModel, which must already
                // hold the login data.
                param.add(new Parameter("name", StaticData.loginDataModel.getData_userfullname()));
                param.add(new Parameter("email", StaticData.loginDataModel.getData_emailaddress()));
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("content", commentText));
                param.add(new Parameter("source", "android"));

                BKTask bkTask = new BKTask();
                bkTask.setRequestMethod(RequestMethod.POST);
                bkTask.taskPrepare(param,backgroundTask);
                bkTask.execute(URLList.urlNewsCommentNew);
            }
        });


        // Runs each time the view is created, including when the fragment is shown again from the
        // back stack.
        this.reloadComments();

        return view;
    }

    public void reloadComments(){
        ArrayList<Parameter> param = new ArrayList<Parameter>();
        param.add(new Parameter("post_id",newsID+""));

        // Overriding onTaskFinish here handles the list response separately from the post
        // response, which goes to the fragment's own onTaskFinish.
        BKTask bkTask = new BKTask(){
            @Override
            public void onTaskFinish(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);


                    String status = jsonObject.getString("status");
                    // Any other status leaves the current list as it is and shows no message.
                    if (status.equals("ok")){
                        String data = jsonObject.getString("data");
                        JSONArray dataArray = new JSONArray(data);

                        ArrayList<NewsCommentModel> newsCommentModels = new ArrayList<>();

                        for (int i = 0 ; i< dataArray.length();i++){

                            JSONObject dataDetail= new JSONObject(dataArray.get(i).toString());

                            // The id arrives as a string; a non-numeric value throws
                            // NumberFormatException, which lands in the catch, so that load
                            // updates no rows.
                            int id = Integer.parseInt(dataDetail.getString("id"));
                            String name =dataDetail.getString("name");
                            String date = dataDetail.getString("date");
                            String content = dataDetail.getString("content");

                            String user_id = dataDetail.getString("user_id");

                            String tanggal = DateFormater.formatDateWithTime(date);

                            // Every row gets the same logo drawable and an empty third field;
                            // Html.fromHtml strips the markup so only plain text is shown.
                            newsCommentModels.add(new NewsCommentModel(id,name,"",R.drawable.logo_pratesis,Html.fromHtml(content).toString(),tanggal));
                        }
                        //set to ListView
                        NewsCommentAdapter newsCommentAdapter = new NewsCommentAdapter(context, newsCommentModels);
                        // A new adapter replaces the old one on each reload instead of updating
                        // it.
                        commentListview.setAdapter(newsCommentAdapter);
                    }

                }catch (Exception e){

                    e.printStackTrace();
                    // Any parse failure or missing key ends here, and the list keeps its previous
                    // contents.
                    Toast.makeText(context,"Cannot load data from server",Toast.LENGTH_SHORT).show();
                }
            }
        };
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param,backgroundTask);
        bkTask.execute(URLList.urlNewsComment);
    }

    @Override
    public void onTaskFinish(String result) {
        Log.d("result comment",result);
        // Only an accepted post clears the input and fetches the list again. Otherwise the
        // server's message is shown and the typed comment stays.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A response without "msg" throws inside the try, so the catch shows "Cannot connect
            // to server" instead.
            if (!jsonObject.getString("status").equals("ok")) {
                Toast.makeText(context,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(context,"Cannot connect to server",Toast.LENGTH_SHORT).show();
            return;
        }
        // The input is cleared only after the server accepted the post, then the list is fetched
        // again to show the new comment.
        this.comment.setText("");
        reloadComments();
    }
}
