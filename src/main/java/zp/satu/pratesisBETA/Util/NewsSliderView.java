/*
 * Builds one news slide by inflating the news_slider layout. It renders the description as HTML in
 * the title and the stored date below it, both in the light typeface, and lets the base class load
 * the image into the slider image view.
 */
package zp.satu.pratesisBETA.Util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import zp.satu.pratesisBETA.R;

public class NewsSliderView extends BaseSliderView {

    String date = "";

    public NewsSliderView(Context context) {
        super(context);
    }

    @Override public View getView() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.news_slider,null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);
        TextView newsTitle = (TextView) v.findViewById(R.id.judul);
        TextView newsDate = (TextView) v.findViewById(R.id.tanggal);

        newsTitle.setTypeface(Font.gothamLight(getContext()));
        newsDate.setTypeface(Font.gothamLight(getContext()));

        newsTitle.setText( Html.fromHtml( getDescription() ) );
        newsDate.setText( date );

        bindEventAndShow(v, target);
        return v;

    }

    /**
     * Must be called before getView builds the slide, because the date is copied into the text
     * view only at that moment.
     */
    public void setNewsDate(String date) {
        this.date = date;
    }
}
