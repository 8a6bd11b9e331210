/*
 * Builds one list row for a draft overtime record. getView inflates the draft row layout, gives
 * its labels and values the light typeface from Font, and fills the date, project and hour-length
 * values from the OvertimeModel passed to the constructor. Of the three tap areas, only the third
 * has an action. It replaces the fragment container with an OvertimeDetailDraft for the same
 * model, adds that change to the back stack, and prepares a fresh FragmentTransaction for the next
 * tap. The Context must be a FragmentActivity, because that handler casts it to reach the support
 * fragment manager.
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

public class OvertimeDataDraft implements Overtime{

	private View view;
	private RelativeLayout button1,button2, button3;
	private TextView overtimeDateLabel, overtimeDateValue;
	private TextView overtimeProjectLabel,overtimeProjectValue;
	private TextView overtimeLengthLabel,overtimeLengthValue;
	private TextView overtimeStatusLabel,OvertimeDataID;
	
	private OvertimeModel model;
	private Context context;
	/**
	 * The transaction the third tap area will commit next. After each commit it is swapped for a
	 * new one, so this field always holds an uncommitted transaction.
	 */
	private FragmentTransaction _fragmentTransaction;

	/**
	 * context supplies the typeface and is cast to FragmentActivity in the third tap handler.
	 * model feeds both this row and the detail screen. ft is the first transaction that handler
	 * commits.
	 */
	public OvertimeDataDraft(Context context,OvertimeModel model,FragmentTransaction ft){
		this.context = context;
		this.model = model;
		this._fragmentTransaction = ft;
	}
	
	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		
		// Every call inflates a new view with no parent and reassigns each field from it.
		// convertView is not consulted.
		view = inflater.inflate(R.layout.fragment_overtime_data_draft, null);
		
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
		
		// Set Font Here
		overtimeDateLabel.setTypeface(Font.gothamLight(context));
		overtimeDateValue.setTypeface(Font.gothamLight(context));
		
		overtimeProjectLabel.setTypeface(Font.gothamLight(context));
		overtimeProjectValue.setTypeface(Font.gothamLight(context));
		
		overtimeLengthLabel.setTypeface(Font.gothamLight(context));
		overtimeLengthValue.setTypeface(Font.gothamLight(context));
		
		overtimeStatusLabel.setTypeface(Font.gothamLight(context));
		
		// Only the three value fields get text here. The label texts come from the layout.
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
			public void onClick(View arg0) {
				
				// The detail fragment receives the same model object this row displays.
				OvertimeDetailDraft draft = new OvertimeDetailDraft(context, model);

				// Commits the transaction handed to the constructor. A FragmentTransaction can be
				// committed only once, so a new one follows the commit for the next tap.
				_fragmentTransaction.replace(R.id.fragment_container, draft);
				// With an unnamed back-stack entry, the Back key reverses the replace and shows
				// the list again.
				_fragmentTransaction.addToBackStack(null);
				_fragmentTransaction.commit();
				_fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
				
				
			}
		});
		
		return view;
	}
}
