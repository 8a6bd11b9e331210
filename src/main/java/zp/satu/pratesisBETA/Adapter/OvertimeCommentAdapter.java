package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.OvertimeComment;

public class OvertimeCommentAdapter extends RowAdapter<OvertimeComment> {

    public OvertimeCommentAdapter(Context context, int resource, List<OvertimeComment> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(OvertimeComment item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
