/*
 * Shows the posts of one news category page by page, and keeps them in StaticData so a return to
 * the screen can reuse them. The constructor resets the shared page counter and the stored rows.
 * onCreateView requests page 1 unless rows are already stored, and installs a scroll listener that
 * asks for later pages through loadData. onTaskFinish appends the parsed posts to newsLists,
 * publishes that list as StaticData.tempNewsList and sets loading, which arms the listener for one
 * more page. onResume rebinds stored rows to a fresh adapter.
 */
package zp.satu.pratesisBETA.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import zp.satu.pratesisBETA.Adapter.NewsListAdapter;
import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Fragments.NewsList.NewsListdata;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Interfaces.NewsList;
import zp.satu.pratesisBETA.Model.NewsCategoryModel;
import zp.satu.pratesisBETA.Model.NewsListModel;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.R;
import zp.satu.pratesisBETA.Util.BKTask;
import zp.satu.pratesisBETA.Util.StaticData;
import zp.satu.pratesisBETA.Util.URLList;

public class NewsListFragment extends Fragment implements BackgroundTask {

    private Context context;
    private ListView newsListView;
    /**
     * Supplies the slug sent with every request; it is set only by the two-argument constructor.
     */
    private NewsCategoryModel newsCategory;
    private List<NewsList> newsLists;

    private BackgroundTask backgroundTask;
    private ProgressBar progressBar;
    private View view;

    /**
     * Becomes true after a page has been handled and false as soon as the next page is requested,
     * so the scroll listener starts at most one request per handled reply.
     */
    private boolean loading = false;
    /**
     * The item count recorded at the last page request; the next request needs the list to have
     * grown past it.
     */
    private int previousTotal = 0;

    NewsListAdapter newsListAdapter;

    public NewsListFragment() {
    }

