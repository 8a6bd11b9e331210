package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.Overtime;

public class OvertimeHomeAdapter extends RowAdapter<Overtime> {

    public OvertimeHomeAdapter(Context context, int resource, List<Overtime> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(Overtime item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
