/*
 * Receives push messages and turns the message field of each one into a system notification titled
 * Info.
 */
package zp.satu.pratesisBETA.Util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import zp.satu.pratesisBETA.R;

public class GcmIntentService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        String message = data.getString("message");

        try {
            // A missing message key yields null, and calling equals on null throws; the catch
            // below logs that, and no notification is shown. An empty message is skipped without a
            // notification.
            if(!message.equals( "" )) {
                NotificationManager mNotificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notif = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.logo_pratesis)
                        .setContentTitle("Info")
                        .setContentText(message).build();

                // Because every notification uses the fixed id 1, each new one replaces the one
                // still showing, so only the latest message stays visible.
                mNotificationManager.notify( 1 , notif );
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
