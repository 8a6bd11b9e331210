/*
 * Builds an overview card through Overtime.getView instead of a Fragment lifecycle view: it
 * inflates the layout, applies the light typeface to every text, fills the three count fields and
 * wires two navigation buttons. Both buttons replace the contents of fragment_container and push
 * onto the back stack, using the shared _fragmentTransaction field, so they depend on each other's
 * renewal of that field.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zp.satu.pratesisBETA.Fragments.OvertimeRequestHomeFragment;
import zp.satu.pratesisBETA.Interfaces.Overtime;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

/**
 * Overview card with three counts and two buttons: one opens the request home screen, the other
 * opens the create form. Navigation first uses the transaction handed in by the caller, then a new
 * one after each commit.
 */
public class OvertimeOverview implements Overtime {
    private Context context;
    /**
     * A FragmentTransaction can be committed only once, so each click commits this one and then
     * replaces it with a fresh transaction. Because both buttons share the field, whichever is
     * pressed next uses the renewed transaction.
     */
    FragmentTransaction _fragmentTransaction;

    private TextView ooText;
    private TextView ooNumber;
    private TextView ooOvertimeText;
    private TextView ooOvertimeNumber;
    private TextView ooRemainingText;
    private TextView ooRemainingNumber;

    private TextView button1Text;
    private TextView button2Text;
    private RelativeLayout button1;
    private RelativeLayout button2;

    public OvertimeOverview(Context context, FragmentTransaction _fragmentTransaction) {
        this.context = context;
        this._fragmentTransaction = _fragmentTransaction;
    }

    @Override
    public View getView(LayoutInflater inflater, View contentView) {
        View view = inflater.inflate(R.layout.fragment_overtime_overview, null);
        ooText = (TextView) view.findViewById(R.id.textView_overtimeOverviewText);
        ooNumber = (TextView) view.findViewById(R.id.textView_overtimeOverviewNumber);
        ooOvertimeText = (TextView) view.findViewById(R.id.textView_overtimeOverviewOvertimeText);
        ooOvertimeNumber = (TextView) view.findViewById(R.id.textView_overtimeOverviewOvertimeNumber);
        ooRemainingText = (TextView) view.findViewById(R.id.textView_overtimeOverviewRemainingText);
        ooRemainingNumber = (TextView) view.findViewById(R.id.textView_overtimeOverviewRemainingNumber);

        button1Text = (TextView) view.findViewById(R.id.textView_leaveOverviewButton1Text);
        button2Text = (TextView) view.findViewById(R.id.textView_leaveOverviewButton2Text);
        button1 = (RelativeLayout) view.findViewById(R.id.relativeLayout_OvertimeOverviewButton1);
        button2 = (RelativeLayout) view.findViewById(R.id.relativeLayout_OvertimeOverviewButton2);

        ooText.setTypeface(Font.gothamLight(context));
        ooNumber.setTypeface(Font.gothamLight(context));
        ooOvertimeText.setTypeface(Font.gothamLight(context));
        ooOvertimeNumber.setTypeface(Font.gothamLight(context));
        ooRemainingText.setTypeface(Font.gothamLight(context));
        ooRemainingNumber.setTypeface(Font.gothamLight(context));

        button1Text.setTypeface(Font.gothamLight(context));
        button2Text.setTypeface(Font.gothamLight(context));

        // The three counts are set to the literal N/A here, and nothing in this class changes them
        // afterwards.
        ooNumber.setText("N/A");
        ooOvertimeNumber.setText("N/A");
        ooRemainingNumber.setText("N/A");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = new OvertimeRequestHomeFragment(context);
                _fragmentTransaction.replace(R.id.fragment_container, f);
                // addToBackStack(null) makes Back undo the replace and restore whatever
                // fragment_container held before.
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                // context must be a FragmentActivity; any other Context makes this cast throw
                // ClassCastException after the commit has already been made.
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as button1 but opens OvertimeCreateFragment; keep the
                // commit-then-renew order, because committing the same transaction twice throws
                // IllegalStateException.
                Fragment f = new OvertimeCreateFragment(context);
                _fragmentTransaction.replace(R.id.fragment_container, f);
                _fragmentTransaction.addToBackStack(null);
                _fragmentTransaction.commit();
                _fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            }
        });

        return view;
    }
}
