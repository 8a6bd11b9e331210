package zp.satu.pratesisBETA.Util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import zp.satu.pratesisBETA.Enum.RequestMethod;
import zp.satu.pratesisBETA.Interfaces.BackgroundTask;
import zp.satu.pratesisBETA.Model.Parameter;

/**
 * Sends one HTTP request off the main thread and hands the response body to onTaskFinish on the
 * main thread. GET puts the parameters in the query string; POST and PUT send them as a form body.
 * The result is never null: a failed connection gives "".
 * onTaskFinish passes the result to the listener given to taskPrepare; a subclass that overrides
 * onTaskFinish receives the result instead of that listener.
 */
public class BKTask extends AsyncTask<String, Void, String> implements BackgroundTask {
    private ArrayList<Parameter> params = new ArrayList<Parameter>();
    private BackgroundTask listener;
    private RequestMethod requestMethod = RequestMethod.GET;

    public void taskPrepare(BackgroundTask listener) {
        this.listener = listener;
    }

    public void taskPrepare(ArrayList<Parameter> params, BackgroundTask listener) {
        this.params = params;
        this.listener = listener;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            StringBuilder query = new StringBuilder();
            // A copy, because a callback may still add to the caller's list while this runs.
            for (Parameter p : new ArrayList<Parameter>(params)) {
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
            }
            String url = urls[0];
            if (requestMethod == RequestMethod.GET && query.length() > 0) {
                url += "?" + query;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(requestMethod.name());
            if (requestMethod != RequestMethod.GET) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Error statuses still carry the server's {status, msg} body.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                in.close();
            }
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        onTaskFinish(result);
    }

    @Override
    public void onTaskFinish(String output) {
        if (listener != null) {
            listener.onTaskFinish(output);
        }
    }
}
