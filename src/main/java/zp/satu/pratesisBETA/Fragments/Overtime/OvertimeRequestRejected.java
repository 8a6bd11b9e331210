/*
 * Builds the list-row view for a rejected overtime request from one OvertimeModel. getView
 * inflates the rejected layout, looks up its labels and three button areas, applies one typeface
 * and fills the value labels from the model. Only the third button navigates. Through the
 * transaction handed to the constructor, it replaces fragment_container with an OvertimeDetail for
 * the same model, adds the change to the back stack and commits. It then takes a new transaction
 * from the activity's support fragment manager.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.Model.OvertimeModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class OvertimeRequestRejected implements Overtime{

    private Context context;
    private View view;
    private OvertimeModel model;
    private FragmentTransaction _fragmentTransaction;

    private TextView overtimeEmployeeNameLabel, overtimeDateLabel, overtimeProjectLabel, overtimeLengthLabel, OvertimeDataID, overtimeStatusLabel;
    private TextView overtimeEmployeeNameValue, overtimeDateValue, overtimeProjectValue, overtimeLengthValue;
    private RelativeLayout button1, button2, button3;

    /**
     * The constructor only stores references; the button3 listener uses the transaction and then
     * swaps it out, so this instance's copy changes after the first tap.
     */
    public OvertimeRequestRejected(Context context, OvertimeModel model, FragmentTransaction fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // The status text shown comes from this layout, since this class never sets the status
        // label itself.
        view = inflater.inflate(R.layout.fragment_overtime_request_rejected, null);

        OvertimeDataID = (TextView) view.findViewById(R.id.textView_overtimeDataID);
        overtimeEmployeeNameLabel = (TextView) view.findViewById(R.id.textView_overtimeDataEmployeeNameLabel);
        overtimeEmployeeNameValue = (TextView) view.findViewById(R.id.textView_overtimeDataEmployeeNameValue);
        overtimeDateLabel = (TextView) view.findViewById(R.id.textView_overtimeDataDateLabel);
        overtimeDateValue = (TextView) view.findViewById(R.id.textView_overtimeDataDateValue);
        overtimeProjectLabel = (TextView) view.findViewById(R.id.textView_overtimeDataProjectLabel);
        overtimeProjectValue = (TextView) view.findViewById(R.id.textView_overtimeDataProjectValue);
        overtimeLengthLabel = (TextView) view.findViewById(R.id.textView_overtimeDataOvertimeLabel);
        overtimeLengthValue = (TextView) view.findViewById(R.id.textView_overtimeDataOvertimeValue);

        overtimeStatusLabel = (TextView) view.findViewById(R.id.textView_overtimeDataLabel);

        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton3);

        // A missing id in the layout leaves the matching field null, and its typeface call here
        // would throw NullPointerException.
        overtimeEmployeeNameLabel.setTypeface(Font.gothamLight(context));
        overtimeEmployeeNameValue.setTypeface(Font.gothamLight(context));
        overtimeDateLabel.setTypeface(Font.gothamLight(context));
        overtimeDateValue.setTypeface(Font.gothamLight(context));
        overtimeProjectLabel.setTypeface(Font.gothamLight(context));
        overtimeProjectValue.setTypeface(Font.gothamLight(context));
        overtimeLengthLabel.setTypeface(Font.gothamLight(context));
        overtimeLengthValue.setTypeface(Font.gothamLight(context));
        overtimeStatusLabel.setTypeface(Font.gothamLight(context));

        // These four values are bound once per getView call; a later change to the model shows
        // only after getView runs again.
        overtimeEmployeeNameValue.setText(model.getEmployeeName());
        overtimeDateValue.setText(model.getDate());
        overtimeProjectValue.setText(model.getProject());
        overtimeLengthValue.setText(model.getHourLength());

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

        // Opens the overtime detail screen
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment is built from the same context and model that this row
                // displays.
                OvertimeDetail fragment = new OvertimeDetail(context, model);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                // commit schedules the change for later, and a transaction that has been committed
                // cannot be committed again.
                _fragmentTransaction.commit();
                // This begins the transaction the next tap will use; the cast throws
                // ClassCastException when context is not a FragmentActivity.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        return view;
    }
}
