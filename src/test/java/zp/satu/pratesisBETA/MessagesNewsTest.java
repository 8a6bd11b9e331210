/*
 * Drives the message and news screens of HomeActivity: message tabs and their popup, news
 * categories, post lists, post detail, ratings and comments. Screens are reached through small
 * helpers (messages, news, category, post) that click a dashboard entry or a visible text, then
 * poll with waitUntil until the expected rows or fragment appear. Text lookups go through views(),
 * which walks only shown views, so reads see the screen on top rather than hidden pages or
 * fragments behind it. One test holds AsyncTask work on a custom executor to look at a list while
 * its data is still loading.
 */
package zp.satu.pratesisBETA;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Adapter.NewsCommentAdapter;
import zp.satu.pratesisBETA.Fragments.MessageHome;
import zp.satu.pratesisBETA.Fragments.MessageListFragment;
import zp.satu.pratesisBETA.Fragments.NewsDetail.NewsDetailFragment;
import zp.satu.pratesisBETA.Model.NewsCommentModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesNewsTest extends AppHarness {

    /**
     * Titles of the Company News category in the order its list shows them; two tests also rely on
     * New office opening being last.
     */
    private static final List<String> COMPANY_NEWS = Arrays.asList("Year-end schedule", "Employee of the month",
            "Health insurance update", "Third quarter results", "New office opening");

    /**
     * For the staff user the first tab lists two messages from one sender and the second tab one
     * message, while the Personal tab has a no-data row and no message content.
     */
    @Test
    public void messageTabsListTheirMessagesOrNoDataRow() {
        HomeActivity home = messages("staff", "staff123");
        assertEquals(Arrays.asList("The office is closed on 25 December.", "Welcome to the new HR app."),
                texts(page(home, 0), R.id.textView_messageDataContent));
        // distinct collapses the sender names of every row, so a single entry means all rows share
        // one sender.
        assertEquals(Collections.singletonList("Maria Manager"), distinct(texts(page(home, 0), R.id.textView_messageDataEmployeeName)));
        assertEquals(Collections.singletonList("Warehouse stock check on Friday."), texts(page(home, 1), R.id.textView_messageDataContent));
        // Tab 2 is only read through showTab because page() ignores pages that are not currently
        // shown.
        final View personal = showTab(home, "Personal", 2);
        // rows() counts the no-data row as a child, so showTab's wait also ends on an empty tab.
        assertNotNull(findText(personal, "No data"));
        assertTrue(texts(personal, R.id.textView_messageDataContent).isEmpty());
    }

    /**
     * Tapping a message opens the detail popup filled with its sender and text; clicking the popup
     * makes it INVISIBLE, which is the exact value checked.
     */
    @Test
    public void tappingAMessageOpensItInThePopup() {
        HomeActivity home = messages("employee", "employee123");
        View personal = showTab(home, "Personal", 2);
        tap(findText(personal, "Please send me your monthly report."));
        View popup = home.findViewById(R.id.relativeLayout_messageDetail);
        assertTrue(popup.isShown());
        assertEquals("Maria Manager", text(home, R.id.textView_messageDetailFrom));
        assertEquals("Please send me your monthly report.", text(home, R.id.textView_messageDetailContent));
        popup.performClick();
        assertEquals(View.INVISIBLE, popup.getVisibility());
    }

    @Test
    public void messagesShowAgainOnASecondVisit() {
        HomeActivity home = messages("employee", "employee123");
        // Leaves messages and opens them again through menu3, checking that a row still opens the
        // popup on the second visit.
        back(home);
        home.findViewById(R.id.linearLayout_dashboardMenu3).performClick();
        waitUntil(() -> rows(page(home, 0)) > 0);
        tap(findText(page(home, 0), "Welcome to the new HR app."));
        assertTrue(home.findViewById(R.id.relativeLayout_messageDetail).isShown());
    }

    @Test
    public void selectIconToggles() {
        HomeActivity home = messages("employee", "employee123");
        // Clicking the select area swaps the icon between two drawables, compared by the resource
        // each drawable was created from.
        View row = page(home, 0).findViewById(R.id.relativeLayout_messageDataSelectedButton);
        ImageView icon = (ImageView) page(home, 0).findViewById(R.id.imageView_messageDataSelectedImage);
        assertEquals(R.drawable.message_icon_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals(R.drawable.message_icon_02, shadowOf(icon.getDrawable()).getCreatedFromResId());
        row.performClick();
        assertEquals(R.drawable.message_icon_01, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Slides are the judul views on the news home; tapping the same slide twice leaves a detail
     * screen underneath, so after one back a NewsDetailFragment is still current.
     */
    @Test
    public void newsShowsCategoriesAndHeadlinesThatOpenTheirPost() {
        final HomeActivity home = news("employee", "employee123");
        assertEquals(Arrays.asList("Company News", "Events"), texts(container(home), R.id.textView_NewsCategoryName));
        assertTrue(texts(container(home), R.id.judul).containsAll(Arrays.asList("Welcome 2027", "Safety week")));
        View slide = findText(container(home), "Safety week");
        tap(slide);
        tap(slide);
        // The title is filled after the fragment appears, so both are awaited before reading it.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current(home) instanceof NewsDetailFragment && !text(home, R.id.textView_newsDetailNewsTitle).isEmpty();
            }
        });
        assertEquals("Safety week", text(home, R.id.textView_newsDetailNewsTitle));
        assertEquals("Safety week starts on Monday with a fire drill.", text(home, R.id.textView_newsDetailContent).trim());
        back(home);
        assertTrue(current(home) instanceof NewsDetailFragment);
    }

    /**
     * All five titles of an unread category are bold, so distinct reduces their styles to BOLD
     * alone.
     */
    @Test
    public void categoryListsItsPostsPageByPageWithUnreadTitlesBold() {
        HomeActivity home = news("employee", "employee123");
        tap(findText(container(home), "Company News"));
        category(home, "Company News", 5);
        assertEquals(COMPANY_NEWS, titles(home));
        assertEquals(Collections.singletonList(Typeface.BOLD), distinct(styles(home)));
    }

    /**
     * Opening a post shows its title, writer, date and body and loads its picture; afterwards its
     * title alone turns normal in the category list.
     */
    @Test
    public void postDetailShowsThePostAndMarksItRead() {
        HomeActivity home = post("New office opening");
        assertEquals("New office opening", text(home, R.id.textView_newsDetailNewsTitle));
        assertEquals("HR Admin", text(home, R.id.textView_newsDetailWriter));
        assertEquals("03 Aug 2026 09:00", text(home, R.id.textView_newsDetailDate));
        assertTrue(text(home, R.id.textView_newsDetailContent).contains("Our new branch office opens in Bandung."));
        final ImageView picture = (ImageView) home.findViewById(R.id.imageView_newsDetail);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
        // Two backs leave the category screen too, so category() taps Company News again to reload
        // it.
        back(home);
        back(home);
        category(home, "Company News", 5);
        assertEquals(COMPANY_NEWS, titles(home));
        // Only the last entry, the post just opened, is NORMAL; the other four stay BOLD.
        assertEquals(Arrays.asList(Typeface.BOLD, Typeface.BOLD, Typeface.BOLD, Typeface.BOLD, Typeface.NORMAL), styles(home));
    }

    @Test
    public void aPostOpensAgainFromItsListAfterBack() {
        HomeActivity home = post("New office opening");
        back(home);
        // Waits for the list to show again after back before tapping the same title.
        waitUntil(() -> findText(container(home), "New office opening") != null);
        tap(findText(container(home), "New office opening"));
        waitUntil(() -> current(home) instanceof NewsDetailFragment);
        back(home);
        assertEquals(COMPANY_NEWS, titles(home));
    }

    /**
     * The average goes from 4.5 over 2 votes to 4.0 over 3 after a 3-star rating: (4.5 × 2 + 3) /
     * 3 = 12 / 3 = 4.0.
     */
    @Test
    public void ratingAPostUpdatesAverageAndVotes() {
        HomeActivity home = post("New office opening");
        waitForText(home, "4.5 in 2 votes");
        // The trigger opens the rate panel; the new rating is set on ratingBar2 there, while the
        // shown average is read from ratingBar.
        home.findViewById(R.id.ratingbarTrigger).performClick();
        assertTrue(home.findViewById(R.id.relativeLayout_newDetailRate).isShown());
        ((RatingBar) home.findViewById(R.id.ratingBar2)).setRating(3);
        home.findViewById(R.id.textView_newDetailRateButton).performClick();
        // Submitting hides the panel as INVISIBLE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.relativeLayout_newDetailRate).getVisibility());
        waitForText(home, "4.0 in 3 votes");
        assertEquals(4.0f, ((RatingBar) home.findViewById(R.id.ratingBar)).getRating(), 0.01f);
    }

    @Test
    public void commentsListAndANewCommentShowsInIt() {
        final HomeActivity home = post("New office opening");
        // The comment entry is clicked twice, and the existing comment must still show after that.
        home.findViewById(R.id.relativeLayout_newsDetailComment).performClick();
        home.findViewById(R.id.relativeLayout_newsDetailComment).performClick();
        waitForText(home, "Looking forward to seeing everyone there.");
        // Posting with an empty field raises a toast rather than adding a comment.
        home.findViewById(R.id.imageView_commentPostButton).performClick();
        waitUntil(() -> "Comment must not be empty".equals(ShadowToast.getTextOfLatestToast()));
        type(home, R.id.editText_Comment, "See you in Bandung");
        home.findViewById(R.id.imageView_commentPostButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(container(home), R.id.textView_NewsCommentContent).size() == 2;
            }
        });
        assertEquals(Arrays.asList("Looking forward to seeing everyone there.", "See you in Bandung"),
                texts(container(home), R.id.textView_NewsCommentContent));
        assertEquals(Arrays.asList("Maria Manager", "Eko Employee"), texts(container(home), R.id.textView_NewsCommentName));
        // After a successful post the field is cleared and the new comment is last, under the
        // signed-in employee's name.
        assertEquals("", text(home, R.id.editText_Comment));
    }

    /**
     * Builds the adapter directly: a row view is bound to position 0, a new comment is inserted
     * ahead of it, and the same view is passed back as convertView; it must show the new first
     * comment, not keep the old one.
     */
    @Test
    public void aCommentRowShowsTheCommentNowAtItsPosition() {
        ArrayList<NewsCommentModel> comments = new ArrayList<NewsCommentModel>();
        comments.add(new NewsCommentModel(1, "Eko Employee", "", R.drawable.logo_pratesis, "First", ""));
        NewsCommentAdapter adapter = new NewsCommentAdapter(RuntimeEnvironment.getApplication(), comments);
        View row = adapter.getView(0, null, null);
        comments.add(0, new NewsCommentModel(2, "Maria Manager", "", R.drawable.logo_pratesis, "Second", ""));
        adapter.notifyDataSetChanged();
        row = adapter.getView(0, row, null);
        assertEquals("Second", ((TextView) row.findViewById(R.id.textView_NewsCommentContent)).getText().toString());
        assertEquals("Maria Manager", ((TextView) row.findViewById(R.id.textView_NewsCommentName)).getText().toString());
    }

    /**
     * A post with no votes shows the votes view with empty text and a zero rating.
     */
    @Test
    public void postWithoutVotesShowsNoAverage() {
        final HomeActivity home = post("Third quarter results");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.textView_newsDetailVotesData).isShown();
            }
        });
        assertEquals("", text(home, R.id.textView_newsDetailVotesData));
        assertEquals(0f, ((RatingBar) home.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    /**
     * Returns to the news home after Company News loaded its five posts, then opens Events while
     * its requests are held.
     */
    @Test
    public void anotherCategoryShowsOnlyItsOwnPosts() {
        HomeActivity home = category(news("employee", "employee123"), "Company News", 5);
        back(home);
        // Holds the requests, as a slow network would, to see the list while Events loads.
        final List<Runnable> held = new ArrayList<Runnable>();
        // Every Runnable the paused AsyncTask shadow would run is stored instead, so the Events
        // data cannot arrive yet.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable r) {
                held.add(r);
            }
        });
        tap(findText(container(home), "Events"));
        settle();
        // While Events is loading no titles are shown, so none of the Company News posts linger in
        // the list.
        assertEquals(Collections.emptyList(), titles(home));
        // The override is removed first so tasks started later run normally, then the held ones
        // are handed to the pool to run.
        ShadowPausedAsyncTask.overrideExecutor(null);
        for (Runnable r : held) AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        // No name is passed since Events was already tapped; the wait is for at least one post.
        category(home, null, 1);
        settle();
        assertEquals(Collections.singletonList("Family day"), titles(home));
    }

    /**
     * Opens messages from menu3 and waits for MessageHome with rows in both of the first two
     * pages, so tests can read pages 0 and 1 straight away.
     */
    private static HomeActivity messages(String user, String password) {
        final HomeActivity home = home(user, password);
        home.findViewById(R.id.linearLayout_dashboardMenu3).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current(home) instanceof MessageHome && rows(page(home, 0)) > 0 && rows(page(home, 1)) > 0;
            }
        });
        return home;
    }

    /** Taps a tab of the message strip and returns that page once it has a row. */
    private static View showTab(final HomeActivity home, String title, final int position) {
        // The tab is found by its title inside the tabs strip; tap climbs to the nearest clickable
        // ancestor.
        tap(findText(home.findViewById(R.id.tabs), title));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows(page(home, position)) > 0;
            }
        });
        return page(home, position);
    }

    /**
     * Counts the child views of the page's list, which are the rows laid out on screen; a null
     * page counts as zero so waits can start before the page exists.
     */
    private static int rows(View page) {
        return page == null ? 0 : ((ViewGroup) page.findViewById(R.id.listView)).getChildCount();
    }

    private static View page(HomeActivity home, int position) {
        // Matches each MessageListFragment by its position argument, and only when its view is
        // shown, so a page that is not shown gives null.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MessageListFragment && page.getArguments().getInt("position") == position
                    && page.getView() != null && page.getView().isShown()) return page.getView();
        }
        return null;
    }

    private static HomeActivity news(String user, String password) {
        final HomeActivity home = home(user, password);
        // Menu4 opens news; the wait needs both category names and at least one slide.
        home.findViewById(R.id.linearLayout_dashboardMenu4).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return texts(container(home), R.id.textView_NewsCategoryName).size() == 2
                        && !texts(container(home), R.id.judul).isEmpty();
            }
        });
        return home;
    }

    /** Taps the category (when given) and waits for its list to show this many posts. */
    private static HomeActivity category(final HomeActivity home, String name, final int posts) {
        // A null name skips the tap; more posts than asked also end the wait, since the check is
        // at least.
        if (name != null) tap(findText(container(home), name));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return titles(home).size() >= posts;
            }
        });
        settle();
        return home;
    }

    /** Signs in as the employee and opens this Company News post from its category, as the user does. */
    private static HomeActivity post(String title) {
        // The employee is signed in anew for each post; the detail counts as ready once its
        // comment entry is shown.
        final HomeActivity home = category(news("employee", "employee123"), "Company News", 5);
        tap(findText(container(home), title));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return current(home) instanceof NewsDetailFragment
                        && home.findViewById(R.id.relativeLayout_newsDetailComment).isShown();
            }
        });
        return home;
    }

    private static List<String> titles(HomeActivity home) {
        return texts(container(home), R.id.textView_newsListTitle);
    }

    private static List<Integer> styles(HomeActivity home) {
        List<Integer> out = new ArrayList<Integer>();
        for (TextView t : views(container(home), R.id.textView_newsListTitle)) {
            // A TextView with no typeface set counts as NORMAL.
            out.add(t.getTypeface() == null ? Typeface.NORMAL : t.getTypeface().getStyle());
        }
        return out;
    }

    private static void back(HomeActivity home) {
        // Each back settles so the next lookup sees the screen that back led to.
        home.onBackPressed();
        settle();
    }

    private static View container(HomeActivity home) {
        // All news lookups start from the fragment container.
        return home.findViewById(R.id.fragment_container);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Clicks the view or its nearest ancestor that handles clicks, as a finger on it would. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<String>();
        for (TextView t : views(root, id)) out.add(t.getText().toString());
        return out;
    }

    private static List<TextView> views(View root, int id) {
        List<TextView> out = new ArrayList<TextView>();
        // Hidden subtrees are skipped whole, so views of a screen behind the current one never
        // count; a null or hidden root gives an empty list.
        if (root == null || !root.isShown()) return out;
        // A view matching the id is cast to TextView, so the ids passed here must belong to
        // TextViews.
        if (root.getId() == id) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            // Depth-first in child order, so results follow screen order, which the list
            // comparisons depend on.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    private static <T> List<T> distinct(List<T> items) {
        List<T> out = new ArrayList<T>();
        // Keeps first occurrences in order: [BOLD, BOLD, NORMAL] gives [BOLD, NORMAL].
        for (T t : items) if (!out.contains(t)) out.add(t);
        return out;
    }
}
