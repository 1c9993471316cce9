/*
 * Downloads a URL to a local file on a background thread and reports start, progress, completion
 * and cancellation through a DownloadListener. execute takes the URL and then the target path. If
 * a file already exists at that path, it is reported as complete without any network request.
 * Progress is published after each buffer read, and AsyncTask runs the listener callbacks on the
 * main thread.
 */
package com.telrolia.dwebview.download;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//后台线程下载文件到指定路径
public class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Both are set in doInBackground from the execute arguments and read later by onPostExecute.
     */
    private String url;
    private String path;

    public interface DownloadListener {

        void onCancel();

        void onProgress(Integer progress);

        void onComplete(String url, String path);

        void onStart(String url);
    }

    private DownloadListener listener;

    /**
     * The callbacks call the listener without a null check, so a listener must be set before
     * execute.
     */
    public DownloadTask(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Expects at least two parameters: the URL at index 0 and the output path at index 1.
        this.url = params[0];
        this.path = params[1];
        File f = new File(path);
        if (f.exists()) {
            Log.i("DownloadTask", "文件已存在.");
            return path;
        }

        OutputStream output = null;
        HttpURLConnection conn = null;
        long fileSize = 0;
        long downloadSize = 0;
        try {
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            fileSize = conn.getContentLength();
            InputStream input = conn.getInputStream();
            output = new FileOutputStream(params[1]);
            // Reads in 10 KB chunks, and each chunk is added to downloadSize before progress is
            // computed.
            byte[] buffer = new byte[1024 * 10];
            int length;
            while ((length = input.read(buffer)) != -1) {
                downloadSize += length;
                // progress is scaled to 0..100000
                int progress = (int) (downloadSize / (double) fileSize * (100 * 1000));
                publishProgress(progress);
                output.write(buffer, 0, length);
            }
            input.close();

        } catch (IOException e) {
            Log.e("DownloadTask", e.toString());
            // A failed download ends in onCancelled (listener.onCancel), not onComplete.
            cancel(false);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.e("DownloadTask", e.toString());
            }
            // A failed or cancelled download leaves no partial file that a later call would take
            // as complete.
            if (isCancelled()) {
                f.delete();
            }
        }
        // onPostExecute ignores this value and reports the stored url and path; it runs only when
        // the download was not cancelled.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Called with the stored url and path, including when the file already existed and nothing
        // was downloaded.
        listener.onComplete(url, path);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        listener.onProgress(values[0]);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        listener.onCancel();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Called before doInBackground assigns url, so the url is not known yet and an empty
        // string is passed.
        listener.onStart("");
    }
}
