/*
 * Builds the list-row view for a canceled overtime request from one OvertimeModel, with CANCELED
 * as its status text. getView inflates the layout and looks up the widgets. It then overrides the
 * status label, gives the labels one typeface and fills in the model's employee name, date,
 * project and hour length. Only the third button navigates: it commits the caller's transaction to
 * show an OvertimeDetail for the same model in fragment_container, adds it to the back stack, and
 * begins a replacement transaction from the activity, which requires context to be a
 * FragmentActivity.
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

public class OvertimeRequestCanceled implements Overtime{

    private Context context;
    private View view;
    private OvertimeModel model;
    /**
     * The caller supplies this transaction, and the button3 listener replaces it after each commit
     * because a committed transaction cannot be committed again.
     */
    private FragmentTransaction _fragmentTransaction;

    private TextView overtimeEmployeeNameLabel, overtimeDateLabel, overtimeProjectLabel, overtimeLengthLabel, OvertimeDataID, overtimeStatusLabel;
    private TextView overtimeEmployeeNameValue, overtimeDateValue, overtimeProjectValue, overtimeLengthValue;
    private RelativeLayout button1, button2, button3;

    public OvertimeRequestCanceled(Context context, OvertimeModel model, FragmentTransaction fragmentTransaction){
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        // Reuses the rejected layout with a different status label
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

        // This text replaces whatever status text the inflated layout defines, and it is the only
        // caption this class changes.
        overtimeStatusLabel.setText("CANCELED");

        // Every label used here must be present in the layout; a missing id leaves its field null,
        // and this call throws NullPointerException.
        overtimeEmployeeNameLabel.setTypeface(Font.gothamLight(context));
        overtimeEmployeeNameValue.setTypeface(Font.gothamLight(context));
        overtimeDateLabel.setTypeface(Font.gothamLight(context));
        overtimeDateValue.setTypeface(Font.gothamLight(context));
        overtimeProjectLabel.setTypeface(Font.gothamLight(context));
        overtimeProjectValue.setTypeface(Font.gothamLight(context));
        overtimeLengthLabel.setTypeface(Font.gothamLight(context));
        overtimeLengthValue.setTypeface(Font.gothamLight(context));
        overtimeStatusLabel.setTypeface(Font.gothamLight(context));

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
                // replace removes whatever fragment currently fills fragment_container and shows
                // the detail in its place; addToBackStack(null) lets the back button restore the
                // previous fragment.
                _fragmentTransaction.replace(R.id.fragment_container, fragment);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // The old transaction is spent after commit, so a new one is begun here for the
                // next tap; the cast fails with ClassCastException if context is not a
                // FragmentActivity.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        // The returned root is also kept in the view field, which the next getView call
        // overwrites.
        return view;
    }
}
