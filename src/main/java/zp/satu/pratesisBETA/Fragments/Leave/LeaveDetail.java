/*
 * Shows the full record of one leave request as a support Fragment. onCreateView inflates the
 * detail layout, applies the light typeface to every text view, and fills the employee name,
 * dates, short reason and description from the LeaveModel passed to the constructor. The response
 * is filled in only when it is present. The status header is built by getStatusString, which
 * returns a prefix such as "Rejected on " and also colors the header, and the last update date is
 * appended after it. The second button pops the fragment back stack, returning to the screen that
 * pushed this one.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Enum.LeaveStatus;
import zp.satu.pratesisBETA.Model.LeaveModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class LeaveDetail extends Fragment {
    private TextView leaveDetailStatus, leaveDetailNameLabel, leaveDetailNameValue,
            leaveDetailstartDateLabel, leaveDetailStartDateValue, leaveDetailEndDateLabel,
            leaveDetailEndDateValue, leaveDetailReasonLabel, leaveDetailReasonValue,
            leaveDetailDescriptionLabel, leaveDetailDescriptionValue,
            buttonLabel, leaveDetailResponseLabel, leaveDetailResponseValue;

    private RelativeLayout button1, button2;

    private Context context;

    private LeaveModel model;

    public LeaveDetail() {
        // Required empty public constructor
    }

    /**
     * onCreateView reads both of these fields for the typeface and the displayed values, so they
     * must be set through this constructor before the view is created.
     */
    public LeaveDetail(Context context, LeaveModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leave_detail, container, false);

        leaveDetailStatus = (TextView) view.findViewById(R.id.textView_leaveDetailStatus);
        leaveDetailNameLabel = (TextView) view.findViewById(R.id.textView_leaveDetailEmployeeNameLabel);
        leaveDetailNameValue = (TextView) view.findViewById(R.id.textView_leaveDetailEmployeeNameValue);
        leaveDetailstartDateLabel = (TextView) view.findViewById(R.id.textView_leaveDetailStartDateLabel);
        leaveDetailStartDateValue = (TextView) view.findViewById(R.id.textView_leaveDetailStartDateValue);
        leaveDetailEndDateLabel = (TextView) view.findViewById(R.id.textView_leaveDetailEndDateLabel);
        leaveDetailEndDateValue = (TextView) view.findViewById(R.id.textView_leaveDetailEndDateValue);
        leaveDetailReasonLabel = (TextView) view.findViewById(R.id.textView_leaveDetailReasonLabel);
        leaveDetailReasonValue = (TextView) view.findViewById(R.id.textView_leaveDetailReasonValue);
        leaveDetailDescriptionLabel = (TextView) view.findViewById(R.id.textView_leaveDetailDescriptionLabel);
        leaveDetailDescriptionValue = (TextView) view.findViewById(R.id.textView_leaveDetailDescriptionValue);
        leaveDetailResponseLabel = (TextView) view.findViewById(R.id.textView_leaveDetailResponseLabel);
        leaveDetailResponseValue = (TextView) view.findViewById(R.id.textView_leaveDetailResponseValue);

        buttonLabel = (TextView) view.findViewById(R.id.textView_leaveDetailButtonLabel);

        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDetailButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_leaveDetailButton2);

        leaveDetailStatus.setTypeface(Font.gothamLight(context));
        leaveDetailNameLabel.setTypeface(Font.gothamLight(context));
        leaveDetailNameValue.setTypeface(Font.gothamLight(context));
        leaveDetailstartDateLabel.setTypeface(Font.gothamLight(context));
        leaveDetailStartDateValue.setTypeface(Font.gothamLight(context));
        leaveDetailEndDateLabel.setTypeface(Font.gothamLight(context));
        leaveDetailEndDateValue.setTypeface(Font.gothamLight(context));
        leaveDetailReasonLabel.setTypeface(Font.gothamLight(context));
        leaveDetailReasonValue.setTypeface(Font.gothamLight(context));
        leaveDetailDescriptionLabel.setTypeface(Font.gothamLight(context));
        leaveDetailDescriptionValue.setTypeface(Font.gothamLight(context));
        buttonLabel.setTypeface(Font.gothamLight(context));
        leaveDetailResponseLabel.setTypeface(Font.gothamLight(context));
        leaveDetailResponseValue.setTypeface(Font.gothamLight(context));

        // getStatusString runs after leaveDetailStatus is found, because it also sets that view's
        // text color. With status APPROVE, the header reads "Approved on " followed by the last
        // update date.
        leaveDetailStatus.setText(getStatusString(model.getStatus())+model.getLastUpdateDate());
        leaveDetailNameValue.setText(model.getEmployeeName());
        leaveDetailStartDateValue.setText(model.getStartDate());
        leaveDetailEndDateValue.setText(model.getEndDate());
        leaveDetailReasonValue.setText(model.getReasonShort());
        leaveDetailDescriptionValue.setText(model.getDescription());

        // An empty response hides both the label and the value. GONE also frees their space in the
        // layout, unlike INVISIBLE.
        if (!model.getResponse().equals("")) {
            leaveDetailResponseValue.setText(model.getResponse());
        } else {
            leaveDetailResponseLabel.setVisibility(leaveDetailResponseLabel.GONE);
            leaveDetailResponseValue.setVisibility(leaveDetailResponseLabel.GONE);
        }

        // The null check lets the layout omit the first button without failing here.
        if(button1!=null) {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the transaction that the list row added to the back stack, so the container
                // shows the previous fragment again.
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Returns the label prefix for the status and, as a side effect, colors the header:
     * pratesisNewBlue for APPROVE, pratesisOrangeOld for REJECTED and CANCEL, and white for DRAFT
     * and PENDING.
     */
    private String getStatusString(LeaveStatus status){
        String value=null;
        if(status == LeaveStatus.APPROVE) {
            // getResources needs the fragment to be attached to an activity, which holds while
            // onCreateView runs.
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
            value = "Approved on ";
        } else if (status == LeaveStatus.REJECTED) {
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            value = "Rejected on ";
        } else if (status == LeaveStatus.DRAFT) {
            leaveDetailStatus.setTextColor(Color.WHITE);
            value = "Draft from ";
        } else if(status == LeaveStatus.PENDING){
            leaveDetailStatus.setTextColor(Color.WHITE);
            value = "Pending Since ";
        } else if(status == LeaveStatus.CANCEL){
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            value = "Canceled on ";
        }
        return value;
    }
}
