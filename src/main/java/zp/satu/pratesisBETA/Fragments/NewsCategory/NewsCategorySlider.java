/*
 * Shows a sliding set of headline news. getView inflates the slider layout, starts a background
 * GET on URLList.urlHeadlineNews through BKTask, and returns the view before any data arrives.
 * When the task finishes, a response whose status is "ok" is turned by getNewsList into
 * NewsListModel items. Each item becomes one NewsSliderView added to the SliderLayout, carrying
 * its title, image, date and a click that opens NewsDetailFragment for that news ID. The
 * transition, indicator, description animation and duration are set only after the slides are in.
 * Exceptions while parsing or building are caught and printed.
 */
package zp.satu.pratesisBETA.Fragments.NewsCategory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.NewsDetail.NewsDetailFragment;
import zp.satu.pratesisBETA.Interfaces.NewsCategory;
import zp.satu.pratesisBETA.Model.NewsListModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.NewsSliderView;
import zp.satu.pratesisBETA.Util.StaticMethods;
import zp.satu.pratesisBETA.Util.URLList;

/**
 * News category headline slider
 */
public class NewsCategorySlider implements NewsCategory{
    private Context context;
    private SliderLayout mDemoSlider;
    /**
     * Replaced by each successful response and then read by index inside the loop below.
     */
    private ArrayList<NewsListModel> model;
    View view;
    private FragmentTransaction _fragmentTransaction;

    public NewsCategorySlider(Context context){
        this.context = context;
    }

    public NewsCategorySlider(Context context,FragmentTransaction fragmentTransaction){
        this.context = context;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        view = inflater.inflate(R.layout.fragment_news_category_slider, null);

        mDemoSlider = (SliderLayout)view.findViewById(R.id.slider);


        // Slides are added only in this callback, so the view returned below starts with none.
        BKTask bkTask = new BKTask() {
            @Override
            public void onTaskFinish(String s) {
                Log.d("slider result",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any other status adds no slides and leaves the slider settings unchanged. A
                    // response without a status key throws JSONException into the catch below.
                    if(jsonObject.getString("status").equals("ok")){
                        model = getNewsList(jsonObject);

                        for(int i=0; i<model.size(); i++){
                            NewsSliderView textSliderView = new NewsSliderView(context);

                            Log.d("img",model.get(i).getNewsImageUrl());
                            // Copied into a per-iteration local so that each slide's click
                            // listener captures its own news ID; the changing loop index cannot be
                            // captured.
                            int newsID = model.get(i).getNewsID();

                            textSliderView
                                    .description(model.get(i).getNewsTitle())
                                    .image(model.get(i).getNewsImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            NewsDetailFragment fragment = new NewsDetailFragment(context, newsID);
                                            _fragmentTransaction.replace(R.id.fragment_container, fragment);
                                            _fragmentTransaction.addToBackStack(null);
                                            _fragmentTransaction.commit();
                                            // All slides share this field, so whichever slide is
                                            // tapped next uses the freshly begun transaction.
                                            _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                                        }
                                    });


                            textSliderView.setNewsDate(model.get(i).getNewsDateTime());

                            //add your extra information
                            textSliderView.bundle(new Bundle());
                            // The bundle is attached first so that getBundle has one to write the
                            // title into under the key "extra".
                            textSliderView.getBundle()
                                    .putString("extra", model.get(i).getNewsTitle());

                            mDemoSlider.addSlider(textSliderView);

                        }

                        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        mDemoSlider.setCustomIndicator((PagerIndicator) view.findViewById(R.id.custom_indicator));
                        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                        // The duration is 6000 ms between automatic slide changes.
                        mDemoSlider.setDuration(6000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.taskPrepare(null);
        bkTask.execute(URLList.urlHeadlineNews);

        return view;
    }

    /**
     * Expects "posts" to be a JSON array whose entries each carry attachments, id, title, date and
     * content. The url of the first attachment becomes the image. The date is passed to
     * StaticMethods.dateFormatWithTime along with the pattern yyyy-MM-dd HH:mm:ss. Any exception
     * ends the loop, and the posts parsed so far are still returned; for example, a bad fifth post
     * yields four items.
     */
    private ArrayList<NewsListModel> getNewsList(JSONObject jsonObject) {

        ArrayList<NewsListModel> newsLists = new ArrayList<>();
        try {

            String posts = jsonObject.getString("posts");

            JSONArray postsArr = new JSONArray(posts);

            for(int i=0; i < postsArr.length(); i++){

                JSONObject data = new JSONObject(postsArr.get(i).toString());

                String attachments = data.getString("attachments");

                String imageURL;

                JSONArray attachmentsArray = new JSONArray(attachments);

                if(attachmentsArray.length() > 0){
                    // Only the first attachment is used; any further attachments are ignored.
                    imageURL = new JSONObject(attachmentsArray.get(0).toString()).getString("url");
                }else{
                    // A post with an empty attachments array falls back to a fixed logo image URL.
                    imageURL = "http://news.example/wp-content/uploads/2012/12/logo.png";
                }

                newsLists.add(new NewsListModel(data.getInt("id"),data.getString("title"),StaticMethods.dateFormatWithTime(data.getString("date"),
                        "yyyy-MM-dd HH:mm:ss"),data.getString("content"), imageURL));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return newsLists;
    }
}
