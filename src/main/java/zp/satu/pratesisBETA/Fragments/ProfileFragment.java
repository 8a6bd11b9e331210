package zp.satu.pratesisBETA.Fragments;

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

/**
 * Fetches the user info, stores it in StaticData.userInfoModel, then shows the profile sections.
 */
public class ProfileFragment extends Fragment implements BackgroundTask
{
    /**
     * Same value as Activity.RESULT_OK.
     */
    int RESULT_OK = -1;
    ImageView profileOverviewProfilePicture;
    private ListView listView;

    private BackgroundTask backgroundTask;
    private ProgressBar progressBar;
    HomeActivity homeActivity;

    public ProfileFragment(){

    }

    /**
     * This activity is handed on to ProfileOverview; the no-argument constructor leaves it null.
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
        // Stays visible until onTaskFinish runs.
        progressBar.setVisibility(View.VISIBLE);

        // This fragment receives the response through onTaskFinish.
        backgroundTask = this;
        ArrayList<Parameter> parameters = new ArrayList<Parameter>();
        parameters.add(new Parameter("access_token", StaticData.loginDataModel.getData_access_token()));
        parameters.add(new Parameter("app_id", StaticData.appID));

        BKTask task = new BKTask();
        task.taskPrepare(parameters, backgroundTask);
        task.setRequestMethod(RequestMethod.GET);
        task.execute(URLList.urlUserInfo);

        return rootView;
    }

    /**
     * The progress bar is hidden first, so it also goes away when parsing fails.
     */
    @Override
    public void onTaskFinish(String result)
    {
        progressBar.setVisibility(View.INVISIBLE);
        String status = "";
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            status = jsonObject.getString("status");
            // msg and data are read before status is checked, so a response without either key
            // throws and shows nothing, whatever its status.
            jsonObject.getString("msg");
            String dataJson = jsonObject.getString("data");

            if(status.equals("true"))
            {
                JSONObject jsonObject2 = new JSONObject(dataJson);

                // Every field is required; one missing key throws, leaving
                // StaticData.userInfoModel as it was and the list unset.
                String data_access_token = jsonObject2.getString("access_token");
                String data_id = jsonObject2.getString("id");
                String data_emprole = jsonObject2.getString("emprole");
                String data_userstatus = jsonObject2.getString("userstatus");
                String data_firstname = jsonObject2.getString("firstname");
                String data_lastname = jsonObject2.getString("lastname");
                String data_userfullname = jsonObject2.getString("userfullname");
                String data_emailaddress = jsonObject2.getString("emailaddress");
                String data_contactnumber = jsonObject2.getString("contactnumber");
                String data_empipaddress = jsonObject2.getString("empipaddress");
                String data_backgroundchk_status = jsonObject2.getString("backgroundchk_status");
                String data_emptemplock = jsonObject2.getString("emptemplock");
                String data_empreasonlocked = jsonObject2.getString("empreasonlocked");
                String data_emplockeddate = jsonObject2.getString("emplockeddate");
                String data_createdby = jsonObject2.getString("createdby");
                String data_modifiedby = jsonObject2.getString("modifiedby");
                String data_createddate = jsonObject2.getString("createddate");
                String data_modifieddate = jsonObject2.getString("modifieddate");
                String data_isactive = jsonObject2.getString("isactive");
                String data_employeeId = jsonObject2.getString("employeeId");
                String data_modeofentry = jsonObject2.getString("modeofentry");
                String data_other_modeofentry = jsonObject2.getString("other_modeofentry");
                String data_entrycomments = jsonObject2.getString("entrycomments");
                String data_rccandidatename = jsonObject2.getString("rccandidatename");
                String data_selecteddate = jsonObject2.getString("selecteddate");
                String data_candidatereferredby = jsonObject2.getString("candidatereferredby");
                String data_company_id = jsonObject2.getString("company_id");
                String data_profileimg = jsonObject2.getString("profileimg");
                String data_jobtitle_id = jsonObject2.getString("jobtitle_id");
                String data_tourflag = jsonObject2.getString("tourflag");
                String data_themes = jsonObject2.getString("themes");
                String data_group_id = jsonObject2.getString("group_id");
                String data_reporting_manager = jsonObject2.getString("reporting_manager");
                String data_is_orghead = jsonObject2.getString("is_orghead");
                String data_businessunit_id = jsonObject2.getString("businessunit_id");
                String data_department_id = jsonObject2.getString("department_id");
                String data_position_id = jsonObject2.getString("position_id");

                // All arguments are Strings, so the order must match the UserInfoModel constructor
                // exactly; a swapped pair still compiles.
                StaticData.userInfoModel = new UserInfoModel(data_access_token, data_id, data_emprole, data_userstatus,
                        data_firstname, data_lastname, data_userfullname, data_emailaddress, data_contactnumber, data_empipaddress,
                        data_backgroundchk_status, data_emptemplock, data_empreasonlocked, data_emplockeddate, data_createdby,
                        data_modifiedby, data_createddate, data_modifieddate, data_isactive, data_employeeId,
                        data_modeofentry, data_other_modeofentry, data_entrycomments, data_rccandidatename,
                        data_selecteddate, data_candidatereferredby, data_company_id, data_profileimg,
                        data_jobtitle_id, data_tourflag, data_themes, data_group_id, data_reporting_manager,
                        data_is_orghead, data_businessunit_id, data_department_id, data_position_id);

                // Sections appear in this order, and are built only after StaticData.userInfoModel
                // has been replaced.
                List<Profile> profileList = new ArrayList<>();
                profileList.add(new ProfileOverview(getContext(), homeActivity));
                profileList.add(new ProfileKpi(getContext()));
                profileList.add(new ProfileWorkhour(getContext()));
                // ProfileAL gets a fresh FragmentTransaction of its own.
                profileList.add(new ProfileAL(getContext(), getFragmentManager().beginTransaction()));

                ProfileAdapter profileAdapter = new ProfileAdapter(getContext(), 0, profileList);
                listView.setAdapter(profileAdapter);
            }
        }
        catch (Exception ex)
        {

        }
    }
}
