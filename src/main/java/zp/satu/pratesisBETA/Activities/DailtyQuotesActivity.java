/*
 * Shows one quote fetched from the server over a full-screen background image, then sends the user
 * on to HomeActivity. onCreate hides the content, shows the spinner and starts a GET request,
 * handing this activity to BKTask as the listener for the reply. onTaskFinish parses the JSON
 * reply, fills in the text and image, and reveals the close control. The close control, the back
 * key and the error path each start HomeActivity and finish this screen.
 */
package zp.satu.pratesisBETA.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;


import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.URLList;

public class DailtyQuotesActivity extends Activity implements BackgroundTask {

    private Context context;
    private TextView quotesText;
    private BackgroundTask backgroundTask;
    private ProgressBar progressBar;
    private ImageView backgroundImage;
    private RelativeLayout closeButton;
    private RelativeLayout container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailty_quotes);
        context = this;
        // The activity is its own listener, so onTaskFinish below is the method that handles the
        // quotes reply.
        backgroundTask = this;
        // initial
        closeButton = (RelativeLayout) findViewById(R.id.relativeLayout_dailyQuotes);
        container = (RelativeLayout) findViewById(R.id.RelativeLayout_dailyQuotesContainer);
        backgroundImage = (ImageView) findViewById(R.id.imageView_dailyQuotes);
        quotesText = (TextView) findViewById(R.id.textView_dailyQuotes);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_dailyQuotes);
        quotesText.setTypeface(Font.gothamBlack(context));
        quotesText.setText("");
        // close onclick listener
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeActivity.class);
                context.startActivity(intent);
                finish();
            }
        });
        // hide all
        closeButton.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);
        backgroundImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // check quotes
        BKTask bkTask = new BKTask();
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(backgroundTask);
        bkTask.execute(URLList.urlQuotes);
    }

    @Override
    public void onTaskFinish(String result) {
        // The spinner is hidden on every reply, including one that then fails to parse.
        progressBar.setVisibility(View.INVISIBLE);
        try {
            // A missing key among status, count, count_total, pages or posts throws and lands in
            // the catch, even though only status and posts are used afterwards.
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String count = jsonObject.getString("count");
            String count_total = jsonObject.getString("count_total");
            String pages = jsonObject.getString("pages");
            String posts = jsonObject.getString("posts");
            if(status.equals("ok")){
                JSONArray postArr = new JSONArray(posts);
                // With an empty posts array a built-in quote is shown instead, and the screen is
                // still revealed below.
                if(postArr.length() == 0){
                    quotesText.setText("A job  isn't just a job.\n\nIt's who you are!");
                }else {
                    // Each post overwrites the text, so with several posts the last one's content
                    // stays on screen. Html.fromHtml turns the post's HTML markup into styled
                    // text.
                    for(int i = 0; i < postArr.length(); i++){
                        JSONObject post = new JSONObject(postArr.get(i).toString());
                        String post_content = post.getString("content");
                        quotesText.setText(Html.fromHtml(post_content));
                        JSONArray attachmentArr = new JSONArray(post.getString("attachments"));
                        for (int j = 0; j < attachmentArr.length(); j++){
                            JSONObject attachmentObj = new JSONObject(attachmentArr.get(j).toString());
                            // Each attachment url starts a Picasso load into the same ImageView,
                            // and a new load into a target replaces the pending one, so the last
                            // attachment wins. The placeholder shows while loading and
                            // quotes_bg_01_small shows on failure. fit() sizes the image to the
                            // view's bounds and centerCrop fills it.
                            String imageURL = attachmentObj.getString("url");
                            // set Background image for quotes;
                            Picasso
                                    .with(context)
                                    .load(imageURL)
                                    .placeholder(R.drawable.square_empty_black_background_layout)
                                    .error(R.drawable.quotes_bg_01_small)
                                    .fit()
                                    .centerCrop()
                                    .into(backgroundImage);
                        }
                    }

                }
                closeButton.setVisibility(View.VISIBLE);
                backgroundImage.setVisibility(View.VISIBLE);
                // backgroundImage.VISIBLE is the inherited View.VISIBLE constant, so this is the
                // same call as the two above.
                container.setVisibility(backgroundImage.VISIBLE);
            }else{
                // On a status other than "ok", only the close control is revealed, so the user can
                // leave while the text and image stay hidden.
                showError("Cannot get daily quotes from server.");
                closeButton.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            showError("Something wrong with the server");
            // After a parse failure the screen waits 3000 ms so the toast can be read, then opens
            // HomeActivity and finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(context,HomeActivity.class);
                    context.startActivity(intent);
                    finish();
                }
            },3000);
        }
    }

    /**
     * Shows a long toast on this activity's context and is used by both failure paths.
     */
    public void showError(String error){
        Toast.makeText(context,error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity as a new start and finishes this activity.
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
        finish();
    }
}
