/*
 * Builds the list row for an approved overtime entry and links it to the entry's detail screen.
 * getView inflates a new layout on each call, ignoring convertView, and looks up the row's views
 * into fields. It applies the Font.gothamLight typeface to the labels and values and fills in
 * date, project and hour length from the model. The third button pushes an OvertimeDetail for the
 * same model through the transaction held in _fragmentTransaction, which the listener replaces
 * after each commit.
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

public class OvertimeDataApproved implements Overtime {
    /**
     * Owned by this row and replaced after every commit, so each row keeps its own pending
     * transaction between taps.
     */
    private FragmentTransaction _fragmentTransaction;
    /**
     * Must be a FragmentActivity, because the click listener casts it to get the support fragment
     * manager.
     */
    private Context context;
    private OvertimeModel model;
    private TextView OvertimeDataID;
    private TextView overtimeDateLabel;
    private TextView overtimeDateValue;
    private TextView overtimeProjectLabel;
    private TextView overtimeProjectValue;
    private TextView overtimeLengthLabel;
    private TextView overtimeLengthValue;
    private TextView overtimeStatusLabel;
    private RelativeLayout button1;
    private RelativeLayout button2;
    private RelativeLayout button3;
    private View view;

    public OvertimeDataApproved(Context context, OvertimeModel model, FragmentTransaction fragmentTransaction) {
        this.context = context;
        this.model = model;
        this._fragmentTransaction = fragmentTransaction;
    }

    /**
     * The view fields are reassigned here on each call, so they always refer to the most recently
     * inflated row.
     */
    @Override
    public View getView(LayoutInflater mInflater, View convertView) {
        view = mInflater.inflate(R.layout.fragment_overtime_data_approved,null);
        OvertimeDataID = (TextView)view.findViewById(R.id.textView_overtimeDataID);
        overtimeDateLabel = (TextView)view.findViewById(R.id.textView_overtimeDataDateLabel);
        overtimeDateValue = (TextView)view.findViewById(R.id.textView_overtimeDataDateValue);
        overtimeProjectLabel = (TextView)view.findViewById(R.id.textView_overtimeDataProjectLabel);
        overtimeProjectValue = (TextView)view.findViewById(R.id.textView_overtimeDataProjectValue);
        overtimeLengthLabel = (TextView)view.findViewById(R.id.textView_overtimeDataOvertimeLabel);
        overtimeLengthValue = (TextView)view.findViewById(R.id.textView_overtimeDataOvertimeValue);
        overtimeStatusLabel = (TextView)view.findViewById(R.id.textView_overtimeDataLabel);
        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton2);
        button3 = (RelativeLayout) view.findViewById(R.id.relativeLayout_overtimeDataButton3);
        overtimeDateLabel.setTypeface(Font.gothamLight(context));
        overtimeDateValue.setTypeface(Font.gothamLight(context));
        overtimeProjectLabel.setTypeface(Font.gothamLight(context));
        overtimeProjectValue.setTypeface(Font.gothamLight(context));
        overtimeLengthLabel.setTypeface(Font.gothamLight(context));
        overtimeLengthValue.setTypeface(Font.gothamLight(context));
        // The status label gets only the font here, so its text comes from the approved layout.
        overtimeStatusLabel.setTypeface(Font.gothamLight(context));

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
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment receives the same model object the row displays.
                OvertimeDetail overtimeDetail = new OvertimeDetail(context, model);
                // This commits the transaction passed in at construction. A FragmentTransaction
                // can be committed only once, so a new one follows for the next tap.
                // This replaces the container content and adds to the back stack, so Back returns
                // to the list.
                _fragmentTransaction.replace(R.id.fragment_container, overtimeDetail);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // The cast runs after the commit, so a context that is not a FragmentActivity
                // throws only after the detail screen has been queued.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });
        return view;
    }
}