    public NewsListFragment(Context context, NewsCategoryModel category) {
        this.context = context;
        this.newsCategory = category;
        // Resets the shared page counter and the stored rows, so a newly created list starts at
        // page 1 with no rows.
        StaticData.lastPage = 1;
        StaticData.tempNewsList = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_list, container, false);
        backgroundTask = this;
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_newsList);
        progressBar.setVisibility(progressBar.VISIBLE);
        newsListView = (ListView) view.findViewById(R.id.listView_NewsList);

        // Back returns to the rows stored by an earlier view, so later pages go on from them.
        newsLists = StaticData.tempNewsList != null ? StaticData.tempNewsList : new ArrayList<NewsList>();
        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) { }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: page 1 adds 10 rows, and the listener sees 10 > 0, so previousTotal
                // becomes 10, lastPage becomes 2 and page 2 is requested. Page 3 is requested only
                // after page 2 has been handled and the count is above 10.
                if(loading)
                {
                    if (totalItemCount > previousTotal)
                    {
                        loading = false;
                        previousTotal = totalItemCount;
                        StaticData.lastPage++;
                        loadData(StaticData.lastPage);
                    }
                }
            }
        });
        // onResume rebinds stored rows, or reloads page 1 when there are none.
        if (StaticData.tempNewsList != null) {
            return view;
        }
        // Paging stays off until page 1 has been handled.
        loading = false;

        BKTask task = new BKTask();
        task.setRequestMethod(RequestMethod.GET);
        ArrayList<Parameter> param = new ArrayList<>();
        // The request carries the category slug, the page number from StaticData.lastPage (1 right
        // after the constructor) and the logged-in user's id.
        param.add(new Parameter("slug", newsCategory.getSlug()));
        param.add(new Parameter("page", StaticData.lastPage+""));
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        task.taskPrepare(param,backgroundTask);
        task.execute(URLList.urlNewsNewsByCategory);
        return view;
    }

    /**
     * Sends the same request as onCreateView but for the given page; the reply also arrives in
     * onTaskFinish.
     */
    private void loadData(int page)
    {
        BKTask task = new BKTask();
        task.setRequestMethod(RequestMethod.GET);
        ArrayList<Parameter> param = new ArrayList<>();
        param.add(new Parameter("slug", newsCategory.getSlug()));
        param.add(new Parameter("page", page+""));
        param.add(new Parameter("user_id", StaticData.loginDataModel.getData_id()));
        task.taskPrepare(param,backgroundTask);
        task.execute(URLList.urlNewsNewsByCategory);
    }

    @Override
    public void onTaskFinish(String result) {
        progressBar.setVisibility(progressBar.INVISIBLE);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            // count and pages must parse as integers even though only posts drives the rows. A
            // missing key or a non-numeric value throws into the catch and the error toast.
            int count = Integer.parseInt(jsonObject.getString("count"));
            int pages = Integer.parseInt(jsonObject.getString("pages"));
            String posts = jsonObject.getString("posts");
            if (status.equals("ok")) {
                int dataCount = 0;
                JSONArray postsArr = new JSONArray(posts);
                for (int i = 0; i < postsArr.length(); i++) {
                    String post = postsArr.get(i).toString();
                    JSONObject data = new JSONObject(post);
                    // id is read with getInt and must be present. The text fields below fall back
                    // to an empty string when their key is missing.
                    int data_id = data.getInt("id");
                    String data_slug="";
                    try{
                        data_slug = data.getString("slug");
                    }
                    catch (Exception e){}
                    String data_url="";
                    try{
                        data_url = data.getString("url");
                    }
                    catch (Exception e){}
                    String data_title="";
                    try{
                        data_title = data.getString("title");
                    }
                    catch (Exception e){}
                    String data_title_plain="";
                    try{
                        data_title_plain = data.getString("title_plain");
                    }
                    catch (Exception e){}
                    String data_date="";
                    try {
                        data_date = data.getString("date");
                    }
                    catch (Exception e){}
                    String data_modified="";
                    try {
                        data_modified = data.getString("modified");
                    }
                    catch (Exception e){}
                    boolean data_read;
                    try {
                        // Any value other than "false", in any letter case, marks the post as
                        // read: "TRUE" or "1" give true, "False" gives false, and a missing key
                        // gives false.
                        String readed = data.getString("read");
                        if(!readed.equalsIgnoreCase("FALSE"))
                            data_read = true;
                        else
                            data_read = false;
                    }
                    catch (Exception e){
                        data_read = false;
                    }
                    // attachments is required; a post without it aborts the whole page into the
                    // error toast.
                    String data_attachments = data.getString("attachments");
                    String data_imgurl="";
                    JSONArray attachmentArr = new JSONArray(data_attachments);
                    // Each pass overwrites data_imgurl, so the url of the last attachment wins,
                    // and an empty array leaves it as an empty string.
                    for(int j=0;j<attachmentArr.length();j++)
                    {
                        String att = attachmentArr.get(j).toString();
                        JSONObject attData = new JSONObject(att);
                        data_imgurl = attData.getString("url");
                    }
                    // Only the id, title, modified date, image url and read flag reach the row
                    // model, and each row gets a new FragmentTransaction.
                    newsLists.add(new NewsListdata(context, new NewsListModel(data_id,data_title,data_modified,"",data_imgurl,data_read), getFragmentManager().beginTransaction()));
                    dataCount++;
                }
                // This publishes the same list object, so rows added by later pages are already in
                // the stored list.
                StaticData.tempNewsList = newsLists;
                // On page 1 a fresh adapter is bound, even when the page is empty, in which case a
                // short toast is also shown. Later pages only notify the existing adapter, which
                // wraps this same list.
                if(StaticData.lastPage == 1) {
                    if (dataCount == 0) {
                        Toast.makeText(context, "No article available for this category", Toast.LENGTH_SHORT).show();
                    }
                    newsListAdapter = new NewsListAdapter(context, 0, newsLists);
                    newsListView.setAdapter(newsListAdapter);
                }
                else
                    newsListAdapter.notifyDataSetChanged();
                // Arms the scroll listener. After a non-ok reply or an exception it stays false,
                // so paging stops there.
                loading = true;
            } else {
                showError("Cannot fetch data from server. Contact your administrator");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError("Cannot fetch data from server. Contact your administrator");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // A null store means onCreateView has already requested page 1, so nothing happens here.
        // Rebinding stored rows also hides the spinner that onCreateView made visible.
        if(StaticData.tempNewsList != null) {
            if (StaticData.tempNewsList.size()>0)
            {
                newsListAdapter = new NewsListAdapter(context, 0, StaticData.tempNewsList);
                newsListView.setAdapter(newsListAdapter);
                progressBar.setVisibility(progressBar.INVISIBLE);
            }
            else
            {
                StaticData.lastPage = 1;
                loadData(StaticData.lastPage);
            }
        }
    }
    /**
     * Shows a long toast on the stored context, for both a non-ok status and exceptions.
     */
    public void showError(String error) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }
}
