package zp.satu.pratesisBETA;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zp.satu.pratesisBETA.Activities.LoginActivity;

/**
 * The README's start command: opens the launcher activity under Robolectric against the HR
 * stand-in and prints what the screen shows. With -Dlogin.user and -Dlogin.password it also signs
 * in and prints the Home screen.
 */
public class AppLauncher extends AppHarness {

    @Test
    public void start() {
        System.out.println("HR stand-in at " + server.baseUrl());
        Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        print(screen);
        String user = System.getProperty("login.user");
        if (user != null) {
            print(home(user, System.getProperty("login.password", "")));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView || !id.isEmpty()) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
