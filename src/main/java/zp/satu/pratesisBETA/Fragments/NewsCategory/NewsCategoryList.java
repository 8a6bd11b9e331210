/*
 * Builds one news category tile. getView inflates the tile layout and shows the category ID and
 * name from the NewsCategoryModel. Picasso loads the category image into the background ImageView,
 * showing R.drawable.logo while loading and if loading fails. Tapping the tile replaces
 * fragment_container with a NewsListFragment for the same model, adds that to the back stack,
 * commits, and begins a new transaction from the FragmentActivity's support fragment manager for
 * the next tap.
 */
package zp.satu.pratesisBETA.Fragments.NewsCategory;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import zp.satu.pratesisBETA.Fragments.NewsListFragment;
import zp.satu.pratesisBETA.Interfaces.NewsCategory;
import zp.satu.pratesisBETA.Model.NewsCategoryModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

/**
 * News category list item
 */
public class NewsCategoryList implements NewsCategory{
    private Context context;
    private TextView newsCategoryID,newsCategoryName;
    private ImageView newsCategoryBackgroundImage;
    private FragmentTransaction _fragmentTransaction;
    NewsCategoryModel model;
    private RelativeLayout newsCategory;

    /**
     * Leaves model null, so getView throws NullPointerException when it reads the category ID.
     */
    public NewsCategoryList(Context context,FragmentTransaction fragmentTransaction){
        this.context = context;
        this._fragmentTransaction = fragmentTransaction;
    }

    public NewsCategoryList(Context context,NewsCategoryModel model,FragmentTransaction fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        View view = inflater.inflate(R.layout.fragment_news_category_list, null);

        newsCategoryID = (TextView) view.findViewById(R.id.textView_NewsCategoryID);
        newsCategoryName = (TextView) view.findViewById(R.id.textView_NewsCategoryName);
        newsCategoryBackgroundImage = (ImageView) view.findViewById(R.id.imageView_NewsCategoryBackgroundImage);
        newsCategory = (RelativeLayout) view.findViewById(R.id.RelativeLayout_NewsCategory);

        newsCategoryName.setTypeface(Font.gothamLight(context));

        newsCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListFragment fragment = new NewsListFragment(context,model);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // A committed transaction cannot be committed again, so the next tap needs this
                // fresh one. The context must be a FragmentActivity for the cast.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        // The concatenation makes the value a String, so setText always displays it as text,
        // whatever type getCategoryID returns.
        newsCategoryID.setText(""+model.getCategoryID());
        newsCategoryName.setText(model.getCategoryName());
        // fit() sizes the image to the ImageView's measured bounds and centerCrop() fills them,
        // trimming whatever overflows.
        Picasso.with(context).load(model.getImageID()).placeholder(R.drawable.logo).error(R.drawable.logo).fit().centerCrop().into(newsCategoryBackgroundImage);

        return view;
    }
}
