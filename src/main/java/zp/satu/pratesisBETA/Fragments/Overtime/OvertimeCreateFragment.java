/*
 * Form fragment for filing an overtime request. A DatePickerDialog writes the chosen day into
 * myCalendar and into two strings: one shown in the date field and one kept in overtimeDate for
 * the request. The submit handler reads overtimeDate and the two text fields, shows a progress
 * overlay, and posts everything through BKTask to URLList.urlOvertimeCreate. When the task
 * finishes, the overlay is hidden, the server's msg is toasted, and a status of "true" pops this
 * fragment off the back stack. overtimeDate stays null until a date has been picked.
 */
package zp.satu.pratesisBETA.Fragments.Overtime;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class OvertimeCreateFragment extends Fragment{
    Context context;
    View view;
    TextView dateLabel;
    TextView date;
    TextView hourLabel;
    TextView descriptionLabel;
    TextView submitLabel;
    LinearLayout submitButton;

    EditText hour;
    EditText description;

    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener date1;

    String overtimeDate;

    RelativeLayout progressBar;

    public OvertimeCreateFragment(){

    };

    /**
     * Font lookups and the date dialog use this context, so the fragment only has one when it is
     * built with this constructor.
     */
    public OvertimeCreateFragment(Context context){
        this.context = context;
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_overtime_create, container, false);

        dateLabel = (TextView)view.findViewById(R.id.textView_createOvertimeDateLabel);
        date = (TextView)view.findViewById(R.id.textView_createOvertimeDate);
        hourLabel = (TextView)view.findViewById(R.id.textView_createOvertimeHourLabel);
        descriptionLabel = (TextView)view.findViewById(R.id.textView_createOvertimeDescriptionLabel);
        submitLabel = (TextView)view.findViewById(R.id.textView_createOvertimeSubmitLabel);
        hour = (EditText)view.findViewById(R.id.editText_createOvertimeHour);
        description = (EditText)view.findViewById(R.id.editText_createOvertimeDescription);
        submitButton = (LinearLayout)view.findViewById(R.id.linearLayout_createOvertimeButton);
        progressBar = (RelativeLayout) view.findViewById(R.id.relativeLayout_createOvertimeProgressbar);
        // The overlay starts hidden and is shown only while a submission is in flight.
        progressBar.setVisibility(view.INVISIBLE);
        // swallow touches while the progress overlay is shown
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dateLabel.setTypeface(Font.gothamLight(context));
        date.setTypeface(Font.gothamLight(context));
        hourLabel.setTypeface(Font.gothamLight(context));
        descriptionLabel.setTypeface(Font.gothamLight(context));
        submitLabel.setTypeface(Font.gothamLight(context));


        // myCalendar starts at the current date and time and keeps the last picked day, so
        // reopening the dialog starts from the previous choice.
        myCalendar = Calendar.getInstance();
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                // Locale.US keeps month names and digits the same on every device, which matters
                // for the yyyy-MM-dd value sent to the server.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

                date.setText(sdf.format(myCalendar.getTime()));
                myFormat = "yyyy-MM-dd";
                sdf = new SimpleDateFormat(myFormat, Locale.US);

                overtimeDate = sdf.format(myCalendar.getTime());
            }

        };

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(view.VISIBLE);
                BKTask task = new BKTask(){
                    @Override
                    public void onTaskFinish(String output) {
                        // The overlay is hidden before parsing, so it is cleared even when the
                        // output is not valid JSON or lacks status or msg, since that exception is
                        // caught below.
                        progressBar.setVisibility(view.INVISIBLE);
                        try {
                            JSONObject object = new JSONObject(output);
                            String status = object.getString("status");
                            String msg = object.getString("msg");
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            // Only the exact text "true" leaves the form; any other status keeps
                            // the entered values on screen after the toast.
                            if(status.equals("true")){
                                getFragmentManager().popBackStack();
                            }
                        }catch (Exception e){

                        }
                    }
                };
                task.setRequestMethod(RequestMethod.POST);
                ArrayList<Parameter> param = new ArrayList<>();
                // The user ID and access token come from StaticData.loginDataModel, which must
                // have been filled in by login before this runs.
                param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                // The same day goes into both from_date and to_date, so each request covers a
                // single date. Hour is sent as typed, and status is always "pending".
                param.add(new Parameter("from_date", overtimeDate));
                param.add(new Parameter("to_date", overtimeDate));
                param.add(new Parameter("hour", hour.getText().toString()));
                param.add(new Parameter("description", description.getText().toString()));
                param.add(new Parameter("status", "pending"));
                task.taskPrepare(param, null);
                task.execute(URLList.urlOvertimeCreate);
            };
        });
        return view;
    }
}
