package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.NewsCategory;

public class NewsCategoryAdapter extends RowAdapter<NewsCategory> {

    public NewsCategoryAdapter(Context context, int resource, List<NewsCategory> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(NewsCategory item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
