package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows list items that build their own row views. It keeps the caller's list, so items appended
 * to it show after notifyDataSetChanged. Each item's view is built once and kept, because building
 * a row starts its requests and binds its one-use fragment transaction; the kept views are not
 * recycled for other rows. A null item shows as an empty row.
 */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {
    private final Map<T, View> views = new IdentityHashMap<T, View>();

    public RowAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    protected abstract View rowView(T item, LayoutInflater inflater);

    @Override
    public int getItemViewType(int position) {
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        if (item == null) {
            return new View(getContext());
        }
        View view = views.get(item);
        if (view == null) {
            view = rowView(item, LayoutInflater.from(getContext()));
            views.put(item, view);
        }
        return view;
    }
}
