package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.Leave;

public class LeaveHomeAdapter extends RowAdapter<Leave> {

    public LeaveHomeAdapter(Context context, int resource, List<Leave> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(Leave item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
