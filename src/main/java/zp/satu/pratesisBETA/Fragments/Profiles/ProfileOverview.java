/*
 * Builds the main profile card and keeps it in step with the server. getView first fills name,
 * position, division and photo from values cached in StaticData, so something shows at once. It
 * then starts two requests carrying the login's user id and token: a POST to the view-profile URL,
 * whose reply this class's onTaskFinish parses, and a GET for the leave balance, handled by an
 * inline BKTask. Both handlers write fresh values back into StaticData, so the next getView starts
 * from them. Tapping the photo opens a change-picture panel whose camera and gallery choices pass
 * the image view and progress bar to HomeActivity.
 */
package zp.satu.pratesisBETA.Fragments.Profiles;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.ProfileFragment;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.Profile;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.Font;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class ProfileOverview implements Profile, BackgroundTask{

    private Context context;
    private View view;
    ProfileFragment parent;
    private BackgroundTask backgroundTask;
    /**
     * Set only by the two-argument constructor; the camera and gallery handlers call into it, so
     * those actions depend on that constructor.
     */
    HomeActivity homeActivity;
    private TextView profileOverviewUserName, profileOverviewUserPosition, profileOverviewUserDivision, profileOverviewLeaveLeft, profileOverviewLeaveDiv,
            profileOverviewLeaveMax, profileOverviewLeaveText, profileOverviewOvertimeCount, profileOverviewOvertimeHr, profileOverviewOvertimeText, profileOverviewtext,
            ppLabel, ppCamera, ppGallery, ppcancel;
    private RelativeLayout profilePicture, profilePictureModal;
    private ImageView profileOverviewProfilePicture;
    ProgressBar ppProgressBar;

    /**
     * Every constructor points backgroundTask at this object; only the first two store the context
     * that the fonts, Picasso and toasts use.
     */
    public ProfileOverview(Context context){
        this.context = context;
        backgroundTask = this;
    }

    public ProfileOverview(Context context, HomeActivity homeActivity){
        this.context = context;
        backgroundTask = this;
        this.homeActivity = homeActivity;
    }

    public ProfileOverview(){
        backgroundTask = this;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView) {

        view = layoutInflater.inflate(R.layout.fragment_profile_overview, null);

        profileOverviewtext = (TextView)view.findViewById(R.id.textView_leaveOverviewText);
        profileOverviewUserName = (TextView)view.findViewById(R.id.textView_profileOverviewUserName);
        profileOverviewUserPosition = (TextView)view.findViewById(R.id.textView_profileOverviewUserPosition);
        profileOverviewUserDivision = (TextView)view.findViewById(R.id.textView_profileOverviewUserDivision);
        profileOverviewLeaveLeft = (TextView)view.findViewById(R.id.textView_profileOverviewLeaveLeft);
        profileOverviewLeaveDiv = (TextView)view.findViewById(R.id.textView_profileOverviewLeaveDiv);
        profileOverviewLeaveMax = (TextView)view.findViewById(R.id.textView_profileOverviewLeaveMax);
        profileOverviewLeaveText = (TextView)view.findViewById(R.id.textView_profileOverviewLeaveText);
        profileOverviewOvertimeCount = (TextView)view.findViewById(R.id.textView_profileOverviewOvertimeCount);
        profileOverviewOvertimeHr = (TextView)view.findViewById(R.id.textView_profileOverviewOvertimeHr);
        profileOverviewOvertimeText = (TextView)view.findViewById(R.id.textView_profileOverviewOvertimeText);

        profileOverviewProfilePicture = (ImageView)view.findViewById(R.id.imageView_MessageProfilePicture);
        profilePicture = (RelativeLayout)view.findViewById(R.id.relativeLayout_profilePicture);

        profilePictureModal = (RelativeLayout)view.findViewById(R.id.relativeLayout_changePP);
        // The change-picture panel starts hidden and is toggled by the listeners below; INVISIBLE
        // keeps its space in the layout.
        profilePictureModal.setVisibility(view.INVISIBLE);

        ppLabel = (TextView)view.findViewById(R.id.textView_changePPLabel);
        ppCamera = (TextView)view.findViewById(R.id.textView_changePPCamera);
        ppGallery = (TextView)view.findViewById(R.id.textView_changePPGallery);
        ppcancel = (TextView)view.findViewById(R.id.textView_changePPCancel);

        ppProgressBar = (ProgressBar)view.findViewById(R.id.progressBar7);
        // Starts hidden; it is passed to HomeActivity together with the image view when a new
        // picture is chosen.
        ppProgressBar.setVisibility(View.INVISIBLE);

        profileOverviewtext.setTypeface(Font.gothamLight(context));
        profileOverviewUserName.setTypeface(Font.gothamLight(context));
        profileOverviewUserDivision.setTypeface(Font.gothamLight(context));
        profileOverviewUserPosition.setTypeface(Font.gothamLight(context));
        profileOverviewLeaveLeft.setTypeface(Font.gothamLight(context));
        profileOverviewLeaveDiv.setTypeface(Font.gothamLight(context));
        profileOverviewLeaveMax.setTypeface(Font.gothamLight(context));
        profileOverviewLeaveText.setTypeface(Font.gothamLight(context));
        profileOverviewOvertimeCount.setTypeface(Font.gothamLight(context));
        profileOverviewOvertimeHr.setTypeface(Font.gothamLight(context));
        profileOverviewOvertimeText.setTypeface(Font.gothamLight(context));

        ppLabel.setTypeface(Font.gothamLight(context));
        ppCamera.setTypeface(Font.gothamLight(context));
        ppGallery.setTypeface(Font.gothamLight(context));
        ppcancel.setTypeface(Font.gothamLight(context));

        // Filled from the cache before any request finishes; onTaskFinish overwrites a field only
        // when the server value differs.
        profileOverviewUserPosition.setText(StaticData.profileOverview_position);
        profileOverviewUserDivision.setText(StaticData.profileOverview_division);
        profileOverviewUserName.setText(StaticData.profileOverview_userfullname);

        // Any exception while building the Picasso request is dropped so that the listeners and
        // requests below are still set up; both the placeholder and the error image use the app
        // logo.
        try {
            Picasso
                    .with(context)
                    .load(StaticData.profileOverview_imageURL)
                    .placeholder(R.drawable.logo_pratesis)
                    .error(R.drawable.logo_pratesis)
                    .into(profileOverviewProfilePicture);
        }catch (Exception e){

        }

        profilePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profilePictureModal.setVisibility(view.VISIBLE);
            }
        });

        ppcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profilePictureModal.setVisibility(view.INVISIBLE);
            }
        });

        ppCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the image view and progress bar to HomeActivity, then hides the panel; the
                // picture change itself happens there.
                homeActivity.ppCamera(profileOverviewProfilePicture, ppProgressBar);
                profilePictureModal.setVisibility(view.INVISIBLE);
            }
        });

        ppGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeActivity.ppGallery(profileOverviewProfilePicture, ppProgressBar);
                profilePictureModal.setVisibility(view.INVISIBLE);
            }
        });

        // One parameter list serves both requests: the user id and access token from the login
        // model.
        ArrayList<Parameter> parameters = new ArrayList<>();

        parameters.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        parameters.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));

        // Plain BKTask with no override; this object is passed as its callback, and onTaskFinish
        // below parses the profile reply.
        BKTask bkTask = new BKTask();
        bkTask.setRequestMethod(RequestMethod.POST);
        bkTask.taskPrepare(parameters, backgroundTask);
        bkTask.execute(URLList.urlViewProfile);

        // Blanked so no stale numbers show; if the status is not "true" they stay blank and the
        // divider keeps its layout text.
        profileOverviewLeaveLeft.setText("");
        profileOverviewLeaveMax.setText("");

        BKTask leaveBkTask = new BKTask() {
            @Override
            public void onTaskFinish(String s) {
                Log.d("LeaveCount", s);
                try{
                    JSONObject obj = new JSONObject(s);
                    if(obj.getString("status").equals("true")){
                        String data = obj.getString("data");
                        JSONObject dataObj = new JSONObject(data);
                        String leavelimit = dataObj.getString("leavelimit");
                        String remainingleaves = dataObj.getString("remainingleaves");

                        // Each cached value is overwritten only when it differs, which leaves the
                        // cache equal to the response either way.
                        if(!StaticData.profileOverview_remainingLeave.equals(remainingleaves)){
                            StaticData.profileOverview_remainingLeave = remainingleaves;
                        }

                        if(!StaticData.profileOverview_maxLeave.equals(leavelimit)){
                            StaticData.profileOverview_maxLeave = leavelimit;
                        }

                        profileOverviewLeaveLeft.setText(remainingleaves);
                        profileOverviewLeaveMax.setText(leavelimit);

                        // Overtime has no source here and always reads "N/A"; the divider shows
                        // "/" at 50sp between the two numbers, e.g. "8" "/" "12".
                        profileOverviewOvertimeCount.setText("N/A");
                        profileOverviewLeaveDiv.setText("/");
                        profileOverviewLeaveDiv.setTextSize(50);
                    }

                } catch (Exception e) {

                    // On any failure the two numbers are hidden and the divider itself carries
                    // "N/A" at a smaller 35sp.
                    profileOverviewLeaveLeft.setVisibility(View.INVISIBLE);
                    profileOverviewLeaveMax.setVisibility(View.INVISIBLE);
                    profileOverviewOvertimeCount.setText("N/A");
                    profileOverviewLeaveDiv.setText("N/A");
                    profileOverviewLeaveDiv.setTextSize(35);
                }
            }
        };
        leaveBkTask.setRequestMethod(RequestMethod.GET);
        // Same parameter list and callback as the profile request; the override above holds the
        // parsing for this reply.
        leaveBkTask.taskPrepare(parameters, backgroundTask);
        leaveBkTask.execute(URLList.urlLeaveAvailable);



        return view;
    }

    /**
     * Shows the text as a long toast on the stored context.
     */
    public void showError(String error){
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onTaskFinish(String s){
        try{

            // All three keys are read before the status check, so a reply without msg or data goes
            // to the generic error even when status is "true".
            JSONObject jsonObject = new JSONObject(s);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("msg");
            String data = jsonObject.getString("data");

            if(status.equals("true")){
                JSONObject dataObj = new JSONObject(data);
                String imageURL = dataObj.getString("profile_img");
                String userfullname = dataObj.getString("userfullname");
                String division = dataObj.getString("division");
                String position = dataObj.getString("position");

                // A JSON null reads back from getString as the text "null", which is swapped for a
                // readable fallback before it is cached and shown.
                if(division.equals("null")){
                    division = "No Division";
                }

                if(position.equals("null")){
                    position = "No Position";
                }

                // Compared with the cached value getView already displayed, so the view only
                // changes when the server sends something new; an unchanged name skips both the
                // assignment and setText.
                if(!StaticData.profileOverview_userfullname.equals(userfullname)){
                    StaticData.profileOverview_userfullname = userfullname;
                    profileOverviewUserName.setText(userfullname);
                }

                if(!StaticData.profileOverview_division.equals(division)){
                    StaticData.profileOverview_division = division;
                    profileOverviewUserDivision.setText(division);
                }

                if(!StaticData.profileOverview_position.equals(position)){
                    StaticData.profileOverview_position = position;
                    profileOverviewUserPosition.setText(position);
                }

                // The photo reloads only for a new URL, avoiding a second Picasso load of the
                // image getView already requested.
                if(!StaticData.profileOverview_imageURL.equals(imageURL)){
                    StaticData.profileOverview_imageURL = imageURL;

                    Picasso
                            .with(context)
                            .load(imageURL)
                            .placeholder(R.drawable.logo_pratesis)
                            .error(R.drawable.logo_pratesis)
                            .into(profileOverviewProfilePicture);
                }

            }else{
                // A status other than "true" shows the server's msg text as a toast.
                showError(message);
            }

        }catch (Exception e){
            // A non-JSON body, a missing key or a null cached value all end here with the fixed
            // message.
            showError("Something went wrong. Contact your administrator!");
        }
    }

}
