/*
 * Fetches the logged-in user's info with a GET request that carries the access token and app id,
 * and turns the reply into the profile screen. onCreateView starts the BKTask with this fragment
 * registered as its callback, and onTaskFinish handles the reply. When the status is "true",
 * onTaskFinish stores a UserInfoModel in StaticData.userInfoModel and only then builds the four
 * profile sections and their adapter. Any missing field or parse error is swallowed, leaving the
 * progress bar hidden and the list empty.
 */
package zp.satu.pratesisBETA.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Adapter.ProfileAdapter;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.Profiles.ProfileAL;
import zp.satu.pratesisBETA.Fragments.Profiles.ProfileKpi;
import zp.satu.pratesisBETA.Fragments.Profiles.ProfileOverview;
import zp.satu.pratesisBETA.Fragments.Profiles.ProfileWorkhour;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.Profile;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.Model.UserInfoModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class ProfileFragment extends Fragment implements BackgroundTask
{
    int RESULT_OK = Activity.RESULT_OK;
    ImageView profileOverviewProfilePicture;
    private ListView listView;

    /**
     * Holds this fragment itself, assigned in onCreateView and handed to taskPrepare so the task's
     * result arrives in onTaskFinish.
     */
    private BackgroundTask backgroundTask;
    private ProgressBar progressBar;
    HomeActivity homeActivity;

    public ProfileFragment(){

    }

    /**
     * Stores the activity that is later passed to the overview section; the no-argument
     * constructor leaves it null.
     */
    public ProfileFragment(HomeActivity homeActivity){
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        listView = (ListView)rootView.findViewById(R.id.listView_profile);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_profile);
        // Stays visible until onTaskFinish runs, which hides it before looking at the reply.
        progressBar.setVisibility(View.VISIBLE);

        backgroundTask = this;
        ArrayList<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        // Both values come from StaticData, so the login data must already be set before this view
        // is created.
        parameters.add(new Parameter("app_id", StaticData.appID));

        // A new request is made each time the view is created, so returning to this fragment
        // fetches the user info again.
        BKTask task = new BKTask();
        task.taskPrepare(parameters, backgroundTask);
        task.setRequestMethod(RequestMethod.GET);
        task.execute(URLList.urlUserInfo);

        return rootView;
    }

    @Override
    public void onTaskFinish(String result)
    {
        progressBar.setVisibility(View.INVISIBLE);
        // Starts empty so that a reply which fails to parse never matches "true".
        String status = "";
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.getString("status");
            jsonObject.getString("msg");
            // The "data" key is read before the status check, so a reply without it throws even
            // when the status is not "true", and the catch ends the handling.
            String dataJson = jsonObject.getString("data");

            if(status.equals("true"))
            {
                // The data value must itself be a JSON object; every key below is required, and
                // one missing key throws before anything is stored.
                JSONObject dataObj = new JSONObject(dataJson);

                String data_access_token = dataObj.getString("access_token");
                String data_id = dataObj.getString("id");
                String data_emprole = dataObj.getString("emprole");
                String data_userstatus = dataObj.getString("userstatus");
                String data_firstname = dataObj.getString("firstname");
                String data_lastname = dataObj.getString("lastname");
                String data_userfullname = dataObj.getString("userfullname");
                String data_emailaddress = dataObj.getString("emailaddress");
                String data_contactnumber = dataObj.getString("contactnumber");
                String data_empipaddress = dataObj.getString("empipaddress");
                String data_backgroundchk_status = dataObj.getString("backgroundchk_status");
                String data_emptemplock = dataObj.getString("emptemplock");
                String data_empreasonlocked = dataObj.getString("empreasonlocked");
                String data_emplockeddate = dataObj.getString("emplockeddate");
                String data_createdby = dataObj.getString("createdby");
                String data_modifiedby = dataObj.getString("modifiedby");
                String data_createddate = dataObj.getString("createddate");
                String data_modifieddate = dataObj.getString("modifieddate");
                String data_isactive = dataObj.getString("isactive");
                String data_employeeId = dataObj.getString("employeeId");
                String data_modeofentry = dataObj.getString("modeofentry");
                String data_other_modeofentry = dataObj.getString("other_modeofentry");
                String data_entrycomments = dataObj.getString("entrycomments");
                String data_rccandidatename = dataObj.getString("rccandidatename");
                String data_selecteddate = dataObj.getString("selecteddate");
                String data_candidatereferredby = dataObj.getString("candidatereferredby");
                String data_company_id = dataObj.getString("company_id");
                String data_profileimg = dataObj.getString("profileimg");
                String data_jobtitle_id = dataObj.getString("jobtitle_id");
                String data_tourflag = dataObj.getString("tourflag");
                String data_themes = dataObj.getString("themes");
                String data_group_id = dataObj.getString("group_id");
                String data_reporting_manager = dataObj.getString("reporting_manager");
                String data_is_orghead = dataObj.getString("is_orghead");
                String data_businessunit_id = dataObj.getString("businessunit_id");
                String data_department_id = dataObj.getString("department_id");
                String data_position_id = dataObj.getString("position_id");

                // Arguments are positional, so their order must match the UserInfoModel
                // constructor exactly; the model is stored globally before the sections are
                // created.
                StaticData.userInfoModel = new UserInfoModel(data_access_token, data_id, data_emprole, data_userstatus,
                        data_firstname, data_lastname, data_userfullname, data_emailaddress, data_contactnumber, data_empipaddress,
                        data_backgroundchk_status, data_emptemplock, data_empreasonlocked, data_emplockeddate, data_createdby,
                        data_modifiedby, data_createddate, data_modifieddate, data_isactive, data_employeeId,
                        data_modeofentry, data_other_modeofentry, data_entrycomments, data_rccandidatename,
                        data_selecteddate, data_candidatereferredby, data_company_id, data_profileimg,
                        data_jobtitle_id, data_tourflag, data_themes, data_group_id, data_reporting_manager,
                        data_is_orghead, data_businessunit_id, data_department_id, data_position_id);

                // The sections are added in a fixed order: overview, KPI, work hours, then AL.
                List<Profile> profileList = new ArrayList<>();
                profileList.add(new ProfileOverview(getContext(), homeActivity));
                profileList.add(new ProfileKpi(getContext()));
                profileList.add(new ProfileWorkhour(getContext()));
                // Only the AL section gets a FragmentTransaction, opened fresh from
                // getFragmentManager here.
                profileList.add(new ProfileAL(getContext(), getFragmentManager().beginTransaction()));

                // The adapter is set only on a successful reply, so a failed request leaves the
                // list without an adapter.
                ProfileAdapter profileAdapter = new ProfileAdapter(getContext(), 0, profileList);
                listView.setAdapter(profileAdapter);
            }
        }
        catch (Exception ex)
        {

        }
    }
}
