/*
 * Extracts a zip archive into a target folder on a background thread and reports to an
 * UnZipCallback on the main thread. The callback gets OnStart, then OnUpdate after each entry,
 * then OnFinish with whether every entry was written. Any exception stops the run and gives false.
 * Entries written before the exception stay on disk.
 */
package com.eltetix.model;

import android.os.AsyncTask;

import com.eltetix.lib.Debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

// Unpacks every entry of ZipPath under TargetDir off the main thread
public class UnzipFileAsync extends AsyncTask<Void, Integer, Boolean> {

    public interface UnZipCallback {
        void OnStart();

        void OnUpdate(int Percent);

        void OnFinish(boolean IsOk);
    }

    String ZipPath;
    String TargetDir;
    UnZipCallback Callback;

    public UnzipFileAsync(String ZipPath, String TargetDir, UnZipCallback Callback) {
        this.ZipPath = ZipPath;
        this.TargetDir = TargetDir;
        this.Callback = Callback;
    }

    @Override
    protected void onPreExecute() {
        Callback.OnStart();
    }

    @Override
    protected Boolean doInBackground(Void... Params) {
        try {
            ZipFile Zip = new ZipFile(ZipPath);
            Enumeration<? extends ZipEntry> Entries = Zip.entries();
            int Done = 0;
            while (Entries.hasMoreElements()) {
                ZipEntry Entry = Entries.nextElement();
                // Entry names are joined to TargetDir as they stand, so a nested name such as
                // a/b.txt lands in matching subfolders.
                File file = new File(TargetDir, Entry.getName());
                if (Entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created here because a zip need not list a directory
                    // entry before the files inside it.
                    file.getParentFile().mkdirs();
                    InputStream in = Zip.getInputStream(Entry);
                    OutputStream out = new FileOutputStream(file);
                    byte[] Buffer = new byte[8192];
                    int Count;
                    while ((Count = in.read(Buffer)) != -1) {
                        out.write(Buffer, 0, Count);
                    }
                    out.close();
                    in.close();
                }
                // Progress counts entries, not bytes. ++Done runs before the division, so the last
                // entry always reports 100. With 3 entries it reports 33, 66, 100.
                publishProgress(++Done * 100 / Zip.size());
            }
            Zip.close();
            return true;
        } catch (Exception e) {
            Debug.Exception(e);
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... Percent) {
        Callback.OnUpdate(Percent[0]);
    }

    @Override
    protected void onPostExecute(Boolean IsOk) {
        Callback.OnFinish(IsOk);
    }
}
