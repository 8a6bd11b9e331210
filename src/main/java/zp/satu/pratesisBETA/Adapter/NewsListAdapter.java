package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.NewsList;

public class NewsListAdapter extends RowAdapter<NewsList> {

    public NewsListAdapter(Context context, int resource, List<NewsList> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(NewsList item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
