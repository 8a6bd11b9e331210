/*
 * Fetches the push messaging token off the main thread through InstanceID.getToken and stores the
 * result in StaticData.gmcToken once the background work finishes.
 */
package zp.satu.pratesisBETA.Util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class RetriveTokenFromGCM extends AsyncTask<String,Void,String> {
    Context context;
    InstanceID instanceID;

    public RetriveTokenFromGCM(Context context, InstanceID instanceID) {
        this.context = context;
        this.instanceID = instanceID;
    }

    @Override
    protected String doInBackground(String... strings) {
        String gcmToken;

        try {
            gcmToken = instanceID.getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any exception from getToken leaves an empty token instead of ending the task, so
            // StaticData.gmcToken becomes empty and readers must treat empty as no token.
            gcmToken = "";
        }

        return gcmToken;
    }

    @Override
    protected void onPostExecute(String s) {
        StaticData.gmcToken = s;
        Log.d( "gmcToken" , "token retrieved" );
    }
}
