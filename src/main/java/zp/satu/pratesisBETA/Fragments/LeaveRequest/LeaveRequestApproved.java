/*
 * Builds one list row for an approved leave request: getView inflates the row layout, fills it
 * from the LeaveModel given at construction, and wires its buttons. Only the third button acts. It
 * pushes a LeaveDetail screen for the same model onto the activity's fragment container through
 * the stored transaction, commits it, and starts a fresh transaction for the next click. The
 * context passed in is used both for typefaces and, after each commit, as a FragmentActivity to
 * get its support fragment manager, so it must be one.
 */
package zp.satu.pratesisBETA.Fragments.LeaveRequest;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Fragments.Leave.LeaveDetail;
import zp.satu.pratesisBETA.Interfaces.LeaveRequest;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveRequestApproved implements LeaveRequest {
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
     * Held across clicks. A FragmentTransaction can be committed once, so the click handler
     * replaces this field with a new transaction right after each commit.
     */
    private FragmentTransaction _fragmentTransaction;

    /**
     * The caller supplies the first transaction. After each commit this class begins a new one
     * from the activity, whose container and back stack the detail screen goes into.
     */
    public LeaveRequestApproved(Context context, LeaveModel model, FragmentTransaction _fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = _fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // convertView is ignored, so every call inflates a new row and rebinds all view fields,
        // which then refer to the row from the latest call. With a null root, the layout's own
        // root layout parameters are not applied here.
        view = inflater.inflate(R.layout.fragment_leave_request_approved,null);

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

        // Labels and values share one typeface. leaveRequestID gets none and is never given text
        // in this method.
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

        // Only the value views are filled from the model; labels keep the text from the layout.
        employeeNameValue.setText(model.getEmployeeName());
        startDateValue.setText(model.getStartDate());
        endDateValue.setText(model.getEndDate());
        totalDaysValue.setText(model.getTotalDays());
        reasonValue.setText(model.getReasonShort());

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveDetail fragment = new LeaveDetail(context, model);

                // Replace swaps whatever is in fragment_container for the detail screen, and
                // addToBackStack lets Back return to this list.
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // Starts the transaction the next click will use. Without it, a second click would
                // commit the same transaction again, which the fragment library rejects with an
                // IllegalStateException.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        return view;
    }
}
