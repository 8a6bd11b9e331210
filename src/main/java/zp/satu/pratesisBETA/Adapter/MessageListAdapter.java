package zp.satu.pratesisBETA.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import zp.satu.pratesisBETA.Interfaces.Message;

public class MessageListAdapter extends RowAdapter<Message> {

    public MessageListAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
    }

    @Override
    protected View rowView(Message item, LayoutInflater inflater) {
        return item.getView(inflater, null);
    }
}
