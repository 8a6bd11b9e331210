/*
 * Builds the work-hour card from placeholder content. getView inflates its layout and finds the
 * total, percent, leave and late labels and values. It applies the light typeface to all seven and
 * sets every value to "N/A". Nothing is fetched or updated afterwards, and convertView is not
 * reused, so each call returns a fresh view.
 */
package zp.satu.pratesisBETA.Fragments.Profiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Profile;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class ProfileWorkhour implements Profile{

    private Context context;
    private TextView workhourText, workhourNumber, workhourPercent, workhourLeaveText, workhourLeaveNumber, workhourLateText, workhourLateNumber;

    public ProfileWorkhour(Context context){
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView) {

        // A null parent means the root's layout parameters are not resolved against a container at
        // inflation time.
        View view = layoutInflater.inflate(R.layout.fragment_profile_workhour, null);

        workhourText = (TextView)view.findViewById(R.id.textView_leaveOverviewText);
        workhourNumber = (TextView)view.findViewById(R.id.textView_profileWorkhourNumber);
        workhourPercent = (TextView)view.findViewById(R.id.textView_profileWorkhourPercent);

        workhourLeaveText = (TextView)view.findViewById(R.id.textView_profileWorkhourLeavetext);
        workhourLeaveNumber = (TextView)view.findViewById(R.id.textView_profileWorkhourLeaveNumber);

        workhourLateText = (TextView)view.findViewById(R.id.textView_profileWorkhourLateText);
        workhourLateNumber = (TextView)view.findViewById(R.id.textView_profileWorkhourLateNumber);

        workhourText.setTypeface(Font.gothamLight(context));
        workhourNumber.setTypeface(Font.gothamLight(context));
        workhourPercent.setTypeface(Font.gothamLight(context));
        workhourLeaveText.setTypeface(Font.gothamLight(context));
        workhourLeaveNumber.setTypeface(Font.gothamLight(context));
        workhourLateText.setTypeface(Font.gothamLight(context));
        workhourLateNumber.setTypeface(Font.gothamLight(context));

        // No code in this class replaces these four placeholders, so the card always reads "N/A".
        workhourNumber.setText("N/A");
        workhourPercent.setText("N/A");
        workhourLeaveNumber.setText("N/A");
        workhourLateNumber.setText("N/A");

        return view;
    }
}
