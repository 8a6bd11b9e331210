/*
 * Builds one list row for a leave request in draft state. getView inflates the draft row layout,
 * applies the light typeface to the labels and values, fills the dates, day count and short reason
 * from the LeaveModel, and wires three buttons. The first and third buttons pass the model to the
 * owning LeaveHomeFragment's confirmation box as a delete or a post request. The second swaps
 * LeaveDetailDraft into the fragment container. The fragment transaction handed in by the caller
 * is held in a field and replaced after each commit, so the row can open the detail screen more
 * than once.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Enum.LeaveConfirmType;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Interfaces.Leave;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveDataDraft implements Leave {

    /**
     * Transaction used for the next navigation. It is swapped for a fresh one after every commit,
     * because a committed FragmentTransaction cannot be committed again.
     */
    private FragmentTransaction _fragmentTransaction;
    private Context context;
    private LeaveModel model;

    /**
     * Owner of the list, which receives the delete and post requests through its confirmation box.
     */
    private LeaveHomeFragment parent;

    private View view;
    private RelativeLayout button1, button2, button3;
    private TextView leaveDataID, startDateLabel, startDateValue, endDateLabel,
            endDateValue, totalDaysLabel, totalDaysValue, reasonLabel,
            reasonValue, leaveDataStatusLabel;

    public LeaveDataDraft(Context context, LeaveModel model,
                          FragmentTransaction fragmentTransaction, LeaveHomeFragment parent) {

        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
        this.parent = parent;

    }

    public View getView(LayoutInflater inflater, View convertView) {

        // Inflated without a parent view, so the row is not attached here and the caller places
        // the returned view.
        this.view = inflater.inflate(R.layout.fragment_leave_data_draft, null);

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

        // Each label and value gets the light typeface from Font, which is called once per view.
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
                // Deleting is not done in the row: the model goes to the parent together with the
                // DELETE type.
                parent.openConfirmationBox(model, LeaveConfirmType.DELETE);
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeaveDetailDraft leaveDetailDraft = new LeaveDetailDraft(context, model);
                // Replaces the container's current fragment with the draft detail and records the
                // change on the back stack, so Back returns to this list.
                _fragmentTransaction.replace(R.id.fragment_container, leaveDetailDraft);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // Begins a fresh transaction for the next click, because reusing the committed one
                // would throw IllegalStateException. The cast requires the context to be a
                // FragmentActivity.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting goes through the same confirmation box as deleting, told apart only by
                // the POST type.
                parent.openConfirmationBox(model, LeaveConfirmType.POST);
            }
        });

        return view;
    }
}
