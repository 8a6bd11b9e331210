/*
 * Builds one row view for a leave record from a LeaveModel, showing its start date, end date,
 * total days and short reason, and wires three buttons. The row is produced through the Leave
 * interface's getView. When the record's status is APPROVE, the third button swaps the screen's
 * fragment_container for a LeaveDetail of the same model and puts that on the back stack. The
 * FragmentTransaction passed in is used for that swap and then replaced with a new one from the
 * host activity, so the context must be a FragmentActivity.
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

/**
 * Each instance holds the model and transaction for a single record and drives the row it
 * inflates.
 */
public class LeaveDataApprove implements Leave {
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
    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;

    private View view;

    private Context context;
    private LeaveModel model;
    /**
     * Used once per navigation and then replaced, since a transaction that has been committed
     * cannot be committed again.
     */
    private FragmentTransaction _fragmentTransaction;
    private LeaveHomeFragment parent;

    public LeaveDataApprove(Context context, LeaveModel model, FragmentTransaction fragmentTransaction, LeaveHomeFragment parent) {
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
        this.parent = parent;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Inflates a new view on every call, with no parent and without reusing convertView, so
        // the view fields always refer to the latest inflated row.
        view = inflater.inflate(R.layout.fragment_leave_data_approved, null);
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

        // The id view keeps the typeface from the layout; only the labels and values get the light
        // font.
        startDateLabel.setTypeface(Font.gothamLight(context));
        startDateValue.setTypeface(Font.gothamLight(context));
        endDateLabel.setTypeface(Font.gothamLight(context));
        endDateValue.setTypeface(Font.gothamLight(context));
        totalDaysLabel.setTypeface(Font.gothamLight(context));
        totalDaysValue.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonValue.setTypeface(Font.gothamLight(context));
        leaveDataStatusLabel.setTypeface(Font.gothamLight(context));


        // Values are shown as the model gives them, with the reason in its short form.
        startDateValue.setText(model.getStartDate());
        endDateValue.setText(model.getEndDate());
        totalDaysValue.setText(model.getTotalDays());
        reasonValue.setText(model.getReasonShort());


        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model.getStatus()==LeaveStatus.APPROVE){

                } else if(model.getStatus()==LeaveStatus.PENDING){

                } else if(model.getStatus()==LeaveStatus.REJECTED){

                } else if(model.getStatus()==LeaveStatus.DRAFT){

                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(model.getStatus()==LeaveStatus.APPROVE){

                } else if(model.getStatus()==LeaveStatus.PENDING){

                } else if(model.getStatus()==LeaveStatus.REJECTED){

                } else if(model.getStatus()==LeaveStatus.DRAFT){

                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an approved record opens its detail; for every other status this button
                // does nothing.
                if(model.getStatus()==LeaveStatus.APPROVE){
                    LeaveDetail fragment = new LeaveDetail(context, model);
                    _fragmentTransaction.replace(R.id.fragment_container, fragment);
                    _fragmentTransaction.addToBackStack(null);
                    _fragmentTransaction.commit();
                    // Begins a new transaction from the host's support fragment manager so a later
                    // tap can navigate again; the cast fails unless the context is a
                    // FragmentActivity.
                    _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                } else if(model.getStatus()==LeaveStatus.PENDING){

                } else if(model.getStatus()==LeaveStatus.REJECTED){

                } else if(model.getStatus()==LeaveStatus.DRAFT){

                }
            }
        });

        return view;
    }
}
