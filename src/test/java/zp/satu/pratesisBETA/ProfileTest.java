/*
 * Robolectric tests for the profile screen, the picture-change modal, the edit-profile form and
 * the change-password form of HomeActivity, run against the stub HR server whose seeded pictures
 * are read from stubs/hr-server/img. Each test logs in through the harness, drives views by id or
 * by menu item, and then polls with waitUntil because the screens fill in from asynchronous
 * replies. openProfile and profileList wait for the four-card list, card scrolls one card into
 * view, and pictureIs with shownPicture compares the displayed bitmap pixel by pixel.
 * changePicture runs the whole round trip from the modal to the upload, and the results are
 * checked through StaticData's static fields, which the app also writes.
 */
package zp.satu.pratesisBETA;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import zp.satu.pratesisBETA.Activities.DailtyQuotesActivity;
import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Fragments.ChangePasswordFragment;
import zp.satu.pratesisBETA.Fragments.DashboardFragment;
import zp.satu.pratesisBETA.Fragments.Leave.LeaveCreate;
import zp.satu.pratesisBETA.Fragments.LeaveHomeFragment;
import zp.satu.pratesisBETA.Util.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppHarness {

    @Test
    public void viewProfileShowsEveryCardAndTheLeaveLinks() {
        HomeActivity home = home("employee", "employee123");
        // openProfile returns only once the adapter holds all four cards, so the user info has
        // already arrived when the next line reads it.
        ListView list = openProfile(home);
        assertEquals("Eko Employee", StaticData.userInfoModel.getData_userfullname());
        View overview = card(list, 0);
        waitForText(home, "Eko Employee");
        assertEquals("Sales Staff", text(overview, R.id.textView_profileOverviewUserPosition));
        assertEquals("Sales", text(overview, R.id.textView_profileOverviewUserDivision));
        // profile2.png is the employee's stored picture on the stub server, and it loads after the
        // text does, so the test polls instead of asserting once.
        waitUntil(pictureIs(home, seeded("profile2.png")));
        assertEquals("10", text(overview, R.id.textView_profileOverviewLeaveLeft));
        assertEquals("12", text(overview, R.id.textView_profileOverviewLeaveMax));
        assertEquals("N/A", text(card(list, 1), R.id.textView_profileKpiNumber));
        assertEquals("N/A", text(card(list, 2), R.id.textView_profileWorkhourNumber));
        View leave = card(list, 3);
        assertEquals("10/12", text(leave, R.id.textView_profileALNumber));

        // The second click is deliberate: after it, one back press still leaves a LeaveCreate on
        // screen, so the test expects each click to push its own form onto the back stack.
        leave.findViewById(R.id.relativeLayout_profileALMenu1).performClick();
        leave.findViewById(R.id.relativeLayout_profileALMenu1).performClick();
        final LeaveCreate form = (LeaveCreate) shown(home, LeaveCreate.class);
        // The leave-type spinner fills only when its request returns, and waiting here keeps that
        // reply from landing after the test has moved on.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((Spinner) form.getView().findViewById(R.id.spinner_createLeaveLeaveType)).getCount() > 0;
            }
        });
        home.onBackPressed();
        assertTrue(current(home) instanceof LeaveCreate);
        home.onBackPressed();
        // The profile list is looked up again because going back recreates the fragment's views,
        // which leaves the earlier card view stale.
        card(profileList(home), 3).findViewById(R.id.relativeLayout_profileALMenu2).performClick();
        final LeaveHomeFragment leaves = (LeaveHomeFragment) shown(home, LeaveHomeFragment.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView rows = (ListView) leaves.getView().findViewById(R.id.listView_leaveHomeList);
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 5; // overview + 4 leaves
            }
        });
    }

    @Test
    public void cameraPictureIsUploadedAndShown() {
        // A 7x5 picture has a different size from the seeded ones, so the size check in
        // changePicture can tell the upload from the old picture.
        Bitmap photo = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The camera result carries the bitmap itself in the "data" extra, and no file is
        // involved.
        changePicture(home("employee", "employee123"), "profile2.png", R.id.textView_changePPCamera,
                MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", photo), photo);
    }

    @Test
    public void galleryPictureIsUploadedAndShown() throws Exception {
        Bitmap picked = Bitmap.createBitmap(9, 6, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        // The gallery result is a Uri, so the picture is written to a temp file first; PNG is
        // lossless, so the decoded pixels still match the bitmap for sameAs.
        File png = File.createTempFile("picked", ".png");
        png.deleteOnExit();
        FileOutputStream out = new FileOutputStream(png);
        picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Another user than the camera test, so Picasso's memory cache holds no picture under the upload's URL.
        changePicture(home("staff", "staff123"), "profile3.png", R.id.textView_changePPGallery,
                Intent.ACTION_GET_CONTENT, new Intent().setData(Uri.fromFile(png)), picked);
    }

    @Test
    public void cancellingThePictureChangeChangesNothing() {
        HomeActivity home = home("employee", "employee123");
        openProfile(home);
        waitUntil(pictureIs(home, seeded("profile2.png")));
        View modal = home.findViewById(R.id.relativeLayout_changePP);
        // Empties the queue of activities started for a result, so the asserts below see only what
        // the modal starts.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
            // drops the daily quote started by the login
        }
        home.findViewById(R.id.relativeLayout_profilePicture).performClick();
        home.findViewById(R.id.textView_changePPCancel).performClick();
        // Cancel hides the modal without starting any activity.
        assertEquals(View.INVISIBLE, modal.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        home.findViewById(R.id.relativeLayout_profilePicture).performClick();
        home.findViewById(R.id.textView_changePPCamera).performClick();
        // A cancelled camera result with null data must not begin an upload, so the progress bar
        // stays hidden and the stored URL still points at profile2.png.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressBar7).getVisibility());
        openProfile(home);
        settle();
        assertTrue(StaticData.profileOverview_imageURL.endsWith("/img/profile2.png"));
        waitUntil(pictureIs(home, seeded("profile2.png")));
    }

    @Test
    public void editProfileSavesNamesAndEmailAndCancelGoesBack() {
        HomeActivity home = home("employee", "employee123");
        shadowOf(home).clickMenuItem(R.id.menu_edit_profile);
        settle();
        type(home, R.id.editText_editProfileFirstName, "Nobody");
        home.findViewById(R.id.relativeLayout_editProfileCancel).performClick();
        // Cancel goes back to the dashboard and throws away the typed first name, which the
        // reopened form shows again as "Eko".
        shown(home, DashboardFragment.class);

        shadowOf(home).clickMenuItem(R.id.menu_edit_profile);
        settle();
        assertEquals("Eko", text(home.getWindow().getDecorView(), R.id.editText_editProfileFirstName));
        type(home, R.id.editText_editProfileEmail, "eka at example.com");
        home.findViewById(R.id.relativeLayout_editProfileSave).performClick();
        settle();
        // An invalid address is refused before anything is saved, so the stored email stays the
        // old one.
        assertEquals("Email address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals("employee@example.com", StaticData.loginDataModel.getData_emailaddress());
        type(home, R.id.editText_editProfileFirstName, "Eka");
        type(home, R.id.editText_editProfileLastName, "Editor");
        type(home, R.id.editText_editProfileEmail, "eka@example.com");
        home.findViewById(R.id.relativeLayout_editProfileSave).performClick();
        settle();
        assertEquals("Profile Updated", ShadowToast.getTextOfLatestToast());
        openProfile(home);
        // The profile shows the first and last names joined, so saving "Eka" and "Editor" shows
        // "Eka Editor".
        waitForText(home, "Eka Editor");
        assertEquals("eka@example.com", StaticData.userInfoModel.getData_emailaddress());
    }

    @Test
    public void changePasswordMakesTheNextLoginNeedTheNewOne() {
        HomeActivity home = home("employee", "employee123");
        submitPassword(home, "employee123", "secret42", "secret42");
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // After a successful change the form clears its fields.
        assertEquals("", text(home.getWindow().getDecorView(), R.id.editText_changePasswordOldPassword));
        // The old password now fails: no next activity starts and the server's message is shown.
        assertNull(shadowOf(login("employee", "employee123")).getNextStartedActivity());
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        Intent quotes = shadowOf(login("employee", "secret42")).getNextStartedActivity();
        assertEquals(DailtyQuotesActivity.class.getName(), quotes.getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesEmptyOrMismatchedFieldsAndAWrongOldPassword() {
        HomeActivity home = home("employee", "employee123");
        // Each row holds the old, new and confirm values and the toast expected; the rows follow
        // the order of the checks, so an empty old password is reported before anything else.
        String[][] cases = {{"", "a", "a", "Input your old password"}, {"x", "", "a", "Input your new password"},
                {"x", "a", "", "Confirm your new password"}, {"x", "a", "b", "Your new password don't match"}};
        for (String[] c : cases) {
            submitPassword(home, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // a reply would have cleared the fields
            assertEquals(c[2], text(home.getWindow().getDecorView(), R.id.editText_changePasswordConfirmPassword));
        }
        submitPassword(home, "wrong", "secret42", "secret42");
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        // After a refused change the old password still logs in.
        assertNotNull(shadowOf(login("employee", "employee123")).getNextStartedActivity());
    }

    /** Changes the picture through the modal, answering the started activity, then checks it in a fresh profile view. */
    private void changePicture(HomeActivity home, String before, int button, String action, Intent answer, Bitmap picture) {
        // The starting picture is checked first, so a later match proves the change and not a
        // leftover.
        openProfile(home);
        waitUntil(pictureIs(home, seeded(before)));
        View modal = home.findViewById(R.id.relativeLayout_changePP);
        home.findViewById(R.id.relativeLayout_profilePicture).performClick();
        assertEquals(View.VISIBLE, modal.getVisibility());
        home.findViewById(button).performClick();
        // Choosing camera or gallery hides the modal before the chosen activity starts.
        assertEquals(View.INVISIBLE, modal.getVisibility());
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, answer);
        final View bar = home.findViewById(R.id.progressBar7);
        // The bar shows as soon as the result arrives, and its leaving marks the end of the
        // upload.
        assertEquals(View.VISIBLE, bar.getVisibility());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return bar.getVisibility() != View.VISIBLE;
            }
        });
        // Right after the upload, the view shows exactly the chosen pixels, before any reload.
        assertTrue(picture.sameAs(shownPicture(home)));

        openProfile(home);
        settle();
        // The URL is passed as the assert message, so a failure shows what was stored instead of
        // the upload's name.
        assertTrue(StaticData.profileOverview_imageURL, StaticData.profileOverview_imageURL.contains("/img/upload-"));
        Bitmap uploaded = download(StaticData.profileOverview_imageURL);
        // The width and height are compared as one string, so a failure shows both sizes of both
        // pictures.
        assertEquals(picture.getWidth() + "x" + picture.getHeight(), uploaded.getWidth() + "x" + uploaded.getHeight());
        // A fresh profile view has to load the uploaded picture from the server.
        waitUntil(pictureIs(home, uploaded));
    }

    private void submitPassword(HomeActivity home, String old, String fresh, String confirm) {
        // An open change-password form is reused, so the loop over cases neither pushes a new
        // fragment each time nor resets the fields it checks.
        if (!(current(home) instanceof ChangePasswordFragment)) {
            shadowOf(home).clickMenuItem(R.id.menu_change_password);
            shown(home, ChangePasswordFragment.class);
        }
        type(home, R.id.editText_changePasswordOldPassword, old);
        type(home, R.id.editText_changePasswordNewPassword, fresh);
        type(home, R.id.editText_changePasswordConfirmPassword, confirm);
        home.findViewById(R.id.relativeLayout_changePassword).performClick();
        settle();
    }

    private static ListView openProfile(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.menu_profile);
        return profileList(home);
    }

    /** The profile list once the user info has arrived and its four cards are there. */
    private static ListView profileList(final HomeActivity home) {
        // The list is null until the profile fragment has created its view, and the adapter
        // appears only when the user info arrives.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) home.findViewById(R.id.listView_profile);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 4;
            }
        });
        return (ListView) home.findViewById(R.id.listView_profile);
    }

    /** Scrolls the card at this position into view, as the user does, and returns it once laid out. */
    private static View card(final ListView list, final int position) {
        // ListView creates children only for visible rows, so the card is scrolled into view
        // before it is looked up.
        list.setSelection(position);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition();
            }
        });
        settle();
        // Child indexes count from the first visible row: position 3 with row 2 first visible
        // gives child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static Bitmap shownPicture(HomeActivity home) {
        Drawable d = ((ImageView) home.findViewById(R.id.imageView_MessageProfilePicture)).getDrawable();
        // Anything but a BitmapDrawable yields null, which pictureIs treats as not yet loaded.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** True once the profile picture shows these pixels (the placeholder logo has the seeded pictures' size). */
    private static Callable<Boolean> pictureIs(final HomeActivity home, final Bitmap expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                Bitmap shown = shownPicture(home);
                return shown != null && expected.sameAs(shown);
            }
        };
    }

    private static Bitmap seeded(String name) {
        return BitmapFactory.decodeFile("stubs/hr-server/img/" + name);
    }

    private static Bitmap download(String url) {
        // Any failure to fetch or decode becomes an AssertionError, so the test fails and keeps
        // the cause.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Polls until the fragment on screen has this type, then returns it.
     */
    private static Fragment shown(final HomeActivity home, final Class<?> type) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(current(home));
            }
        });
        return current(home);
    }
}
