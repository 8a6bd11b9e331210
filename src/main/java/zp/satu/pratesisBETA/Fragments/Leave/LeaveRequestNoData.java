/*
 * Placeholder for the leave-request list when nothing is available: getView inflates the shared
 * fragment_leave_no_data layout and sets its single label's typeface.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.LeaveRequest;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveRequestNoData extends Fragment implements LeaveRequest {
    View view;
    Context context;

    private TextView text;

    public LeaveRequestNoData(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        view = inflater.inflate(R.layout.fragment_leave_no_data, null);

        text = (TextView)view.findViewById(R.id.textView_leaveNoData);
        text.setTypeface(Font.gothamLight(context));

        return view;
    }
}
