/*
 * Downloads a URL into the external storage root on a background thread and reports to a
 * DownloadFileCallback on the main thread. The callback gets OnStart first, then OnUpdate with
 * percentages as bytes arrive, then OnFinish. The background step returns the saved path or null,
 * and onPostExecute turns null into IsOk false. As an AsyncTask, each instance can run only once.
 */
package com.eltetix.model;

import android.os.AsyncTask;
import android.os.Environment;

import com.eltetix.lib.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Fetches Url into FileName on external storage off the main thread
public class DownloadFileAsync extends AsyncTask<Void, Integer, String> {

    public interface DownloadFileCallback {
        void OnStart();

        void OnUpdate(int Percent);

        void OnFinish(boolean IsOk, String FilePath);
    }

    String Url;
    String FileName;
    DownloadFileCallback Callback;

    public DownloadFileAsync(String Url, String FileName, DownloadFileCallback Callback) {
        this.Url = Url;
        this.FileName = FileName;
        this.Callback = Callback;
    }

    @Override
    protected void onPreExecute() {
        Callback.OnStart();
    }

    @Override
    protected String doInBackground(Void... Params) {
        try {
            URLConnection Connection = new URL(Url).openConnection();
            // The length is -1 when the server sends none, and then no progress is published.
            int Length = Connection.getContentLength();
            InputStream in = Connection.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), FileName);
            OutputStream out = new FileOutputStream(file);
            byte[] Buffer = new byte[8192];
            long Total = 0;
            int Count;
            while ((Count = in.read(Buffer)) != -1) {
                out.write(Buffer, 0, Count);
                Total += Count;
                if (Length > 0) {
                    // Total is a long, so Total * 100 cannot overflow on large files. For example,
                    // 4096 of 8192 bytes gives 50.
                    publishProgress((int) (Total * 100 / Length));
                }
            }
            out.close();
            in.close();
            return file.getPath();
        } catch (Exception e) {
            Debug.Exception(e);
            // Null is how onPostExecute learns that the download failed.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... Percent) {
        Callback.OnUpdate(Percent[0]);
    }

    @Override
    protected void onPostExecute(String FilePath) {
        Callback.OnFinish(FilePath != null, FilePath);
    }
}
