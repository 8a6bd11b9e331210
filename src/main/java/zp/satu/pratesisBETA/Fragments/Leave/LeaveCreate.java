/*
 * Builds a form for submitting a leave request. It loads the leave types from the server into one
 * spinner, offers a fixed full-day or half-day choice in another, lets the user pick start and end
 * dates through date dialogs, and posts everything on submit. Spinner and dialog callbacks write
 * the chosen values into the selectedLeaveTypeID, selectedLeaveDayID, fromDate and toDate fields,
 * which the submit handler reads later. Both requests carry the logged-in user's id and access
 * token from StaticData, so login data must be set before the view is created. A create that
 * returns status "true" pops this fragment off the back stack.
 */
package zp.satu.pratesisBETA.Fragments.Leave;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

/**
 * Implements BackgroundTask so it can pass itself to each BKTask through taskPrepare. Its own
 * onTaskFinish does nothing; each request's result is handled by the onTaskFinish of its anonymous
 * BKTask subclass instead.
 */
public class LeaveCreate extends Fragment implements BackgroundTask {

    View view;
    TextView leaveTypeLabel;
    TextView leaveDayLabel;
    TextView leaveFromLabel;
    TextView leaveToLabel;
    TextView reasonLabel;
    TextView submitLabel;
    Spinner leaveTypeSpinner;
    Spinner leaveDaySpinner;
    TextView leaveFrom;
    TextView leaveTo;
    EditText reason;
    LinearLayout submitButton;
    /**
     * Set only by the one-argument constructor and used for fonts, toasts, adapters and date
     * dialogs; with the no-argument constructor it stays null.
     */
    Context context;
    RelativeLayout progressbar;
    BackgroundTask backgroundTask;

    /**
     * Shared by both date listeners, so each dialog opens on the date last picked in either one;
     * it starts at the current date.
     */
    Calendar myCalendar;

    DatePickerDialog.OnDateSetListener date1;
    DatePickerDialog.OnDateSetListener date2;

    String[] leaveTypeTexts;
    String[] leaveDaysTexts;

    /**
     * Both stay empty until a date is picked, and the submit handler sends nothing while either is
     * empty. Once set, they hold the yyyy-MM-dd form sent to the server.
     */
    String fromDate = "";
    String toDate = "";

    /**
     * Each array runs parallel to its text array, so spinner position i maps to the id at index i.
     */
    int[] leaveDaysIDs;
    int[] leaveTypeIDs;

    /**
     * These hold server ids, not spinner positions, and become the leavetype_id and leaveday
     * parameters; selectedLeaveTypeID stays 0 until the type list loads.
     */
    int selectedLeaveTypeID;
    int selectedLeaveDayID;

