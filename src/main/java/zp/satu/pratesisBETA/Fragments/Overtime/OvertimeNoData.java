/*
 * Implements Overtime.getView by inflating the fragment_leave_no_data layout without a parent and
 * giving its single text view the light typeface.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class OvertimeNoData extends Fragment implements Overtime {
    private TextView text;

    Context context;

    View view;

    public OvertimeNoData(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, View contentView) {
        // The inflated view is also kept in the view field, which is replaced on each call.
        view = inflater.inflate(R.layout.fragment_leave_no_data, null);

        text = (TextView) view.findViewById(R.id.textView_leaveNoData);

        text.setTypeface(Font.gothamLight(context));

        return view;
    }
}
