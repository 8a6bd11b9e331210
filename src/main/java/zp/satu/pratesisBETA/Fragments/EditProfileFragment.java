/*
 * Shows a profile form prefilled from the cached login data in StaticData.loginDataModel and lets
 * the user save or cancel. Save posts the edited first name, last name and email, plus the cached
 * user id and access token, to the profile-update URL. The fragment passes itself to BKTask as the
 * BackgroundTask callback, and its onTaskFinish handles the reply: it hides the progress bar that
 * save showed and, on success, writes the fields back into the cache. Cancel pops the back stack
 * without sending anything.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.util.ArrayList;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class EditProfileFragment extends Fragment implements BackgroundTask {
    Context context;
    /**
     * Holds this fragment so the anonymous save listener can hand it to taskPrepare; inside the
     * listener, this would mean the listener itself.
     */
    BackgroundTask backgroundTask;
    View view;

    ProgressBar progressBar;
    EditText firstNameEditText,lastNameEditText,emailEditText;
    TextView firstNameLabel,lastNameLabel,emailLabel,saveLabel,cancelLabel;
    RelativeLayout saveButton,cancelButton;

    public EditProfileFragment() {

    }

    /**
     * Only this constructor sets context and backgroundTask, and the font, toast and request code
     * depend on both, so instances are expected to be built through it.
     */
    public EditProfileFragment(Context context) {
        this.context = context;
        backgroundTask = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar2);
        // Hidden until a save starts; onTaskFinish hides it again on every outcome.
        progressBar.setVisibility(View.INVISIBLE);
        firstNameEditText=(EditText)view.findViewById(R.id.editText_editProfileFirstName);
        lastNameEditText=(EditText)view.findViewById(R.id.editText_editProfileLastName);
        emailEditText=(EditText)view.findViewById(R.id.editText_editProfileEmail);
        firstNameLabel=(TextView)view.findViewById(R.id.textView_editProfileFirstname);
        lastNameLabel=(TextView)view.findViewById(R.id.textView_editProfileLastName);
        emailLabel=(TextView)view.findViewById(R.id.textView_editProfileEmail);
        saveLabel=(TextView)view.findViewById(R.id.textView_editProfileSave);
        cancelLabel=(TextView)view.findViewById(R.id.textView_editProfileCancel);
        saveButton=(RelativeLayout)view.findViewById(R.id.relativeLayout_editProfileSave);
        cancelButton=(RelativeLayout)view.findViewById(R.id.relativeLayout_editProfileCancel);

        firstNameLabel.setTypeface(Font.gothamLight(context));
        lastNameLabel.setTypeface(Font.gothamLight(context));
        emailLabel.setTypeface(Font.gothamLight(context));
        saveLabel.setTypeface(Font.gothamLight(context));
        cancelLabel.setTypeface(Font.gothamLight(context));
        firstNameEditText.setTypeface(Font.gothamLight(context));
        lastNameEditText.setTypeface(Font.gothamLight(context));
        emailEditText.setTypeface(Font.gothamLight(context));

        // Requires loginDataModel to be filled before the view is created; the fields show
        // whatever the cache holds at that moment.
        firstNameEditText.setText(StaticData.loginDataModel.getData_firstname());
        lastNameEditText.setText(StaticData.loginDataModel.getData_lastname());
        emailEditText.setText(StaticData.loginDataModel.getData_emailaddress());

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                String firstName = firstNameEditText.getText().toString();
                String lastName = lastNameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                // Id and token are read from the cache at click time, so they are the ones current
                // when the request is sent.
                String userID = StaticData.loginDataModel.getData_id();
                String accessToken = StaticData.loginDataModel.getData_access_token();

                BKTask bkTask = new BKTask();
                bkTask.setRequestMethod(RequestMethod.POST);
                ArrayList<Parameter> param = new ArrayList<Parameter>();
                param.add(new Parameter("user_id",userID));
                param.add(new Parameter("access_token",accessToken));
                param.add(new Parameter("first_name",firstName));
                param.add(new Parameter("last_name",lastName));
                param.add(new Parameter("email_address",email));
                // Parameters are sent in this order under these keys, with the fragment registered
                // as the receiver of the reply.
                bkTask.taskPrepare(param,backgroundTask);
                bkTask.execute(URLList.urlUpdateProfile);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen without touching the cache, so unsaved edits are dropped.
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Only an accepted update is cached; otherwise the server's message is shown. The cache is
     * filled from the field contents at completion time, not from the values that were sent.
     * Edits typed while the request was running are stored too.
     */
    @Override
    public void onTaskFinish(String result) {
        progressBar.setVisibility(View.INVISIBLE);
        // Any failure, such as a reply that is not JSON or lacks status or msg, lands in the
        // catch: it shows the generic toast and returns before the cache is touched.
        try {
            JSONObject resultJSON = new JSONObject(result);
            // Success is judged by comparing the status text with "true"; any other value shows
            // the server's msg and stops.
            if (!resultJSON.getString("status").equals("true")) {
                Toast.makeText(context,resultJSON.getString("msg"),Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(context,"Problem on server. please contact your system administrator.",Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context,"Profile Updated",Toast.LENGTH_LONG).show();
        StaticData.loginDataModel.setData_firstname(firstNameEditText.getText().toString());
        StaticData.loginDataModel.setData_lastname(lastNameEditText.getText().toString());
        StaticData.loginDataModel.setData_emailaddress(emailEditText.getText().toString());
    }
}
