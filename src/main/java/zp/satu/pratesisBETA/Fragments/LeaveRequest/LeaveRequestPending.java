/*
 * Builds one list row for a pending leave request and wires three actions on it. getView inflates
 * the row, fills it from the LeaveModel and sets listeners. The first button pushes a
 * LeaveRequestDetailPending screen for the model onto the fragment container through the stored
 * transaction. The other two hand the model to the parent LeaveRequestHomeFragment's openPopup
 * with code 1 or 3. After each commit a new transaction is begun from the context, which must
 * therefore be a FragmentActivity.
 */
package zp.satu.pratesisBETA.Fragments.LeaveRequest;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Fragments.LeaveRequestHomeFragment;
import zp.satu.pratesisBETA.Interfaces.LeaveRequest;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveRequestPending implements LeaveRequest {
    private View view;
    private Context context;

    private LeaveModel model;
    private TextView leaveRequestID;
    private TextView employeeNameLabel;
    private TextView employeeNameValue;
    private TextView startDateLabel;
    private TextView startDateValue;
    private TextView endDateLabel;
    private TextView endDateValue;
    private TextView totalDaysLabel;
    private TextView totalDaysValue;
    private TextView reasonLabel;
    private TextView reasonValue;
    private TextView leaveRequestStatusLabel;

    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;

    /**
     * Reused across clicks. Each commit consumes it, so the handler below replaces it right after
     * committing.
     */
    private FragmentTransaction _fragmentTransaction;

    LeaveRequestHomeFragment parent;
    /**
     * parent must be set before button2 or button3 is clicked, since both call straight into it.
     * The transaction is kept as passed until its commit, after which a new one is begun.
     */
    public LeaveRequestPending(Context context, LeaveModel model, FragmentTransaction _fragmentTransaction, LeaveRequestHomeFragment parent){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = _fragmentTransaction;
        this.parent = parent;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // convertView is never reused. Each call inflates a new row and rebinds every view field,
        // which then points at the latest row only.
        view = inflater.inflate(R.layout.fragment_leave_request_pending, null);
        leaveRequestID = (TextView) view.findViewById(R.id.textView_leaveRequestID);
        employeeNameLabel = (TextView) view.findViewById(R.id.textView_leaveRequestEmployeeNameLabel);
        employeeNameValue = (TextView) view.findViewById(R.id.textView_leaveRequestEmployeeNameValue);
        startDateLabel = (TextView) view.findViewById(R.id.textView_leaveRequestStartDateLabel);
        startDateValue = (TextView) view.findViewById(R.id.textView_leaveRequestStartDateValue);
        endDateLabel = (TextView) view.findViewById(R.id.textView_leaveRequestEndDateLabel);
        endDateValue = (TextView) view.findViewById(R.id.textView_leaveRequestEndDateValue);
        totalDaysLabel = (TextView) view.findViewById(R.id.textView_leaveRequestTotalDaysLabel);
        totalDaysValue = (TextView) view.findViewById(R.id.textView_leaveRequestTotalDaysValue);
        reasonLabel = (TextView) view.findViewById(R.id.textView_LeaveRequestReasonLabel);
        reasonValue = (TextView) view.findViewById(R.id.textView_LeaveRequestReasonValue);
        leaveRequestStatusLabel = (TextView) view.findViewById(R.id.textView_LeaveRequestLabel);


        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveRequestButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveRequestButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveRequestButton3);

        // Every label and value gets the typeface; leaveRequestID and the three buttons do not.
        employeeNameLabel.setTypeface(Font.gothamLight(context));
        employeeNameValue.setTypeface(Font.gothamLight(context));
        startDateLabel.setTypeface(Font.gothamLight(context));
        startDateValue.setTypeface(Font.gothamLight(context));
        endDateLabel.setTypeface(Font.gothamLight(context));
        endDateValue.setTypeface(Font.gothamLight(context));
        totalDaysLabel.setTypeface(Font.gothamLight(context));
        totalDaysValue.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        reasonValue.setTypeface(Font.gothamLight(context));
        leaveRequestStatusLabel.setTypeface(Font.gothamLight(context));

        // Only the value views get model data; labels keep the text from the layout.
        employeeNameValue.setText(model.getEmployeeName());
        startDateValue.setText(model.getStartDate());
        endDateValue.setText(model.getEndDate());
        totalDaysValue.setText(model.getTotalDays());
        reasonValue.setText(model.getReasonShort());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveRequestDetailPending fragment = new LeaveRequestDetailPending(context, model);

                // Replaces the container's content with the detail screen and records it on the
                // back stack. A successful approve or reject there pops the back stack, which
                // returns to this list.
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // Without a fresh transaction, a second tap would commit the used one again, which
                // the fragment library rejects with an IllegalStateException.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 matches the reject code used by LeaveRequestDetailPending.openPopup; here
                // the home fragment handles the popup for rows in the list.
                parent.openPopup(1, model);
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 matches the approve code used by that detail screen.
                parent.openPopup(3, model);
            }
        });

        return view;
    }
}
