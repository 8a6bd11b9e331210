/*
 * Supplies the empty-state view for the message list. Its getView is the Message interface
 * overload taking an inflater and convertView, not Fragment's own getView. It inflates
 * fragment_leave_no_data and applies the Font.gothamLight typeface to its single text view.
 */
package zp.satu.pratesisBETA.Fragments.Message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Message;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

/**
 * Placeholder shown when there are no messages
 */
public class MessageNoData extends Fragment implements  Message{
    Context context;
    View view;
    private TextView text;

    public MessageNoData(Context context){
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        // No text is set here, so the shown message comes entirely from the layout.
        view = inflater.inflate(R.layout.fragment_leave_no_data, null);
        text = (TextView) view.findViewById(R.id.textView_leaveNoData);
        text.setTypeface(Font.gothamLight(context));

        return view;
    }
}
