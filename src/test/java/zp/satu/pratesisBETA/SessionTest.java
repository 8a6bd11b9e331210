/*
 * Robolectric tests for login, the daily-quote screen, the dashboard's weather, location listener
 * and tiles, the home menu, logout, back handling, the location-permission gate, the push token
 * and the notification raised by GcmIntentService. The tests use the harness's login and home
 * helpers against the stub server and check results through StaticData, the app's local
 * Database.db, Robolectric shadows, and private fields reached by reflection. The static fields
 * persist between tests in the same JVM, which is why one test resets the dashboard's weather flag
 * before it starts.
 */
package zp.satu.pratesisBETA;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import zp.satu.pratesisBETA.Activities.DailtyQuotesActivity;
import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Activities.LoginActivity;
import zp.satu.pratesisBETA.Fragments.ChangePasswordFragment;
import zp.satu.pratesisBETA.Fragments.DashboardFragment;
import zp.satu.pratesisBETA.Fragments.EditProfileFragment;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Fragments.MessageHome;
import zp.satu.pratesisBETA.Fragments.NewsCategoryFragment;
import zp.satu.pratesisBETA.Fragments.OvertimeHomeFragment;
import zp.satu.pratesisBETA.Fragments.ProfileFragment;
import zp.satu.pratesisBETA.Model.Parameter;
import zp.satu.pratesisBETA.Util.Database;
import zp.satu.pratesisBETA.Util.GcmIntentService;
import zp.satu.pratesisBETA.Util.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppHarness {

    /**
     * Counts rows in the app's local "user" table: a login leaves one, and a logout leaves none.
     */
    private static long storedUsers() {
        return DatabaseUtils.queryNumEntries(Database.db, "user");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = login("employee", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginShowsTheDailyQuoteWhichClosesToHome() throws Exception {
        // The token is set before login, so the request parameters read below must carry it.
        StaticData.device_token = "device-7";
        LoginActivity login = login("employee", "employee123");
        assertEquals(1, storedUsers());
        // The private param list of LoginActivity holds the parameters the login sent, and it is
        // read by reflection because it has no accessor.
        Field sent = LoginActivity.class.getDeclaredField("param");
        sent.setAccessible(true);
        assertTrue(((List<Parameter>) sent.get(login)).stream()
                .anyMatch(p -> p.getName().equals("device_token") && p.getValue().equals("device-7")));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DailtyQuotesActivity.class.getName(), next.getComponent().getClassName());
        // The quote screen is built from the very intent the login started, as the system would do
        // it.
        DailtyQuotesActivity quotes = Robolectric.buildActivity(DailtyQuotesActivity.class, next).setup().get();
        waitForText(quotes, "Success is the sum of small efforts, repeated day in and day out.");
        quotes.findViewById(R.id.relativeLayout_dailyQuotes).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quotes.isFinishing());
        // A second instance built from the same intent checks that back does what a click on the
        // quote does: it starts home and finishes.
        DailtyQuotesActivity again = Robolectric.buildActivity(DailtyQuotesActivity.class, next).setup().get();
        again.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void dashboardShowsWeatherAtTheLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location jakarta = new Location(LocationManager.GPS_PROVIDER);
        jakarta.setLatitude(-6.2);
        jakarta.setLongitude(106.8);
        // With a last known GPS fix set, the dashboard asks for weather at that fix, and the stub
        // server answers with the city name and the temperature checked below.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, jakarta);
        HomeActivity home = home("employee", "employee123");
        waitForText(home, "Jakarta");
        assertEquals("31", ((TextView) home.findViewById(R.id.textView_dashboardCelciusNumber)).getText().toString());
    }

    @Test
    public void dashboardStopsWaitingForALocationWhenLeftAndAsksAgainOnReturn() throws Exception {
        // As on a new start of the app, no weather has been fetched yet.
        Field fetched = DashboardFragment.class.getDeclaredField("hasRequestedWeather");
        fetched.setAccessible(true);
        // The flag is static and outlives earlier tests, so it is cleared to make the dashboard
        // wait for a location again.
        fetched.set(null, false);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        HomeActivity home = home("employee", "employee123");
        // While it waits, the dashboard keeps one GPS listener; opening a tile removes it, and
        // coming back registers it again.
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        home.findViewById(R.id.linearLayout_dashboardMenu1).performClick();
        settle();
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        home.onBackPressed();
        settle();
        assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void dashboardSlidesTheQuotesAndItsTilesOpenEachArea() {
        HomeActivity home = home("employee", "employee123");
        waitForText(home, "Alone we can do so little; together we can do so much.");
        // The two arrays are paired by index, so tile i must open screens[i], and back must return
        // to the dashboard each time.
        int[] tiles = {R.id.linearLayout_dashboardMenu1, R.id.linearLayout_dashboardMenu2,
                R.id.linearLayout_dashboardMenu3, R.id.linearLayout_dashboardMenu4};
        Class<?>[] screens = {LeaveHomeFragment.class, OvertimeHomeFragment.class,
                MessageHome.class, NewsCategoryFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            settle();
            assertEquals(screens[i], current(home).getClass());
            home.onBackPressed();
            settle();
            assertEquals(DashboardFragment.class, current(home).getClass());
        }
    }

    @Test
    public void homeMenuOpensProfileEditProfileAndChangePassword() {
        HomeActivity home = home("employee", "employee123");
        int[] items = {R.id.menu_profile, R.id.menu_edit_profile, R.id.menu_change_password};
        Class<?>[] screens = {ProfileFragment.class, EditProfileFragment.class, ChangePasswordFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(home).clickMenuItem(items[i]));
            settle();
            assertEquals(screens[i], current(home).getClass());
        }
        // Each menu item pushes its screen onto the back stack, so three items leave three
        // entries.
        assertEquals(3, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void logoutEndsTheSessionAndTheUserCanLogInAgain() throws Exception {
        HomeActivity home = home("employee", "employee123");
        String token = StaticData.loginDataModel.getData_access_token();
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_logout));
        settle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK means the login screen starts in a new task, and back cannot reach the old
        // home.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(home.isFinishing());
        assertNull(StaticData.loginDataModel);
        assertEquals(0, storedUsers());
        // The old token is checked against the server directly; the "\\A" delimiter makes Scanner
        // read the whole reply as one token.
        InputStream in = new URL(server.baseUrl() + "auth/user-info?app_id=mobile&access_token=" + token).openStream();
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"false\""));

        // The session can start again after logout, and it reloads the user info.
        assertNotNull(shadowOf(login("employee", "employee123")).getNextStartedActivity());
        assertEquals("Eko Employee", StaticData.loginDataModel.getData_userfullname());
    }

    @Test
    public void backAtTheDashboardLeavesTheApp() {
        HomeActivity home = home("employee", "employee123");
        // Back on the dashboard finishes the activity and starts nothing else.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dashboardWaitsForTheLocationPermission() {
        login("employee", "employee123");
        // HomeActivity is built directly; with no location permission it shows no fragment until
        // the permission callback reports a grant.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        settle();
        assertNull(current(home));
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        assertEquals(DashboardFragment.class, current(home).getClass());
    }

    @Test
    public void homeFetchesThePushToken() {
        home("employee", "employee123");
        // The push token is fetched asynchronously, so the test polls until the static field is no
        // longer empty.
        waitUntil(() -> !StaticData.gmcToken.isEmpty());
        assertTrue(StaticData.gmcToken.endsWith(":YOUR_GCM_SENDER_ID:GCM"));
    }

    @Test
    public void pushMessageShowsAsANotification() {
        Intent push = new Intent().putExtra("from", "sender").putExtra("message", "Payday is Friday");
        // The service is created and sent one start command with the push as its intent, as a
        // message delivery would do.
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 1, the id the service posts the message with.
        Notification shown = shadowOf(nm).getNotification(1);
        assertEquals("Info", shadowOf(shown).getContentTitle().toString());
        assertEquals("Payday is Friday", shadowOf(shown).getContentText().toString());
    }
}
