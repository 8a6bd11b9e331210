/*
 * Builds the list-row view for an approved overtime request from one OvertimeModel. The
 * constructor only stores the context, the model and a fragment transaction supplied by the
 * caller. getView inflates the approved layout, fills the model's employee name, date, project and
 * hour length into labels that share one typeface, and wires the third button. Tapping that button
 * shows an OvertimeDetail for the same model in fragment_container through the stored transaction.
 * It then swaps in a fresh transaction from the activity, so context must be a FragmentActivity.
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

public class OvertimeRequestApproved implements Overtime{

    private Context context;
    private View view;
    private OvertimeModel model;
    /**
     * This transaction is supplied by the caller. button3 runs replace, addToBackStack and commit
     * on it, then begins a new one for the next tap.
     */
    private FragmentTransaction _fragmentTransaction;

    private TextView overtimeEmployeeNameLabel, overtimeDateLabel, overtimeProjectLabel, overtimeLengthLabel, OvertimeDataID, overtimeStatusLabel;
    private TextView overtimeEmployeeNameValue, overtimeDateValue, overtimeProjectValue, overtimeLengthValue;
    private RelativeLayout button1, button2, button3;

    /**
     * No widgets exist yet: every view field stays null until getView runs, and each later getView
     * call rebinds them to the newly inflated tree.
     */
    public OvertimeRequestApproved(Context context, OvertimeModel model, FragmentTransaction fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // With a null root, the inflated view is not attached to any parent and the root's layout_
        // attributes are not applied against one; a new view tree is built on every call.
        view = inflater.inflate(R.layout.fragment_overtime_request_approved, null);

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

        // Each of these labels must exist in the inflated layout; a missing id leaves its field
        // null, and the call here throws NullPointerException.
        overtimeEmployeeNameLabel.setTypeface(Font.gothamLight(context));
        overtimeEmployeeNameValue.setTypeface(Font.gothamLight(context));
        overtimeDateLabel.setTypeface(Font.gothamLight(context));
        overtimeDateValue.setTypeface(Font.gothamLight(context));
        overtimeProjectLabel.setTypeface(Font.gothamLight(context));
        overtimeProjectValue.setTypeface(Font.gothamLight(context));
        overtimeLengthLabel.setTypeface(Font.gothamLight(context));
        overtimeLengthValue.setTypeface(Font.gothamLight(context));
        overtimeStatusLabel.setTypeface(Font.gothamLight(context));

        // Only the value labels get model data; the captions and the status label keep the text
        // the layout defines.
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
                OvertimeDetail fragment = new OvertimeDetail(context, model);
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                // commit schedules the replace to run later rather than at once, and the same
                // transaction cannot be committed a second time.
                _fragmentTransaction.commit();
                // This cast throws ClassCastException when context is not a FragmentActivity, and
                // by then the commit above has already been scheduled.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        return view;
    }
}
