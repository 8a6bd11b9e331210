/*
 * Builds one list row for a leave request that is waiting for a decision. getView inflates the
 * pending row layout, sets the light typeface, fills the start and end date, total days and short
 * reason from the LeaveModel, and attaches three click handlers. The first logs the model id and
 * asks the owning LeaveHomeFragment for a delete confirmation, and the third asks it for a post
 * confirmation. The second checks the model's status before navigating. Navigation opens
 * LeaveDetailPending in the fragment container through a transaction field that is renewed after
 * each commit.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Enum.LeaveConfirmType;
import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveDataPending implements Leave {

    /**
     * Held across clicks and replaced after each commit, because a FragmentTransaction can be
     * committed only once.
     */
    private FragmentTransaction _fragmentTransaction;
    private Context context;
    private LeaveModel model;

    private LeaveHomeFragment parent;

    private View view;
    private RelativeLayout button1, button2, button3;
    private TextView leaveDataID, startDateLabel, startDateValue, endDateLabel,
            endDateValue, totalDaysLabel, totalDaysValue, reasonLabel,
            reasonValue, leaveDataStatusLabel;


    public LeaveDataPending(Context context, LeaveModel model,
                            FragmentTransaction fragmentTransaction, LeaveHomeFragment parent) {

        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
        this.parent = parent;

    }

    public View getView(LayoutInflater inflater, View convertView) {

        // The views used below are looked up by id in this layout, so the pending layout must
        // declare each of them. Otherwise findViewById returns null and the typeface calls fail.
        this.view = inflater.inflate(R.layout.fragment_leave_data_pending, null);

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

        startDateLabel.setTypeface(Font.gothamLight(context));
        startDateValue.setTypeface(Font.gothamLight(context));
        endDateLabel.setTypeface(Font.gothamLight(context));
        endDateValue.setTypeface(Font.gothamLight(context));
        totalDaysLabel.setTypeface(Font.gothamLight(context));
        totalDaysValue.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonValue.setTypeface(Font.gothamLight(context));
        leaveDataStatusLabel.setTypeface(Font.gothamLight(context));

        startDateValue.setText(model.getStartDate());
        endDateValue.setText(model.getEndDate());

        //set text
        totalDaysValue.setText(model.getTotalDays());
        reasonValue.setText(model.getReasonShort());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debug log of the model id under the tag "ID view", written before the parent is
                // asked for the delete confirmation.
                Log.d("ID view",""+model.getId());
                parent.openConfirmationBox(model, LeaveConfirmType.DELETE);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read at click time, not when the row was built, so a model whose
                // status changed since then is routed by its current value.
                if (model.getStatus() != LeaveStatus.APPROVE) {
                    // Only a PENDING status leads to the pending detail screen. For example, a
                    // model in PENDING state replaces the container's fragment and pushes the
                    // change onto the back stack.
                    if (model.getStatus() == LeaveStatus.PENDING) {

                        LeaveDetailPending leaveDetailPending = new LeaveDetailPending(context, model);
                        _fragmentTransaction.replace(R.id.fragment_container, leaveDetailPending);
                        _fragmentTransaction.addToBackStack(null);
                        _fragmentTransaction.commit();
                        // Fresh transaction for the next click. The cast requires the context to
                        // be a FragmentActivity.
                        _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();

                    } else if (model.getStatus() == LeaveStatus.REJECTED) {

                    } else if (model.getStatus() == LeaveStatus.DRAFT) {

                    }
                } else {

                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post request is handed to the parent with the POST type, the same way as
                // delete.
                parent.openConfirmationBox(model, LeaveConfirmType.POST);
            }
        });

        return view;
    }
}
