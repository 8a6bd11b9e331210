package zp.satu.pratesisBETA;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zp.satu.pratesisBETA.Activities.HomeActivity;
import zp.satu.pratesisBETA.Activities.LoginActivity;
import zp.satu.pratesisBETA.Util.StaticData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppHarness {

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = login("employee", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void dashboardShowsWeatherAtTheLocation() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location jakarta = new Location(LocationManager.GPS_PROVIDER);
        jakarta.setLatitude(-6.2);
        jakarta.setLongitude(106.8);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, jakarta);
        HomeActivity home = home("employee", "employee123");
        assertEquals("Eko Employee", StaticData.loginDataModel.getData_userfullname());
        waitForText(home, "Jakarta");
        assertEquals("31", ((TextView) home.findViewById(R.id.textView_dashboardCelciusNumber)).getText().toString());
    }
}
