/*
 * Renders one news row and opens the article when it is tapped. getView inflates a new layout on
 * each call and fills in the ID, the formatted date and the HTML-decoded title. It makes the title
 * bold for unread entries and normal weight for read ones, and loads the background image through
 * Picasso with the logo drawable as fallback. The click listener marks the shared model as read
 * and swaps NewsDetailFragment into fragment_container on the back stack. It then keeps a fresh
 * transaction for the next tap, so context must be a FragmentActivity.
 */
package zp.satu.pratesisBETA.Fragments.NewsList;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import zp.satu.pratesisBETA.Fragments.NewsDetail.NewsDetailFragment;
import zp.satu.pratesisBETA.Interfaces.NewsList;
import zp.satu.pratesisBETA.Model.NewsListModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.DateFormater;
import zp.satu.pratesisBETA.Util.Font;

public class NewsListdata implements NewsList {
    private FragmentTransaction _fragmentTransaction;
    private ImageView newsBackgroundImage;
    private Context context;
    private TextView newsDate;
    private TextView newsID;
    private RelativeLayout newsData;
    private TextView newsTitle;
    private NewsListModel model;
    public NewsListdata(Context context) {
        this.context = context;
    }
    public NewsListdata(Context context, NewsListModel model, FragmentTransaction fragmentTransaction) {
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater mInflater, View convertView) {
        View v = mInflater.inflate(R.layout.layout_news_list,null);
        newsID = (TextView)v.findViewById(R.id.textView_NewsID);
        newsTitle = (TextView)v.findViewById(R.id.textView_newsListTitle);
        newsDate = (TextView)v.findViewById(R.id.textView_newsListDate);
        newsBackgroundImage = (ImageView)v.findViewById(R.id.imageView_NewsBackgroundImage);
        newsData = (RelativeLayout)v.findViewById(R.id.relativeLayout_newsList);

        newsTitle.setTypeface(Font.gothamLight(context));
        newsDate.setTypeface(Font.gothamLight(context));

        // Concatenating with a string hands setText text rather than a number, which setText(int)
        // would treat as a resource ID.
        newsID.setText(""+model.getNewsID());
        newsDate.setText(DateFormater.formatDateWithTime(model.getNewsDateTime()));
        // Html.fromHtml turns markup or entities in the title into styled text instead of showing
        // raw tags.
        newsTitle.setText(Html.fromHtml(model.getNewsTitle()));
        // Read state decides the weight, so after setRead(true) in the click listener the title
        // turns from bold to normal the next time this row is bound.
        if(model.isRead()){
            newsTitle.setTypeface(null,Typeface.NORMAL);
        }else{
            newsTitle.setTypeface(null,Typeface.BOLD);
        }
        // The URL must not be null, because equals is called on it. An empty URL loads the logo
        // directly. Otherwise the logo shows while the image loads and stays if the download
        // fails. Both paths fit and center-crop into the image view.
        if(model.getNewsImageUrl().equals("")){
            Picasso
                    .with(context)
                    .load(R.drawable.logo)
                    .fit()
                    .centerCrop()
                    .into(newsBackgroundImage);
        }else{
            Picasso
                    .with(context)
                    .load(model.getNewsImageUrl())
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .fit()
                    .centerCrop()
                    .into(newsBackgroundImage);
        }
        newsData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setRead(true);
                // The detail fragment receives only the context and the news ID, not the model.
                NewsDetailFragment newsDetailFragment = new NewsDetailFragment(context, model.getNewsID());
                _fragmentTransaction.replace(R.id.fragment_container, newsDetailFragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // A transaction commits once; NewsListFragment rebinds this row after Back.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });
        return v;
    }
}
