package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.LeaveRequest;

public class LeaveRequestHomeAdapter extends RowAdapter<LeaveRequest> {

    public LeaveRequestHomeAdapter(Context context, int resource, List<LeaveRequest> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(LeaveRequest item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
