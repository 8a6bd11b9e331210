/*
 * Supplies the search bar row for the news category list. getView inflates the search layout,
 * looks up the text input and the search button area, and applies the Font.gothamLight typeface to
 * the input.
 */
package zp.satu.pratesisBETA.Fragments.NewsCategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zp.satu.pratesisBETA.Interfaces.NewsCategory;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

/**
 * News category search bar
 */
public class NewsCategorySeach implements NewsCategory{
    private Context context;
    private EditText search;
    private RelativeLayout searchButton;

    public NewsCategorySeach(Context context){
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        // A fresh view is inflated on every call, and convertView is not reused.
        View view = inflater.inflate(R.layout.fragment_news_category_seach, null);

        search = (EditText) view.findViewById(R.id.editText_newsCategorySearch);
        searchButton = (RelativeLayout) view.findViewById(R.id.relativeLayout_newsCategorySearchButton);

        search.setTypeface(Font.gothamLight(context));

        return view;
    }
}
