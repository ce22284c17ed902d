/*
 * The callback's boolean answer, or any exception on the way, decides between OnSuccess and
 * OnError.
 */
package com.eltetix.model;

import android.os.AsyncTask;

import com.eltetix.lib.Debug;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

// GETs Url off the main thread and hands the body to OnProcess there; OnSuccess or OnError follow on the main thread
public class HttpRequest extends AsyncTask<Void, Void, Boolean> {

    public interface HttpRequestCallback {
        boolean OnProcess(String Str);

        void OnError();

        void OnSuccess();
    }

    String Url;
    HttpRequestCallback Callback;

    public HttpRequest(String Url, HttpRequestCallback Callback) {
        this.Url = Url;
        this.Callback = Callback;
    }

    @Override
    protected Boolean doInBackground(Void... Params) {
        try {
            InputStream in = new URL(Url).openStream();
            // The \\A delimiter matches only the start of the input, so next() returns the whole
            // body as one token. An empty body makes next() throw, which ends in OnError.
            String Body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            // OnProcess runs on the background thread, so it must not touch views. Returning false
            // counts as a failure, just as an exception does.
            return Callback.OnProcess(Body);
        } catch (Exception e) {
            Debug.Exception(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean IsOk) {
        if (IsOk) {
            Callback.OnSuccess();
        } else {
            Callback.OnError();
        }
    }
}
