/*
 * Shows a placeholder when there is no leave data: getView inflates fragment_leave_no_data and
 * gives its single label the light typeface.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveNoData extends Fragment implements Leave {
    View view;
    Context context;

    private TextView text;

    public LeaveNoData(Context context) {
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
