/*
 * Builds a slideshow view for the top of a news list from a list of news models. getView inflates
 * a fresh layout on each call and ignores convertView. It then adds one NewsSliderView per model
 * entry, in list order, carrying the entry's title as description, its image and its date. After
 * all slides are added it sets the Accordion transformer, the layout's own page indicator, the
 * description animation and a duration of 6000.
 */
package zp.satu.pratesisBETA.Fragments.NewsList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

import zp.satu.pratesisBETA.Interfaces.NewsList;
import zp.satu.pratesisBETA.Model.NewsListModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.NewsSliderView;

public class NewsListSlider implements NewsList {
    private FragmentTransaction _fragmentTransaction;
    private Context context;
    private SliderLayout mDemoSlider;
    private ArrayList<NewsListModel> model;

    /**
     * This constructor leaves model null, but getView loops over model, so the slider has to be
     * built with the three-argument constructor.
     */
    public NewsListSlider(Context context) {
        this.context = context;
    }
    public NewsListSlider(Context context, ArrayList<NewsListModel> model, FragmentTransaction fragmentTransaction) {
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView) {
        View v = mInflater.inflate(R.layout.fragment_news_category_slider,null);
        mDemoSlider = (SliderLayout) v.findViewById(R.id.slider);
        // An empty model list adds no slides, but the slider is still configured and returned.
        for(int i=0;i<model.size();i++){
            NewsSliderView textSliderView = new NewsSliderView(context);
            textSliderView
                    .description(model.get(i).getNewsTitle())
                    .image(model.get(i).getNewsImage())
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            textSliderView.setNewsDate(model.get(i).getNewsDateTime());
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",model.get(i).getNewsTitle());

            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setCustomIndicator((PagerIndicator) v.findViewById(R.id.custom_indicator));
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(6000);
        return v;
    }
}
