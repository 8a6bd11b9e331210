/*
 * Shows a change-password form and submits it to the server. The submit click checks, in order,
 * that the old, new and confirm fields are filled and that new and confirm match, and toasts the
 * first check that fails. Only then does it send a POST through BKTask with the user id and access
 * token from StaticData.loginDataModel plus the three entries. The reply arrives in onTaskFinish
 * on this fragment, which empties the form and toasts the server's msg field or a generic error.
 * Fonts and toasts use the Context handed to the second constructor.
 */
package zp.satu.pratesisBETA.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class ChangePasswordFragment extends Fragment implements BackgroundTask {
    private View view;
    private TextView label1, label2, label3, label4;
    private EditText oldpass, newpass, confpass;
    private RelativeLayout submitButton;

    private Context context;
    /**
     * Holds the fragment as the task callback, because inside the click listener below this names
     * the listener, not the fragment.
     */
    private BackgroundTask backgroundTask = this;

    public ChangePasswordFragment(){

    }
    /**
     * Lint warns about fragment constructors with arguments because the system rebuilds fragments
     * through the no-argument one, which leaves context unset.
     */
    @SuppressLint("ValidFragment")
    public ChangePasswordFragment(Context context){
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_password, container, false);

        label1 = (TextView) view.findViewById(R.id.textView_changePasswordLabel1);
        label2 = (TextView) view.findViewById(R.id.textView_changePasswordLabel2);
        label3 = (TextView) view.findViewById(R.id.textView_changePasswordLabel3);
        label4 = (TextView) view.findViewById(R.id.textView_changePasswordLabel4);
        oldpass = (EditText) view.findViewById(R.id.editText_changePasswordOldPassword);
        newpass = (EditText) view.findViewById(R.id.editText_changePasswordNewPassword);
        confpass = (EditText) view.findViewById(R.id.editText_changePasswordConfirmPassword);
        submitButton = (RelativeLayout) view.findViewById(R.id.relativeLayout_changePassword);

        label1.setTypeface(Font.gothamLight(context));
        label2.setTypeface(Font.gothamLight(context));
        label3.setTypeface(Font.gothamLight(context));
        label4.setTypeface(Font.gothamLight(context));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text fails these checks; a field holding spaces passes. Example: new
                // abc with confirm abd reaches the mismatch message.
                if (oldpass.getText().toString().equals("")){
                    showError("Input your old password");
                }else if (newpass.getText().toString().equals("")){
                    showError("Input your new password");
                }else if (confpass.getText().toString().equals("")){
                    showError("Confirm your new password");
                }else if (!confpass.getText().toString().equals(newpass.getText().toString())){
                    showError("Your new password don't match");
                }else{
                    ArrayList<Parameter> param = new ArrayList<Parameter>();
                    // The id and access token are read from StaticData at each click, so a login
                    // must have filled loginDataModel before this runs.
                    param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
                    param.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
                    param.add(new Parameter("old_password", oldpass.getText().toString()));
                    param.add(new Parameter("new_password", newpass.getText().toString()));
                    param.add(new Parameter("confirm_password", confpass.getText().toString()));

                    BKTask bkTask = new BKTask();
                    bkTask.setRequestMethod(RequestMethod.POST);
                    bkTask.taskPrepare(param, backgroundTask);
                    bkTask.execute(URLList.urlChangePassword);
                }
            }
        });

        return view;
    }

    @Override
    public void onTaskFinish(String result) {
        Log.d("chpassres", result);
        // The fields are emptied before the reply is parsed, on success and failure alike, so a
        // rejected change needs all three typed again.
        oldpass.setText("");
        newpass.setText("");
        confpass.setText("");

        try{
            // A reply that is not JSON or lacks msg falls through to the generic server message.
            JSONObject resultJSON = new JSONObject(result);
            String msg = resultJSON.getString("msg");

            showError(msg);
        }catch (Exception e){
            showError("Problem on server. please contact your system administrator.");
        }
    }

    /**
     * Used for server replies as well as input errors, so success text also shows here, as a long
     * toast.
     */
    public void showError(String error){
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }
}
