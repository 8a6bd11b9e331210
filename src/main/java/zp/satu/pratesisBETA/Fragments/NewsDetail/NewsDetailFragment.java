/*
 * Shows one news post with its average rating, a rating overlay and a link to its comments.
 * onCreateView hides the content behind a progress bar. It then sends a GET for the post, answered
 * in onTaskFinish, and separately calls updateRating, whose own task fetches the rating list.
 * Either response hides the progress bar. The rate button posts ratingBar2's value and then calls
 * updateRating again so the average refreshes. The comment button swaps in NewsCommentFragment
 * through a FragmentTransaction kept in a field and renewed after each commit, since a committed
 * transaction cannot be reused.
 */
package zp.satu.pratesisBETA.Fragments.NewsDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class NewsDetailFragment extends Fragment implements BackgroundTask {

    private Context context;
    private BackgroundTask backgroundTask;
    private View view;
    private TextView judul, writer, tanggal, content, comment,rateText,rateButton,rateThisNewstext,votesData;
    private ImageView image;
    private RatingBar ratingBar,ratingBar2;
    private ProgressBar progressBar;
    /**
     * Begun in onCreateView and used by one comment click; it is replaced by a fresh transaction
     * after every commit.
     */
    FragmentTransaction _fragmentTransaction;
    private RelativeLayout commentButton,relativeLayoutRate;
    private RelativeLayout ratingBartrigger;
    private int newsID;
    public NewsDetailFragment() {
    }

    public NewsDetailFragment(Context context,int newsID) {
        this.context = context;
        // The fragment is its own callback, so the detail GET's response arrives in onTaskFinish
        // below.
        this.backgroundTask = this;
        this.newsID = newsID;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_news_detail,
                container, false);

        _fragmentTransaction = getFragmentManager().beginTransaction();

        //view component
        this.judul = (TextView) this.view.findViewById(R.id.textView_newsDetailNewsTitle);
        this.writer = (TextView)this.view.findViewById(R.id.textView_newsDetailWriter);
        this.tanggal = (TextView)this.view.findViewById(R.id.textView_newsDetailDate);
        this.content = (TextView)this.view.findViewById(R.id.textView_newsDetailContent);
        this.comment = (TextView)this.view.findViewById(R.id.textView_newsDetailCommentText);
        this.image = (ImageView) this.view.findViewById(R.id.imageView_newsDetail);
        this.ratingBar = (RatingBar)this.view.findViewById(R.id.ratingBar);
        this.ratingBartrigger = (RelativeLayout) this.view.findViewById(R.id.ratingbarTrigger);
        this.commentButton = (RelativeLayout)view.findViewById(R.id.relativeLayout_newsDetailComment);
        this.progressBar = (ProgressBar) this.view.findViewById(R.id.progressBar_newsDetail);
        this.rateThisNewstext = (TextView) this.view.findViewById(R.id.textView_newsDetailRateThisNewsDetail);
        // Stays hidden until the detail response arrives.
        this.rateThisNewstext.setVisibility(View.INVISIBLE);
        this.votesData = (TextView) this.view.findViewById(R.id.textView_newsDetailVotesData);
        // Made visible by updateRating's response, whether or not the rating parse succeeded.
        this.votesData.setVisibility(View.INVISIBLE);

        //rate view
        this.relativeLayoutRate = (RelativeLayout) this.view.findViewById(R.id.relativeLayout_newDetailRate);
        this.rateText = (TextView) this.view.findViewById(R.id.textView_newsDetailRateText);
        this.rateButton = (TextView) this.view.findViewById(R.id.textView_newDetailRateButton);
        this.ratingBar2 = (RatingBar) this.view.findViewById(R.id.ratingBar2);

        // The overlay stays hidden until ratingBartrigger is tapped, and the rate button hides it
        // again.
        this.relativeLayoutRate.setVisibility(View.INVISIBLE);
        // consume clicks so they don't reach the views behind the rate overlay
        this.relativeLayoutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //initial visibility
        this.ratingBar.setVisibility(View.INVISIBLE);
        // Shown only after a post has been rendered in onTaskFinish, so comments can't be opened
        // for a post that failed to load.
        this.commentButton.setVisibility(View.INVISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);



        //set font
        this.judul.setTypeface(Font.gothamBook(context));
        this.writer.setTypeface(Font.gothamLight(context));
        this.tanggal.setTypeface(Font.gothamLight(context));
        this.content.setTypeface(Font.gothamLight(context));
        this.comment.setTypeface(Font.gothamLight(context));
        this.rateText.setTypeface(Font.gothamLight(context));
        this.rateButton.setTypeface(Font.gothamLight(context));
        this.rateThisNewstext.setTypeface(Font.gothamLight(context));
        this.votesData.setTypeface(Font.gothamLight(context));

        //listener
        this.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new NewsCommentFragment(context,newsID);
                // Replaces the container's current fragment with the comment screen for this
                // newsID.
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                // Puts the detail screen on the back stack, so the comment screen's close button
                // pops back to it.
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // A fresh transaction is needed for the next click, because the one just committed
                // cannot be committed again.
                _fragmentTransaction = getFragmentManager().beginTransaction();
            }
        });

        //clear text
        judul.setText("");
        writer.setText("");
        tanggal.setText("");
        content.setText("");

        //sent request
        ArrayList<Parameter> param = new ArrayList<Parameter>();
        param.add(new Parameter("news_id", newsID + ""));
        // The user id comes from StaticData.loginDataModel, which must already be filled by the
        // login.
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));

        BKTask bkTask = new BKTask();
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(param, backgroundTask);
        // The rating request sent next runs independently of this one, so either response may
        // arrive first.
        bkTask.execute(URLList.urlNewsDetail);

        //load rating
        this.updateRating();


        this.ratingBartrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the overlay; the overlay's own empty listener keeps taps from
                // reaching the views behind it.
                relativeLayoutRate.setVisibility(View.VISIBLE);
            }
        });

        this.rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays visible until updateRating's response arrives after the post completes.
                progressBar.setVisibility(View.VISIBLE);

                BKTask ratingBKTask = new BKTask(){
                    @Override
                    public void onTaskFinish(String s) {
                        // The post result is only logged; whatever the server answered, the rating
                        // is fetched again.
                        Log.d("rating Post result",s);
                        updateRating();
                    }
                };

                ArrayList<Parameter> paramRating = new ArrayList<Parameter>();
                paramRating.add(new Parameter("post_id",newsID+""));
                paramRating.add(new Parameter("name", StaticData.loginDataModel.getData_userfullname()));
                paramRating.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                // The float is sent as text, for example 3.5 becomes "3.5" and 4 becomes "4.0".
                paramRating.add(new Parameter("rating_value", ratingBar2.getRating()+""));

                ratingBKTask.setRequestMethod(RequestMethod.POST);
                // No callback is passed; the overridden onTaskFinish above handles the response.
                ratingBKTask.taskPrepare(paramRating, null);
                ratingBKTask.execute(URLList.urlPostNewsRating);
                // The overlay is hidden at once, before the post has finished.
                relativeLayoutRate.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }

    /**
     * Fetches every rating for this post and shows their average and count on ratingBar and
     * votesData; both the initial load and each posted rating use it.
     */
    private void updateRating(){
        BKTask ratingBKTask = new BKTask(){
            @Override
            public void onTaskFinish(String s) {
                Log.d("rating result",s);
                try {

                    JSONObject jsonObject = new JSONObject(s);

                    String status = jsonObject.getString("status");
                    if (status.equals("ok")){
                        String data = jsonObject.getString("data");
                        JSONArray dataArray = new JSONArray(data);
                        JSONObject dataObject;

                        int rating =0;
                        // The running sum; rating holds only the latest value read.
                        int total =0;

                        for (int i =0;i<dataArray.length();i++){
                            dataObject = new JSONObject(dataArray.get(i).toString());
                            // parseInt throws on a non-integer string such as "4.5", and the empty
                            // catch below then leaves the bar and text unchanged.
                            rating = Integer.parseInt(dataObject.getString("rating"));
                            total= total+rating;
                        }

                        // With no ratings, the division is skipped, so the bar and text keep their
                        // earlier values.
                        if (dataArray.length() > 0) {
                            // Casting before dividing avoids integer division: ratings 4 and 5
                            // give 9/2 = 4.5 rather than 4.
                            float average = (float) total/dataArray.length();

                            ratingBar.setRating(average);
                            // For example "4.5 in 2 votes".
                            votesData.setText(average+" in "+dataArray.length()+" votes");
                        }
                    }

                }catch (Exception e){

                }
                // Reached after success, a non-ok status or a parse error alike, so the progress
                // bar always ends up hidden.
                progressBar.setVisibility(View.INVISIBLE);
                votesData.setVisibility(View.VISIBLE);
            }
        };
        ArrayList<Parameter> paramRating = new ArrayList<Parameter>();
        paramRating.add(new Parameter("post_id",newsID+""));
        ratingBKTask.setRequestMethod(RequestMethod.GET);
        ratingBKTask.taskPrepare(paramRating, null);
        ratingBKTask.execute(URLList.urlGetNewsRating);
    }
    @Override
    public void onTaskFinish(String result) {
        Log.d("news detail",result);

        String status = "";
        int count = 0;
        String posts = "";

        // The detail response also hides the progress bar, so it disappears when either request
        // finishes first.
        progressBar.setVisibility(View.INVISIBLE);
        ratingBar.setVisibility(View.VISIBLE);
        rateThisNewstext.setVisibility(View.VISIBLE);

        try {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.getString("status");
            count = jsonObject.getInt("count");

            // A post is rendered only when the status is "ok" and count is at least 1; any other
            // case goes to the error toast.
            if (status.equals("ok") && count >= 1){
                posts = jsonObject.getString("posts");
                JSONArray postsArr = new JSONArray(posts);

                // Each post overwrites the same views, so with several posts the last one is what
                // stays on screen.
                for (int i =0 ; i<postsArr.length();i++){
                    JSONObject post = new JSONObject(postsArr.get(i).toString());

                    String post_title = post.getString("title");
                    String post_content = post.getString("content");
                    String post_date =post.getString("date");

                    String post_author = post.getString("author");
                    JSONObject author = new JSONObject(post_author);
                    String author_name = author.getString("name");

                    String attachments = post.getString("attachments");

                    JSONArray attachmentsArray= new JSONArray(attachments);
                    if (attachmentsArray.length()>0){
                        // Only the first attachment's url is used as the header image.
                        String image_url = new JSONObject(attachmentsArray.get(0).toString()).getString("url");
                        Picasso.with(context).load(image_url).fit().centerCrop().into(this.image);

                    }else{
                        // Without attachments, the fixed logo drawable is shown instead.
                        Picasso.with(context).load(R.drawable.logo_pratesis_trans).fit().centerCrop().into(this.image);
                    }

                    //set to view
                    judul.setText(Html.fromHtml(post_title));
                    writer.setText(author_name);
                    tanggal.setText(DateFormater.formatDateWithTime(post_date));
                    // Each line is indented with two tabs and separated by a blank line, for
                    // example "A\nB" becomes "\t\tA\n\n\t\tB" before the HTML is parsed.
                    String formattedText = "\t\t"+post_content.replace("\n","\n\n\t\t");
                    content.setText(Html.fromHtml(formattedText));

                    //enable button
                    this.commentButton.setVisibility(View.VISIBLE);
                }//end of FOR


            }else{
                showError("No News Detail");
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any missing key or malformed JSON ends here with the same message as an empty
            // result.
            showError("No News Detail");
        }


    }



    /**
     * Uses the context from the two-argument constructor and shows the message as a long toast.
     */
    public void showError(String error){
        Toast.makeText(this.context, error, Toast.LENGTH_LONG).show();
    }

}