    public LeaveCreate(){}
    public LeaveCreate(Context context){
        this.context = context;
        // The fragment keeps a reference to itself so the click handler and the type request can
        // hand it to taskPrepare.
        this.backgroundTask = this;
    }
    @Override
    public void onTaskFinish(String result) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_leave_create, container, false);
        leaveTypeLabel = (TextView)view.findViewById(R.id.textView_createLeaveLeaveTypeLabel);
        leaveDayLabel = (TextView)view.findViewById(R.id.textView_createLeaveLeaveDayLabel);
        leaveFromLabel = (TextView)view.findViewById(R.id.textView_createLeaveLeaveFromLabel);
        leaveToLabel = (TextView)view.findViewById(R.id.textView_createLeaveLeaveToLabel);
        reasonLabel = (TextView)view.findViewById(R.id.textView_createLeaveReasonLabel);
        submitLabel = (TextView)view.findViewById(R.id.textView_createLeaveSubmitLabel);

        leaveTypeSpinner = (Spinner)view.findViewById(R.id.spinner_createLeaveLeaveType);
        leaveDaySpinner = (Spinner)view.findViewById(R.id.spinner_createLeaveLeaveDay);

        leaveFrom = (TextView)view.findViewById(R.id.editText_createLeaveLeaveFromDate);
        leaveTo = (TextView)view.findViewById(R.id.editText_createLeaveLeaveToDate);
        reason = (EditText)view.findViewById(R.id.editText_createLeaveReason);

        submitButton = (LinearLayout)view.findViewById(R.id.linearLayout_createLeaveSubmitButton);
        progressbar = (RelativeLayout)view.findViewById(R.id.relativeLayout_createLeaveProgressbar);

        // Consume clicks so the views below the overlay can't be touched while loading
        progressbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Starts hidden; it is shown once the leave-type request has been started and hidden again
        // in that request's callback.
        progressbar.setVisibility(View.INVISIBLE);

        leaveTypeLabel.setTypeface(Font.gothamLight(context));
        leaveDayLabel.setTypeface(Font.gothamLight(context));
        leaveFromLabel.setTypeface(Font.gothamLight(context));
        leaveToLabel.setTypeface(Font.gothamLight(context));
        reasonLabel.setTypeface(Font.gothamLight(context));
        submitLabel.setTypeface(Font.gothamLight(context));

        leaveFrom.setTypeface(Font.gothamLight(context));
        leaveTo.setTypeface(Font.gothamLight(context));
        reason.setTypeface(Font.gothamLight(context));

        // Both dates must be picked, and a missing date of either kind gives the same toast with
        // no request. The reason is sent as typed, even if empty, and the type and day ids are
        // whatever the spinners last stored.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!fromDate.equals("")) {
                    if (!toDate.equals("")) {


                        BKTask bkTaskLeaveCreate = new BKTask() {
                            @Override
                            public void onTaskFinish(String result) {
                                Log.d("result create", result);
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    String status = obj.getString("status");
                                    String msg = obj.getString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                    // Status is compared as the string "true"; any other value
                                    // leaves the form open after the server's msg is shown.
                                    if(status.equals("true")){
                                        getFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {
                                    // A malformed reply, such as one without status or msg, is
                                    // only printed to the log and the form stays as it is.
                                    e.printStackTrace();
                                }
                            }
                        };
                        // The method and parameters are set before execute starts the task; the
                        // result arrives in the onTaskFinish override above.
                        bkTaskLeaveCreate.setRequestMethod(RequestMethod.POST);
                        ArrayList<Parameter> param = new ArrayList<>();
                        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                        param.add(new Parameter("reason", reason.getText().toString()));
                        param.add(new Parameter("leavetype_id", selectedLeaveTypeID + ""));
                        param.add(new Parameter("leaveday", selectedLeaveDayID + ""));
                        param.add(new Parameter("from_date", fromDate));
                        param.add(new Parameter("to_date", toDate));
                        bkTaskLeaveCreate.taskPrepare(param, backgroundTask);
                        bkTaskLeaveCreate.execute(URLList.urlLeaveCreate);


                    } else {
                        Toast.makeText(context, "Choose Leave Date!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "Choose Leave Date!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Credentials for the leave-type GET; this list is separate from the one built inside the
        // submit handler.
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));



        BKTask bkTaskLeaveType = new BKTask() {
            @Override
            public void onTaskFinish(String result) {
                Log.d("leaveType", result);
                progressbar.setVisibility(View.INVISIBLE);
                // If status is not "true" or parsing fails, the spinner gets no adapter and
                // selectedLeaveTypeID keeps its earlier value, which is 0 on first load.
                try {
                    JSONObject obj = new JSONObject(result);
                    String status = obj.getString("status");
                    if(status.equals("true")){
                        // The data field arrives as a string holding a JSON array, so it is parsed
                        // a second time. Each element needs an int id and a leavetype text.
                        String data = obj.getString("data");
                        JSONArray dataArr = new JSONArray(data);
                        leaveTypeTexts = new String[dataArr.length()];
                        leaveTypeIDs = new int[dataArr.length()];
                        for(int i = 0 ; i < dataArr.length() ; i++){
                            JSONObject dataObj = new JSONObject(dataArr.get(i).toString());
                            int leaveTypeID = dataObj.getInt("id");
                            String leaveTypetext = dataObj.getString("leavetype");
                            // Preselects the first type's id to match the spinner's initial
                            // position 0, so a submit without touching the spinner sends that
                            // type.
                            if(i==0){
                                selectedLeaveTypeID = leaveTypeID;
                            }
                            leaveTypeTexts[i] = leaveTypetext;
                            leaveTypeIDs[i] = leaveTypeID;
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                                R.layout.spinner_text, leaveTypeTexts);
                        adapter.setDropDownViewResource(R.layout.spinner_item);
                        leaveTypeSpinner.setAdapter(adapter);
                        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Maps the spinner position back to a server id; picking position
                                // 2, for example, stores leaveTypeIDs[2].
                                selectedLeaveTypeID = leaveTypeIDs[i];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }catch (Exception e){

                }
            }
        };
        bkTaskLeaveType.setRequestMethod(RequestMethod.GET);
        bkTaskLeaveType.taskPrepare(param, backgroundTask);
        bkTaskLeaveType.execute(URLList.urlLeaveType);
        // Shown after execute so the overlay covers the form while the type list loads; the
        // callback hides it before parsing, whether or not parsing succeeds.
        progressbar.setVisibility(View.VISIBLE);




        // These choices are fixed, not fetched. Position 0, Full Day, sends leaveday 1; position
        // 1, Half Day, sends 2.
        leaveDaysTexts = new String[]{
          "Full Day", "Half Day"
        };
        leaveDaysIDs = new int[]{
                1, 2
        };
        // Matches the spinner's initial position 0, so a default submit sends 1.
        selectedLeaveDayID = 1;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                R.layout.spinner_text, leaveDaysTexts);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        leaveDaySpinner.setAdapter(adapter);
        leaveDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedLeaveDayID = leaveDaysIDs[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        myCalendar = Calendar.getInstance();

        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writes the picked day into the shared calendar, so the other dialog will next
                // open on this date.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The same date is rendered twice: as a readable day, abbreviated month and year
                // for the field, and as yyyy-MM-dd for the request. Locale.US keeps the month name
                // and digits the same whatever the device locale.
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                leaveFrom.setText(sdf.format(myCalendar.getTime()));

                myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat, Locale.US);
                fromDate = sdf1.format(myCalendar.getTime());
            }

        };

        leaveFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on whatever myCalendar holds: today at first, otherwise the last date
                // picked in either dialog. The month index is 0-based on both the Calendar side
                // and the dialog side.
                new DatePickerDialog(context, date1, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Same steps as the start-date listener, but the results go to the end-date field
                // and toDate.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "dd MMM yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                leaveTo.setText(sdf.format(myCalendar.getTime()));

                myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat, Locale.US);
                toDate = sdf1.format(myCalendar.getTime());
            }

        };

        leaveTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, date2, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        return view;
    }
}
