/*
 * Builds the KPI performance card from fixed content only. getView inflates its layout and looks
 * up the title, the total, and the learning, discipline, teamwork and self-development labels and
 * values. It gives each of them the light typeface and sets every value to "N/A". No data is
 * fetched, so the card always shows placeholders.
 */
package zp.satu.pratesisBETA.Fragments.Profiles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zp.satu.pratesisBETA.Interfaces.Profile;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.Font;

public class ProfileKpi implements Profile{

    private Context context;
    private TextView kpiTitile, kpiNumber, kpiLearningText, kpiLearningNumber, kpiDisciplineText, kpiDisciplineNumber, kpiTeamWorkText, kpiTeamWorkNumber,
            kpiSelfDevText, kpiSelfDevNumber;

    public ProfileKpi(Context context){
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView) {

        // Inflated with a null parent, so the root's layout parameters are not resolved against a
        // container; convertView is ignored and a new view is built on every call.
        View view = layoutInflater.inflate(R.layout.fragment_profile_kpi_performance, null);

        // The title uses the textView_leaveOverviewText id, the same id the other profile cards
        // look up in their own layouts.
        kpiTitile = (TextView)view.findViewById(R.id.textView_leaveOverviewText);
        kpiNumber = (TextView)view.findViewById(R.id.textView_profileKpiNumber);

        kpiLearningText = (TextView)view.findViewById(R.id.textView_profileKpiLearningText);
        kpiLearningNumber = (TextView)view.findViewById(R.id.textView_profileKpiLearningNumber);

        kpiDisciplineText = (TextView)view.findViewById(R.id.textView_profileKpiDisciplineText);
        kpiDisciplineNumber = (TextView)view.findViewById(R.id.textView_profileKpiDisciplineNumber);

        kpiTeamWorkText = (TextView)view.findViewById(R.id.textView_profileKpiTeamworkText);
        kpiTeamWorkNumber = (TextView)view.findViewById(R.id.textView_profileKpiTeamWorkNumber);

        kpiSelfDevText = (TextView)view.findViewById(R.id.textView_profileKpiSelfdevText);
        kpiSelfDevNumber = (TextView)view.findViewById(R.id.textView_profileKpiSelfdevNumber);

        kpiTitile.setTypeface(Font.gothamLight(context));
        kpiNumber.setTypeface(Font.gothamLight(context));
        kpiLearningText.setTypeface(Font.gothamLight(context));
        kpiLearningNumber.setTypeface(Font.gothamLight(context));
        kpiDisciplineText.setTypeface(Font.gothamLight(context));
        kpiDisciplineNumber.setTypeface(Font.gothamLight(context));
        kpiTeamWorkText.setTypeface(Font.gothamLight(context));
        kpiTeamWorkNumber.setTypeface(Font.gothamLight(context));
        kpiSelfDevText.setTypeface(Font.gothamLight(context));
        kpiSelfDevNumber.setTypeface(Font.gothamLight(context));

        // These values are fixed placeholders; nothing in this class sets real scores.
        kpiNumber.setText("N/A");
        kpiLearningNumber.setText("N/A");
        kpiDisciplineNumber.setText("N/A");
        kpiTeamWorkNumber.setText("N/A");
        kpiSelfDevNumber.setText("N/A");

        return view;
    }
}
