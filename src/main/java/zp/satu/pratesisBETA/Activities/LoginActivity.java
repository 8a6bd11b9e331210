/*
 * Signs a user in against the server and caches the returned profile locally. onCreate opens the
 * local hr.db database, then sends a GET for an app token, and the token reply is stored in
 * StaticData.token. The sign-in button posts the username, password, that token, the app id and
 * the device token, with this activity as the listener. Its onTaskFinish builds a LoginDataModel
 * in StaticData, replaces the row in the user table and opens DailtyQuotesActivity. Failures at
 * either step show long toasts, and a progress overlay is shown while a request is pending.
 */
package zp.satu.pratesisBETA.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.LoginDataModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Database;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class LoginActivity extends Activity implements BackgroundTask {

    private RelativeLayout signinButton;
    private Context context;
    private BackgroundTask backgroundTask;
    private TextView usernameTV;
    private TextView passwordTV;
    private TextView loginTV;
    private EditText username;
    private EditText password;
    /**
     * The list is rebuilt on every click, so each sign-in sends the current field values and never
     * a previous attempt's.
     */
    private ArrayList<Parameter> param;
    /**
     * The overlay serves as the loading indicator. The no-op click listener given to it below
     * makes it clickable, so taps on it are consumed instead of passing through.
     */
    private RelativeLayout progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The database must be open before onTaskFinish writes to Database.db.
        // openOrCreateDatabase creates hr.db in private app storage on first run and reopens it
        // afterwards.
        Database.startDatabase(openOrCreateDatabase("hr.db", MODE_PRIVATE, null));
        context = this;
        backgroundTask = this;
        signinButton = (RelativeLayout) findViewById(R.id.relativeLayout_LoginSigninButton);
        usernameTV = (TextView) findViewById(R.id.textView_loginUsernameLabel);
        passwordTV = (TextView) findViewById(R.id.textView_loginPasswordLabel);
        loginTV = (TextView) findViewById(R.id.textView_loginLabel);
        username = (EditText) findViewById(R.id.editText_loginUsername);
        password = (EditText) findViewById(R.id.editText_loginPassword);
        progressbar = (RelativeLayout) findViewById(R.id.relativeLayout_loginProgressbar);
        username.setTypeface(Font.gothamLight(context));
        usernameTV.setTypeface(Font.gothamLight(context));
        passwordTV.setTypeface(Font.gothamLight(context));
        loginTV.setTypeface(Font.gothamLight(context));
        // fetch the app token from the server
        progressbar.setVisibility(View.VISIBLE);
        // The anonymous subclass overrides onTaskFinish to handle the token reply separately from
        // the activity's own onTaskFinish, which handles the sign-in reply. On status "true" the
        // token nested in data is kept for the sign-in request; otherwise the server's msg is
        // shown.
        BKTask bkTask = new BKTask(){
            @Override
            public void onTaskFinish(String response) {
                // The overlay is hidden whether the token reply succeeds or fails, so the sign-in
                // button is usable either way.
                progressbar.setVisibility(View.INVISIBLE);
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // The status is compared as the string "true". getString also returns "true"
                    // for a JSON boolean true, so either form of the reply passes.
                    if(status.equals("true")){
                        JSONObject object = new JSONObject(data);
                        String token = object.getString("token");
                        // StaticData.token is read later, when the sign-in button is clicked, not
                        // at this point.
                        StaticData.token = token;

                    }else{
                        showError(msg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // On a parse failure or a missing key, StaticData.token keeps whatever value
                    // it held before.
                    showError("Cannot connect to server. Contact your Administartor");
                }
            }
        };
        bkTask.taskPrepare(backgroundTask);
        bkTask.setRequestMethod(RequestMethod.GET);
        bkTask.execute(URLList.urlToken);
        // sign in button
        signinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read from StaticData at click time, so a click before the token
                // reply arrives sends whatever value the field held until then.
                param = new ArrayList<Parameter>();
                param.add(new Parameter("username",username.getText().toString()));
                param.add(new Parameter("password",password.getText().toString()));
                param.add(new Parameter("token",StaticData.token));
                // The app id is read from StaticData and is sent unchanged with every sign-in.
                param.add(new Parameter("app_id",StaticData.appID));
                // The device token known now goes with this request; the push id, which arrives
                // later, is kept for the next sign-in.
                param.add(new Parameter("device_token",StaticData.device_token));
                // get device token
                OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                    @Override
                    public void idsAvailable(String userId, String registrationId) {
                        // Only the OneSignal userId is stored as the device token; registrationId
                        // is not used.
                        Log.d("debug", "User:" + userId);
                        StaticData.device_token = userId;
                    }
                });
                // A fresh BKTask is created per click, carrying the parameter list and using POST,
                // with the activity as the listener for the reply.
                BKTask bkTask = new BKTask();
                bkTask.taskPrepare(param,backgroundTask);
                bkTask.setRequestMethod(RequestMethod.POST);
                bkTask.execute(URLList.urlLogin);
                // The overlay appears once the request is started and is hidden again when the
                // sign-in reply is handled.
                progressbar.setVisibility(View.VISIBLE);
            }
        });
        progressbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swallow clicks while loading
            }
        });

    }

    /**
     * Handles the sign-in reply. Every profile field is read with getString, so a reply missing
     * any of the 37 keys throws before anything is stored, and the user sees the generic error
     * toast instead.
     */
    @Override
    public void onTaskFinish(String result) {
        // The overlay is hidden first, so it never stays up after a reply, even one that fails to
        // parse; the user can then try again.
        progressbar.setVisibility(View.INVISIBLE);
        Log.d("login result", "response received");
        try{
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");
            // This uses the same string comparison as the token reply. On any other status the
            // server's msg is shown and nothing is stored.
            if(status.equals("true")){
                JSONObject dataObject = new JSONObject(data);
                String data_id = dataObject.getString("id");
                String data_emprole = dataObject.getString("emprole");
                String data_userstatus = dataObject.getString("userstatus");
                String data_firstname = dataObject.getString("firstname");
                String data_lastname = dataObject.getString("lastname");
                String data_userfullname = dataObject.getString("userfullname");
                String data_emailaddress = dataObject.getString("emailaddress");
                String data_contactnumber = dataObject.getString("contactnumber");
                String data_empipaddress = dataObject.getString("empipaddress");
                String data_backgroundchk_status = dataObject.getString("backgroundchk_status");
                String data_emptemplock = dataObject.getString("emptemplock");
                String data_empreasonlocked = dataObject.getString("empreasonlocked");
                String data_emplockeddate = dataObject.getString("emplockeddate");
                String data_createdby = dataObject.getString("createdby");
                String data_modifiedby = dataObject.getString("modifiedby");
                String data_createddate = dataObject.getString("createddate");
                String data_modifieddate = dataObject.getString("modifieddate");
                String data_isactive = dataObject.getString("isactive");
                String data_employeeId = dataObject.getString("employeeId");
                String data_modeofentry = dataObject.getString("modeofentry");
                String data_other_modeofentry = dataObject.getString("other_modeofentry");
                String data_entrycomments = dataObject.getString("entrycomments");
                String data_rccandidatename = dataObject.getString("rccandidatename");
                String data_selecteddate = dataObject.getString("selecteddate");
                String data_candidatereferredby = dataObject.getString("candidatereferredby");
                String data_company_id = dataObject.getString("company_id");
                String data_profileimg = dataObject.getString("profileimg");
                String data_jobtitle_id = dataObject.getString("jobtitle_id");
                String data_tourflag = dataObject.getString("tourflag");
                String data_themes = dataObject.getString("themes");
                String data_group_id = dataObject.getString("group_id");
                String data_reporting_manager = dataObject.getString("reporting_manager");
                String data_is_orghead = dataObject.getString("is_orghead");
                String data_businessunit_id = dataObject.getString("businessunit_id");
                String data_department_id = dataObject.getString("department_id");
                String data_position_id = dataObject.getString("position_id");
                String data_access_token = dataObject.getString("access_token");
                // The arguments are positional, so their order must follow LoginDataModel's
                // constructor parameters. The model in StaticData is replaced on each successful
                // sign-in.
                StaticData.loginDataModel =
                        new LoginDataModel(
                                data_id,
                                data_emprole,
                                data_userstatus,
                                data_firstname,
                                data_lastname,
                                data_userfullname,
                                data_emailaddress,
                                data_contactnumber,
                                data_empipaddress,
                                data_backgroundchk_status,
                                data_emptemplock,
                                data_empreasonlocked,
                                data_emplockeddate,
                                data_createdby,
                                data_modifiedby,
                                data_createddate,
                                data_modifieddate,
                                data_isactive,
                                data_employeeId,
                                data_modeofentry,
                                data_other_modeofentry,
                                data_entrycomments,
                                data_rccandidatename,
                                data_selecteddate,
                                data_candidatereferredby,
                                data_company_id,
                                data_profileimg,
                                data_jobtitle_id,
                                data_tourflag,
                                data_themes,
                                data_group_id,
                                data_reporting_manager,
                                data_is_orghead,
                                data_businessunit_id,
                                data_department_id,
                                data_position_id,
                                data_access_token
                        );
                // save data to db
                Database.db.execSQL("delete from user");
                // The user table is cleared first, so after a successful sign-in it holds just
                // this row. The 37 column names and the 37 placeholders (three groups of ten plus
                // seven) must stay in the same order as the values in the Object array. The values
                // are bound, not concatenated into the SQL, so quotes in names or comments can't
                // break the statement.
                Database.db.execSQL(
                        "insert into user(" +
                                "data_id," +
                                "data_emprole," +
                                "data_userstatus," +
                                "data_firstname," +
                                "data_lastname," +
                                "data_userfullname," +
                                "data_emailaddress," +
                                "data_contactnumber," +
                                "data_empipaddress," +
                                "data_backgroundchk_status," +
                                "data_emptemplock," +
                                "data_empreasonlocked," +
                                "data_emplockeddate," +
                                "data_createdby," +
                                "data_modifiedby," +
                                "data_createddate," +
                                "data_modifieddate," +
                                "data_isactive," +
                                "data_employeeId," +
                                "data_modeofentry," +
                                "data_other_modeofentry," +
                                "data_entrycomments," +
                                "data_rccandidatename," +
                                "data_selecteddate," +
                                "data_candidatereferredby," +
                                "data_company_id," +
                                "data_profileimg," +
                                "data_jobtitle_id," +
                                "data_tourflag," +
                                "data_themes," +
                                "data_group_id," +
                                "data_reporting_manager," +
                                "data_is_orghead," +
                                "data_businessunit_id," +
                                "data_department_id," +
                                "data_position_id," +
                                "data_access_token" +
                                ") values(" +
                                "?,?,?,?,?,?,?,?,?,?," +
                                "?,?,?,?,?,?,?,?,?,?," +
                                "?,?,?,?,?,?,?,?,?,?," +
                                "?,?,?,?,?,?,?" +
                                ")",
                        new Object[]{
                                data_id,
                                data_emprole,
                                data_userstatus,
                                data_firstname,
                                data_lastname,
                                data_userfullname,
                                data_emailaddress,
                                data_contactnumber,
                                data_empipaddress,
                                data_backgroundchk_status,
                                data_emptemplock,
                                data_empreasonlocked,
                                data_emplockeddate,
                                data_createdby,
                                data_modifiedby,
                                data_createddate,
                                data_modifieddate,
                                data_isactive,
                                data_employeeId,
                                data_modeofentry,
                                data_other_modeofentry,
                                data_entrycomments,
                                data_rccandidatename,
                                data_selecteddate,
                                data_candidatereferredby,
                                data_company_id,
                                data_profileimg,
                                data_jobtitle_id,
                                data_tourflag,
                                data_themes,
                                data_group_id,
                                data_reporting_manager,
                                data_is_orghead,
                                data_businessunit_id,
                                data_department_id,
                                data_position_id,
                                data_access_token
                        }
                );
                // go to daily quotes
                Intent intent = new Intent(context, DailtyQuotesActivity.class);
                // This activity is not finished here, so it stays on the back stack beneath the
                // quotes screen.
                context.startActivity(intent);
            }else{
                showError(msg);
            }
        }catch (Exception e){
            // The stack trace goes to the log, and a generic toast is shown.
            e.printStackTrace();
            showError("Something went wrong. Contact yout Administrator");
        }
    }

    /**
     * Shows a long toast on this activity's context and is used by both the token reply and the
     * sign-in reply.
     */
    public void showError(String error){
        Toast.makeText(context,error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process with status 0 instead of only finishing the activity, so no
        // earlier screen is returned to.
        System.exit(0);
    }
}
