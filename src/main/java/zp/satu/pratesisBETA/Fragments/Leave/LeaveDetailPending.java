/*
 * Shows one pending leave request from the fragment_leave_detail_pending layout. onCreateView
 * binds the views, sets the light typeface on each, fills them from the model supplied to the
 * two-argument constructor and wires the buttons. The status line gets its prefix and its color
 * from getStatusString, which writes to leaveDetailStatus and so must run after the views are
 * found. The first button only shows a snackbar; the second closes the screen by popping the back
 * stack.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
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

public class LeaveDetailPending extends Fragment {
    private TextView
            leaveDetailNameLabel,
            leaveDetailNameValue,
            leaveDetailstartDateLabel,
            leaveDetailStartDateValue,
            leaveDetailEndDateLabel,
            leaveDetailEndDateValue,
            leaveDetailReasonLabel,
            leaveDetailReasonValue,
            leaveDetailDescriptionLabel,
            leaveDetailDescriptionValue,
            leaveDetailResponseLabel,
            leaveDetailResponseValue,
            buttonLabel,
            leaveDetailStatus;

    private RelativeLayout
            button1,
            button2;

    /**
     * Read for every typeface call in onCreateView; only the two-argument constructor sets it.
     */
    private Context context;
    /**
     * Supplies all displayed text and is dereferenced without a check, so it has to be non-null
     * before the view is created.
     */
    private LeaveModel model;

    /**
     * Leaves context and model null; the values onCreateView reads come only from the other
     * constructor.
     */
    public LeaveDetailPending() {

    }

    public LeaveDetailPending(Context context, LeaveModel model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_leave_detail_pending, container, false);

        // Views are bound first because every later step, including getStatusString, writes to
        // them.
        leaveDetailStatus               = (TextView)view.findViewById(R.id.textView_leaveDetailStatus);
        leaveDetailNameLabel            = (TextView)view.findViewById(R.id.textView_leaveDetailEmployeeNameLabel);
        leaveDetailNameValue            = (TextView)view.findViewById(R.id.textView_leaveDetailEmployeeNameValue);
        leaveDetailstartDateLabel       = (TextView)view.findViewById(R.id.textView_leaveDetailStartDateLabel);
        leaveDetailStartDateValue       = (TextView)view.findViewById(R.id.textView_leaveDetailStartDateValue);
        leaveDetailEndDateLabel         = (TextView)view.findViewById(R.id.textView_leaveDetailEndDateLabel);
        leaveDetailEndDateValue         = (TextView)view.findViewById(R.id.textView_leaveDetailEndDateValue);
        leaveDetailReasonLabel          = (TextView)view.findViewById(R.id.textView_leaveDetailReasonLabel);
        leaveDetailReasonValue          = (TextView)view.findViewById(R.id.textView_leaveDetailReasonValue);
        leaveDetailDescriptionLabel     = (TextView)view.findViewById(R.id.textView_leaveDetailDescriptionLabel);
        leaveDetailDescriptionValue     = (TextView)view.findViewById(R.id.textView_leaveDetailDescriptionValue);
        leaveDetailResponseLabel        = (TextView)view.findViewById(R.id.textView_leaveDetailResponseLabel);
        leaveDetailResponseValue        = (TextView)view.findViewById(R.id.textView_leaveDetailResponseValue);
        buttonLabel                     = (TextView)view.findViewById(R.id.textView_leaveDetailButtonLabel);
        button1                         = (RelativeLayout)view.findViewById(R.id.relativeLayout_leaveDetailButton1);
        button2                         = (RelativeLayout)view.findViewById(R.id.relativeLayout_leaveDetailButton2);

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

        // The prefix is joined directly to the last-update date, so a pending request reads
        // "Pending Since " followed by that date, in white.
        leaveDetailStatus       .setText(getStatusString(model.getStatus()) + model.getLastUpdateDate());
        leaveDetailNameValue    .setText(model.getEmployeeName());
        leaveDetailStartDateValue.setText(model.getStartDate());
        leaveDetailEndDateValue.setText(model.getEndDate());
        leaveDetailReasonValue  .setText(model.getReasonShort());
        leaveDetailDescriptionValue.setText(model.getDescription());

        // When the response is an empty string, label and value are both set to GONE so the layout
        // closes up the empty row.
        if(!model.getResponse().equals("")) {
            leaveDetailResponseValue.setText(model.getResponse());
        }
        else {
            leaveDetailResponseLabel.setVisibility(leaveDetailResponseLabel.GONE);
            leaveDetailResponseValue.setVisibility(leaveDetailResponseLabel.GONE);
        }

        // Only button1 is guarded against a missing view; button2 is used directly, so this layout
        // must contain its id.
        if (button1!=null){
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Snackbar.make(view, "Will be implemented soon!", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Pops the top back-stack entry, returning to the screen that added this fragment;
                // the manager is looked up at click time.
                LeaveDetailPending.this.getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Maps APPROVE, REJECTED, DRAFT and PENDING to a display prefix and recolors the status line
     * to match, using resource colors for the first two and white for the others. Any other value
     * leaves the color untouched and returns null.
     */
    private String getStatusString(LeaveStatus status) {
        String returnString = null;

        if (status == LeaveStatus.APPROVE) {
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisNewBlue));
            returnString = "Approved on ";
        }
        else if (status == LeaveStatus.REJECTED) {
            leaveDetailStatus.setTextColor(getResources().getColor(R.color.pratesisOrangeOld));
            returnString = "Rejected on ";
        }
        else if (status == LeaveStatus.DRAFT) {
            leaveDetailStatus.setTextColor(Color.WHITE);
            returnString = "Draft from ";
        }
        else if (status == LeaveStatus.PENDING) {
            leaveDetailStatus.setTextColor(Color.WHITE);
            returnString = "Pending Since ";
        }

        return returnString;
    }
}
