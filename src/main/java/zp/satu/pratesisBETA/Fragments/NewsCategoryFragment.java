/*
 * Shows the news categories fetched from the server as a list. onCreateView shows a spinner and
 * starts a GET request through BKTask, passing this fragment to taskPrepare as the BackgroundTask.
 * onTaskFinish hides the spinner, parses the JSON reply and binds the rows to a ListView. The list
 * always starts with one slider row, followed by one row per category, and each row gets its own
 * new FragmentTransaction. A status other than "ok", or any parse failure, ends in the same long
 * toast.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.NewsCategoryAdapter;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.NewsCategory.NewsCategoryList;
import zp.satu.pratesisBETA.Fragments.NewsCategory.NewsCategorySlider;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.NewsCategory;
import zp.satu.pratesisBETA.Model.NewsCategoryModel;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.URLList;

public class NewsCategoryFragment extends Fragment implements BackgroundTask {

    /**
     * Set only by the one-argument constructor, and used for every row, the adapter and the
     * toasts.
     */
    Context context;
    FragmentTransaction fragmentTransaction;
    ListView newsCategoryList;
    private BackgroundTask backgroundTask;
    private ProgressBar progressBar;
    private View view;

    public NewsCategoryFragment(){
    }
    public NewsCategoryFragment(Context context){
        this.context = context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news, container, false);
        // Registering the fragment itself as the BackgroundTask is what brings the reply back to
        // onTaskFinish below.
        backgroundTask = this;
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_newsCategory);
        progressBar.setVisibility(progressBar.VISIBLE);
        BKTask task = new BKTask();
        task.setRequestMethod(RequestMethod.GET);
        task.taskPrepare(backgroundTask);
        task.execute(URLList.urlNewsCategory);
        return view;
    }

    @Override
    public void onTaskFinish(String result) {
        progressBar.setVisibility(progressBar.INVISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            // count must parse as an integer even though the rows come from categories. A missing
            // status, count or categories key, or a non-numeric count, throws into the catch and
            // the error toast.
            int count = Integer.parseInt(jsonObject.getString("count"));
            String categories = jsonObject.getString("categories");
            if (status.equals("ok")) {
                List<NewsCategory> newsCategory = new ArrayList<>();
                // The slider is added first, so it stays at position 0 above every category row.
                newsCategory.add(new NewsCategorySlider(context, getFragmentManager().beginTransaction()));
                JSONArray categoriesArr = new JSONArray(categories);
                for (int i = 0; i < categoriesArr.length(); i++) {
                    String category = categoriesArr.get(i).toString();
                    // Each element is turned back into a string and parsed again. The keys id,
                    // slug, title, description, parent and post_count must all be present, or
                    // getString throws and the whole list is dropped in favour of the error toast.
                    JSONObject data = new JSONObject(category);
                    String data_id = data.getString("id");
                    String data_slug = data.getString("slug");
                    String data_title = data.getString("title");
                    String data_description = data.getString("description");
                    String data_parent = data.getString("parent");
                    String data_postcount = data.getString("post_count");
                    int imgid=0;
                    // The images cycle through three drawables by index: i = 0, 3, 6 get
                    // category1, i = 1, 4 get category2, and i = 2, 5 get category3.
                    if (i % 3 == 0) {
                        imgid = R.drawable.category1;
                    } else if (i % 3 == 1) {
                        imgid = R.drawable.category2;
                    } else {
                        imgid = R.drawable.category3;
                    }
                    // Only the slug, the chosen image and the title reach the row model.
                    newsCategory.add(new NewsCategoryList(context, new NewsCategoryModel(data_slug,imgid,data_title),getFragmentManager().beginTransaction()));
                }
                // The ListView is looked up only after a successful reply, from the view kept by
                // onCreateView.
                newsCategoryList = (ListView) view.findViewById(R.id.listView_NewsCategory);
                NewsCategoryAdapter newsCategoryAdapter = new NewsCategoryAdapter(context, 0, newsCategory);
                newsCategoryList.setAdapter(newsCategoryAdapter);
                newsCategoryList.refreshDrawableState();
            } else {
                showError("Cannot fetch data from server. Contact your administrator");
            }
        }catch (Exception e){
            e.printStackTrace();
            showError("Cannot fetch data from server. Contact your administrator");
        }
    }
    /**
     * Shows a long toast on the stored context; it is used both for a non-ok status and for
     * exceptions.
     */
    public void showError(String error){
        Toast.makeText(context,error,Toast.LENGTH_LONG).show();
    }
}
