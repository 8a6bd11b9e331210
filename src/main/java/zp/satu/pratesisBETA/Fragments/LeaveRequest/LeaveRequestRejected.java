/*
 * Builds the screen card for one rejected leave request. getView inflates the rejected-request
 * layout, applies the Font.gothamLight typeface to every label and value, and fills employee name,
 * start and end date, total days and short reason from the LeaveModel. It then attaches listeners
 * to three button areas. The third button swaps fragment_container to a LeaveDetail built from the
 * same model, adds that change to the back stack and commits it. The context passed in must be a
 * FragmentActivity, because that click casts it to one to get the support fragment manager.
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

/**
 * View for Rejected Leave Request. The model and context are fixed at construction. Each getView
 * call binds the same request; the transaction is replaced by a new one after each commit.
 */
public class LeaveRequestRejected implements LeaveRequest{
    private LeaveModel model;
    private Context context;
    private View view;
    private TextView leaveRequestID, leaveRequestStatusLabel, employeeNameLabel, employeeNameValue,
            startDateLabel, startDateValue, endDateLabel, endDateValue, totalDaysLabel, totalDaysValue,
            reasonLabel, reasonValue;
    private RelativeLayout button1, button2, button3;
    /**
     * A FragmentTransaction can be committed only once, and committing it again throws
     * IllegalStateException, which is why the click handler reassigns this field after each
     * commit.
     */
    private FragmentTransaction _fragmentTransaction;

    public LeaveRequestRejected(Context context,LeaveModel model,FragmentTransaction fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        // Each call inflates a fresh view and ignores convertView. With a null root, layout
        // parameters on the XML root element are not applied against any parent.
        view = inflater.inflate(R.layout.fragment_leave_request_rejected, null);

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

        // Values are copied straight from the model with no formatting. The label views keep
        // whatever text the layout gives them.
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
                // The detail screen receives the same model object this card shows, not a copy
                // made here.
                LeaveDetail fragment = new LeaveDetail(context,model);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // A new transaction is begun straight away so the next tap has an uncommitted one.
                // This cast throws ClassCastException if the context is not a FragmentActivity.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        // The widget fields now point at this newest view, while listeners on views returned
        // earlier still use this object's model and transaction field.
        return view;
    }
}
