/*
 * Runs the home dashboard: four menu tiles, a slider of quotes and a weather panel. Each tile puts
 * another fragment into fragment_container and adds it to the back stack. onCreateView starts a
 * GET to URLList.urlQuotes with this fragment as callback; onTaskFinish parses the returned posts
 * into QuotesModel objects and hands them to generateSlider. Weather reuses static fields shared
 * by all instances once a reply has fully parsed. Otherwise the last GPS fix, or the first fix
 * from a registered listener, sets the coordinates for getWeather, whose own task parses the reply
 * into the panel and the cache.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.Model.QuotesModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.DashboardSliderView;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.URLList;

public class DashboardFragment extends Fragment implements BackgroundTask {
    private TextView menu1Text, menu2Text, menu3Text, menu4Text, location, weather, celciusNumber, degree, celcius;
    private ImageView weatherImg;
    private LinearLayout menu1, menu2, menu3, menu4;
    private ProgressBar progressBar;

    /**
     * Static, so the cached weather outlives this fragment and is shared by every instance; it is
     * set true only after a whole reply has been parsed and shown.
     */
    private static boolean hasRequestedWeather = false;
    /**
     * Last parsed city, whole-degree temperature, description and icon image path, reused when the
     * dashboard view is rebuilt.
     */
    private static String cityWeather, celciusWeather, descriptionWeather, iconWeather;

    private double latitude;
    private double longitude;
    /**
     * Set only when weather must be fetched and nulled after the first fix, so onDestroyView
     * unregisters only while this fragment has asked for updates.
     */
    private LocationManager lm;

    private BackgroundTask backgroundTask, weatherBackgroundTask;
    private SliderLayout mDemoSlider;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Both callbacks are this fragment, stored before the tasks below hand them to BKTask.
        backgroundTask = this;
        weatherBackgroundTask = this;

        menu1Text = (TextView) view.findViewById(R.id.textView_dashboardMenu1Text);
        menu2Text = (TextView) view.findViewById(R.id.textView_dashboardMenu2Text);
        menu3Text = (TextView) view.findViewById(R.id.textView_dashboardMenu3Text);
        menu4Text = (TextView) view.findViewById(R.id.textView_dashboardMenu4Text);
        location = (TextView) view.findViewById(R.id.textView_dashboardLocation);
        weather = (TextView) view.findViewById(R.id.textView_dashboardWeatherText);
        celciusNumber = (TextView) view.findViewById(R.id.textView_dashboardCelciusNumber);
        weatherImg = (ImageView) view.findViewById(R.id.imageView25);
        degree = (TextView) view.findViewById(R.id.textView_dashboardDegreeText);
        celcius = (TextView) view.findViewById(R.id.textView_dashboardCelcius);

        menu1 = (LinearLayout) view.findViewById(R.id.linearLayout_dashboardMenu1);
        menu2 = (LinearLayout) view.findViewById(R.id.linearLayout_dashboardMenu2);
        menu3 = (LinearLayout) view.findViewById(R.id.linearLayout_dashboardMenu3);
        menu4 = (LinearLayout) view.findViewById(R.id.linearLayout_dashboardMenu4);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_dashboardSlider);

        // Every label gets the same light typeface, built from the fragment's current context.
        menu1Text.setTypeface(Font.gothamLight(getContext()));
        menu2Text.setTypeface(Font.gothamLight(getContext()));
        menu3Text.setTypeface(Font.gothamLight(getContext()));
        menu4Text.setTypeface(Font.gothamLight(getContext()));
        location.setTypeface(Font.gothamLight(getContext()));
        weather.setTypeface(Font.gothamLight(getContext()));
        celciusNumber.setTypeface(Font.gothamLight(getContext()));
        degree.setTypeface(Font.gothamLight(getContext()));
        celcius.setTypeface(Font.gothamLight(getContext()));

        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile swaps its target fragment into fragment_container and records the swap
                // on the back stack, so pressing back returns to this dashboard.
                Fragment fragment = new LeaveHomeFragment(getContext());
                FragmentTransaction fragmentTransaction = getFragmentTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new OvertimeHomeFragment(getContext());
                FragmentTransaction fragmentTransaction = getFragmentTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile also hands its fragment the FragmentManager and begins the transaction
                // directly, which has the same effect as getFragmentTransaction.
                Fragment fragment = new MessageHome(getContext(), getFragmentManager());
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new NewsCategoryFragment(getContext());
                FragmentTransaction fragmentTransaction = getFragmentTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        mDemoSlider = (SliderLayout) view.findViewById(R.id.slider);

        // Stays visible until the quotes reply is handled; onTaskFinish hides it whether or not
        // parsing works.
        progressBar.setVisibility(View.VISIBLE);

        //quotes
        BKTask task = new BKTask();

        // The quotes request carries no parameters and reports to onTaskFinish below.
        task.taskPrepare(backgroundTask);
        task.setRequestMethod(RequestMethod.GET);
        task.execute(URLList.urlQuotes);

        //weather
        if (hasRequestedWeather && cityWeather != null) {
            setWeather(cityWeather, celciusWeather, descriptionWeather, iconWeather);
        } else {
            // Blanks the panel while waiting; the null image path gives a transparent image.
            setWeather("", "", "", null);

            lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // This local Location hides the location label field for the rest of the block. With
            // no stored GPS fix it is null, the next line throws, and the catch registers the
            // listener instead.
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            try {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                getWeather();
            } catch (Exception e) {
                // Updates come at most every 2000 ms or every 10 m of movement. The listener
                // unregisters after its first fix, or when the view is destroyed.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, locationListener);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fix that arrives after the view is gone has nowhere to show; a new view asks again.
        if (lm != null) {
            lm.removeUpdates(locationListener);
        }
    }

    /**
     * A single final listener object, so the same instance is both registered and removed.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();

            // Only the first fix is used; nulling lm also stops onDestroyView from removing the
            // listener a second time.
            lm.removeUpdates(locationListener);
            lm = null;

            Log.d("location", "getting location");
            Log.d("lat", "" + latitude);
            Log.d("lon", "" + longitude);

            // The listener is called on the looper of the thread that registered it, here the main
            // thread, so the request starts from there.
            getWeather();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Sends the current latitude and longitude with metric units, so the reply's temperature is in
     * degrees Celsius.
     */
    private void getWeather() {
        ArrayList<Parameter> param = new ArrayList<Parameter>();
        param.add(new Parameter("appid", "YOUR_OPENWEATHER_APP_ID"));
        param.add(new Parameter("units", "metric"));
        param.add(new Parameter("lat", "" + latitude));
        param.add(new Parameter("lon", "" + longitude));

        // An anonymous BKTask subclass overrides onTaskFinish to parse the weather reply, apart
        // from this fragment's quotes handler.
        BKTask taskWeather = new BKTask() {
            @Override
            public void onTaskFinish(String s) {
                Log.d("weather", s);
                try {
                    JSONObject obj = new JSONObject(s);
                    String city = obj.getString("name");
                    // Each static cache field is set as its value is parsed; a failure before the
                    // flag below leaves that flag as it was.
                    cityWeather = city;
                    // getInt drops the fraction: a temp of 27.8 shows as 27.
                    String celcius = "" + obj.getJSONObject("main").getInt("temp");
                    celciusWeather = celcius;
                    // Only the first entry of the weather array is used; an empty array throws and
                    // blanks the panel.
                    JSONObject firstReturnWeather = obj.getJSONArray("weather").getJSONObject(0);
                    String weatherDesc = firstReturnWeather.getString("description");
                    descriptionWeather = weatherDesc;
                    String weatherIcon = firstReturnWeather.getString("icon");
                    // The icon code becomes the file name of a png under the weather service's
                    // image path.
                    String imgUrl = "http://openweathermap.org/img/w/" + weatherIcon + ".png";
                    iconWeather = imgUrl;

                    setWeather(city, celcius, weatherDesc, imgUrl);

                    // Set last, so the cache counts as ready only once every field and the panel
                    // have been filled.
                    hasRequestedWeather = true;
                } catch (Exception e) {
                    // Any missing key or bad JSON clears all four panel parts rather than leaving
                    // them partly filled.
                    location.setText("");
                    celciusNumber.setText("");
                    weather.setText("");
                    weatherImg.setImageDrawable(null);
                }
            }
        };
        taskWeather.setRequestMethod(RequestMethod.GET);
        taskWeather.taskPrepare(param, weatherBackgroundTask);
        taskWeather.execute(URLList.openweather);
    }

    /**
     * Writes the three texts as given. A null image path shows a transparent image; otherwise
     * Picasso loads the image fitted and centre-cropped and leaves it transparent if the load
     * fails.
     */
    private void setWeather(String city, String celcius, String weatherDescription, String imgUrl) {
        location.setText(city);
        celciusNumber.setText(celcius);
        weather.setText(weatherDescription);
        if (imgUrl == null){
            weatherImg.setImageResource(android.R.color.transparent);
        }else {
            Picasso.with(getContext()).load(imgUrl)
                    .placeholder(android.R.color.transparent)
                    .error(android.R.color.transparent)
                    .fit()
                    .centerCrop()
                    .into(weatherImg);
        }
    }

    private FragmentTransaction getFragmentTransaction() {
        return getFragmentManager().beginTransaction();
    }

    /**
     * Builds one slide per quote, using the bundled quote background when the image URL is null or
     * empty and the remote image otherwise; each slide carries its title under the bundle key
     * extra.
     */
    private void generateSlider(ArrayList<QuotesModel> quotes){
        progressBar.setVisibility(View.INVISIBLE);

        for(int i = 0; i < quotes.size(); i++){
            DashboardSliderView textSliderView = new DashboardSliderView(getContext());
            if (quotes.get(i).getQuotesImageURL() == null || quotes.get(i).getQuotesImageURL().equals("")){
                textSliderView
                        .description(quotes.get(i).getQuotesTitle())
                        .image(R.drawable.quotes_bg_01_small)
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                textSliderView.setNewsDate(quotes.get(i).getQuotesDate());
            }else{
                //put quotes here with net image
                textSliderView
                        .description(quotes.get(i).getQuotesTitle())
                        .image(quotes.get(i).getQuotesImageURL())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                textSliderView.setNewsDate(quotes.get(i).getQuotesDate());
            }
            // The bundle is attached before getBundle is read, so putString has a bundle to write
            // to.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", quotes.get(i).getQuotesTitle());
            mDemoSlider.addSlider(textSliderView);
        }
        // Slide settings are applied after the slides are added; setDuration gives 6000 ms between
        // automatic slide changes.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setCustomIndicator((PagerIndicator) view.findViewById(R.id.custom_indicator));
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(6000);
        mDemoSlider.refreshDrawableState();
    }

    @Override
    public void onTaskFinish(String result) {
        // Hidden first, so a failed or non-ok reply does not leave the spinner running.
        progressBar.setVisibility(View.INVISIBLE);

        try{
            JSONObject resultJSON = new JSONObject(result);
            // All five keys must exist even though only status and posts are used; a missing one
            // throws, and the empty catch drops the reply without a message.
            String status = resultJSON.getString("status");
            String count = resultJSON.getString("count");
            String count_total = resultJSON.getString("count_total");
            String pages = resultJSON.getString("pages");
            String posts = resultJSON.getString("posts");

            // Any status other than ok leaves the slider empty.
            if (status.equals("ok")){
                ArrayList<QuotesModel> quotes = new ArrayList<>();
                JSONArray postArr = new JSONArray(posts);
                // An empty posts list still gives one slide, built from a built-in quote with the
                // bundled background.
                if(postArr.length() == 0){
                    //put null quotes here
                    quotes.add(new QuotesModel("A job  isn't just a job.\n\nIt's who you are!",
                            "0000-00-00",
                            R.drawable.quotes_bg_01_small, ""));
                }else {
                    for (int i = 0; i < postArr.length(); i++){
                        // Each post must carry every key read below, and its author must be an
                        // object with all of its keys; one missing key aborts the whole list, so
                        // no slides are shown.
                        JSONObject post = new JSONObject(postArr.get(i).toString());
                        String post_id = post.getString("id");
                        String post_type = post.getString("type");
                        String post_slug = post.getString("slug");
                        String post_url = post.getString("url");
                        String post_status = post.getString("status");
                        String post_title = post.getString("title");
                        String post_title_plain = post.getString("title_plain");
                        String post_content = post.getString("content");
                        String post_excerpt = post.getString("excerpt");
                        String post_date = post.getString("date");
                        String post_modified = post.getString("modified");
                        String post_categories = post.getString("categories");
                        String post_tags = post.getString("tags");
                        String post_author = post.getString("author");
                        String post_comments = post.getString("comments");
                        String post_attachments = post.getString("attachments");
                        String post_comment_count = post.getString("comment_count");
                        String post_comment_status = post.getString("comment_status");
                        String post_custom_fields = post.getString("custom_fields");

                        JSONObject authorDetail = new JSONObject(post_author);
                        String author_id = authorDetail.getString("id");
                        String author_slug = authorDetail.getString("slug");
                        String author_name = authorDetail.getString("name");
                        String author_first_name = authorDetail.getString("first_name");
                        String author_last_name = authorDetail.getString("last_name");
                        String author_nickname = authorDetail.getString("nickname");
                        String author_url = authorDetail.getString("url");
                        String author_description = authorDetail.getString("description");

                        // Ends as the last attachment's url: with two attachments the second wins;
                        // with none it stays empty, and the slide uses the bundled background.
                        String imageURL = "";
                        JSONArray attachmentArr = new JSONArray(post.getString("attachments"));
                        for (int j = 0; j < attachmentArr.length(); j++){
                            JSONObject attachmentObj = new JSONObject(attachmentArr.get(j).toString());
                            imageURL = attachmentObj.getString("url");
                        }
                        // The post content goes in the first argument, the slot the fallback quote
                        // fills with its text, with the post date second.
                        quotes.add(new QuotesModel(post_content, post_date, imageURL, ""));
                    }

                }
                // Slides are added only here, after every post has parsed.
                generateSlider(quotes);
            }
        }catch (Exception e){

        }

    }
}
