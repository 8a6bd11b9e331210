package zp.satu.pratesisBETA;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import hrserver.HrServer;
import zp.satu.pratesisBETA.Activities.DailtyQuotesActivity;
import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Activities.LoginActivity;
import zp.satu.pratesisBETA.Util.StaticData;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the HR stand-in, started once on a free local port with
 * URLList pointed at it, and reset to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static HrServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = HrServer.start(0);
            System.setProperty("hr.portal.url", server.baseUrl());
            System.setProperty("hr.sso.url", server.baseUrl());
            System.setProperty("weather.url", server.baseUrl() + "data/2.5/weather");
        }
        server.reset();
        StaticData.emptyStaticData();
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("condition not met in time");
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Lets requests in flight finish and their results arrive. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The first view under root that shows exactly this text, or null. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Fragment current(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the button twice before the screen changes, as a quick double tap does; Back then goes through both screens it opened. */
    protected static void doubleTap(final HomeActivity home, View row, int button, final Class<?> screen) {
        row.findViewById(button).performClick();
        row.findViewById(button).performClick();
        waitUntil(() -> current(home) != null && current(home).getClass() == screen && current(home).getView() != null);
        home.onBackPressed();
        assertEquals(screen, current(home).getClass());
        home.onBackPressed();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to the row, as a user does, and returns the row as shown. */
    protected static View row(final ListView list, final int position) {
        list.setSelection(position);
        waitUntil(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The list's row that shows this text, or null. */
    protected static View rowWith(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (findText(row, text) != null) return row;
        }
        return null;
    }

    protected static View waitForText(final Activity activity, final String text) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen as a user does and returns the login screen. */
    protected static LoginActivity login(String username, String password) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        type(login, R.id.editText_loginUsername, username);
        type(login, R.id.editText_loginPassword, password);
        login.findViewById(R.id.relativeLayout_LoginSigninButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return login.findViewById(R.id.relativeLayout_loginProgressbar).getVisibility() != View.VISIBLE;
            }
        });
        return login;
    }

    /** Logs in and opens Home, as the daily quote's close button does, with every permission granted. */
    protected static HomeActivity home(String username, String password) {
        LoginActivity login = login(username, password);
        Intent quotes = shadowOf(login).getNextStartedActivity();
        assertNotNull("login did not open the daily quote", quotes);
        assertEquals(DailtyQuotesActivity.class.getName(), quotes.getComponent().getClassName());
        shadowOf(login.getApplication()).grantPermissions(
                android.Manifest.permission.WAKE_LOCK,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return controller.get();
    }
}
