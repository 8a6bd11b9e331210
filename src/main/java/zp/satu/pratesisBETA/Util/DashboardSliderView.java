/*
 * Builds one slide for the image slider. It inflates the dashboard_slider layout and shows the
 * slide's description as HTML in the title view and a separately set date in the date view. It
 * then hands the image view to the base class to load and bind.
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

public class DashboardSliderView extends BaseSliderView {

    String date = "";

    public DashboardSliderView(Context context) {
        super(context);
    }

    @Override public View getView() {

        View v = LayoutInflater.from(getContext()).inflate(R.layout.dashboard_slider,null);
        ImageView target = (ImageView)v.findViewById(R.id.daimajia_slider_image);

        TextView newsTitle = (TextView) v.findViewById(R.id.judul);
        TextView newsDate = (TextView) v.findViewById(R.id.tanggal);

        newsTitle.setTypeface(Font.gothamBlack(getContext()));
        newsDate.setTypeface(Font.gothamLight(getContext()));

        newsTitle.setText( Html.fromHtml( getDescription() ) );
        // The date is read only when the view is built, so setNewsDate must be called before the
        // slider asks for this view.
        newsDate.setText( date );

        bindEventAndShow(v, target);
        return v;

    }

    public void setNewsDate(String date) {
        this.date = date;
    }
}
