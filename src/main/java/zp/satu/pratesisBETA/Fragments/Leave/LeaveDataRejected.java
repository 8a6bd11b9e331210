/*
 * Builds one list row for a rejected leave request. getView inflates the rejected row layout,
 * applies the light typeface, fills the dates, total days and short reason from the LeaveModel,
 * and attaches handlers to three buttons. Every handler reads the model's status at click time and
 * branches on APPROVE, PENDING, REJECTED and DRAFT. When the third button is clicked on a model
 * whose status is REJECTED, the general LeaveDetail fragment replaces the container's content and
 * goes onto the back stack. The transaction field given by the caller is renewed after each
 * commit, so a later click can navigate again.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveDataRejected implements Leave {

    /**
     * Committed at most once per navigation and then replaced. Holding it in a field lets the
     * click handler swap it for a new one.
     */
    private FragmentTransaction _fragmentTransaction;
    private Context context;
    private LeaveModel model;

    private LeaveHomeFragment parent;

    private View view;

    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;
    private TextView leaveDataID;
    private TextView startDateLabel;
    private TextView startDateValue;
    private TextView endDateLabel;
    private TextView endDateValue;
    private TextView totalDaysLabel;
    private TextView totalDaysValue;
    private TextView reasonLabel;
    private TextView reasonValue;
    private TextView leaveDataStatusLabel;

    public LeaveDataRejected(Context context, LeaveModel model,
                             FragmentTransaction fragmentTransaction, LeaveHomeFragment parent) {

        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
        this.parent = parent;

    }

    public View getView(LayoutInflater inflater, View convertView) {

        // Inflated with no parent, so the returned row is not attached until the caller adds it.
        this.view = inflater.inflate(R.layout.fragment_leave_data_rejected, null);

        leaveDataID = (TextView) view.findViewById(R.id.textView_leaveDataID);
        startDateLabel = (TextView) view.findViewById(R.id.textView_leaveDataStartDateLabel);
        startDateValue = (TextView) view.findViewById(R.id.textView_leaveDataStartDateValue);
        endDateLabel = (TextView) view.findViewById(R.id.textView_leaveDataEndDateLabel);
        endDateValue = (TextView) view.findViewById(R.id.textView_leaveDataEndDateValue);
        totalDaysLabel = (TextView) view.findViewById(R.id.textView_leaveDataDaysLabel);
        totalDaysValue = (TextView) view.findViewById(R.id.textView_leaveDataTotalDaysValue);
        reasonLabel = (TextView) view.findViewById(R.id.textView_LeaveDataReasonLabel);
        reasonValue = (TextView) view.findViewById(R.id.textView_LeaveDataReasonValue);
        leaveDataStatusLabel = (TextView) view.findViewById(R.id.textView_LeaveDataLabel);

        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDataButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDataButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDataButton3);

        // Light typeface from Font on each label and value. The ids looked up above must exist in
        // the rejected layout, or these calls fail on null.
        startDateLabel.setTypeface(Font.gothamLight(context));
        startDateValue.setTypeface(Font.gothamLight(context));
        endDateLabel.setTypeface(Font.gothamLight(context));
        endDateValue.setTypeface(Font.gothamLight(context));
        totalDaysLabel.setTypeface(Font.gothamLight(context));
        totalDaysValue.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonValue.setTypeface(Font.gothamLight(context));
        leaveDataStatusLabel.setTypeface(Font.gothamLight(context));

        // Values are copied once, when the row is inflated, so a later change to the model does
        // not update these views.
        startDateValue.setText(model.getStartDate());
        endDateValue.setText(model.getEndDate());

        //set text
        totalDaysValue.setText(model.getTotalDays());
        reasonValue.setText(model.getReasonShort());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getStatus() == LeaveStatus.APPROVE) {

                } else if (model.getStatus() == LeaveStatus.PENDING) {

                } else if (model.getStatus() == LeaveStatus.REJECTED) {

                } else if (model.getStatus() == LeaveStatus.DRAFT) {

                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model.getStatus() == LeaveStatus.APPROVE) {

                } else if (model.getStatus() == LeaveStatus.PENDING) {

                } else if (model.getStatus() == LeaveStatus.REJECTED) {

                } else if (model.getStatus() == LeaveStatus.DRAFT) {

                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked when the click happens, and only REJECTED reaches the
                // navigation below. For example, a model whose status is REJECTED opens
                // LeaveDetail, where the header reads "Rejected on " followed by the last update
                // date.
                if (model.getStatus() == LeaveStatus.APPROVE) {

                } else if (model.getStatus() == LeaveStatus.PENDING) {

                } else if (model.getStatus() == LeaveStatus.REJECTED) {

                    LeaveDetail leaveDetail = new LeaveDetail(context, model);
                    // Replaces whatever sits in the container with the detail and keeps the old
                    // state on the back stack, so the detail's back button can pop it.
                    _fragmentTransaction.replace(R.id.fragment_container, leaveDetail);
                    _fragmentTransaction.addToBackStack(null);
                    _fragmentTransaction.commit();
                    // Begins a new transaction because the committed one cannot be reused. The
                    // cast requires the context to be a FragmentActivity.
                    _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

                } else if (model.getStatus() == LeaveStatus.DRAFT) {

                }
            }
        });

        return view;
    }
}
