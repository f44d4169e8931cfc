/*
 * Downloads a URL to a local file in the background, reporting percent progress when the server
 * sends a length. A partial wake lock is held from onPreExecute until onPostExecute or
 * onCancelled. doInBackground returns null on success or an error string, and onPostExecute maps
 * these to onSuccess or onError. Any listener callback is skipped when the listener is null.
 */
package com.prilavan.radarsync.controllers;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUrlFileTask extends AsyncTask<String, Integer, String> {
    private Context mContext;
    private PowerManager.WakeLock mWakeLock;
    private DownloadListener mListener;

    public interface DownloadListener {
        void onStarted();
        void onProgressUpdate(int progress);
        void onError(String errorMessage);
        void onSuccess();
    }

    public DownloadUrlFileTask(Context context, DownloadListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Expects two parameters: the URL, then the destination path. With fewer, the index
            // exception is caught below and returned as an error string.
            URL url = new URL(sUrl[0]);
            String filePath = sUrl[1];
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // Opened only after the 200 check, so an error response creates no file; an existing
            // file at the path is overwritten.
            output = new FileOutputStream(filePath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Reads in chunks of up to 4096 bytes. Cancellation is checked before each write, so a
            // cancelled download leaves a partial file.
            while ((count = input.read(data)) != -1) {
                // stop when the task is cancelled
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                // total is a long, so total × 100 does not overflow on large files. For example,
                // 2048 of 8192 bytes gives 25.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, including a bad URL or an I/O error, becomes the error text passed to
            // onError.
            return e.toString();
        } finally {
            // Streams are closed on every exit path, and errors while closing are ignored.
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) { }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // keep the CPU awake during the download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Released in onPostExecute, or in onCancelled when the task is cancelled.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // Acquired without a timeout, so it stays held until one of the two release calls below.
        mWakeLock.acquire();
        if (mListener != null) {
            mListener.onStarted();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (mListener != null) {
            mListener.onProgressUpdate(progress[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread only when the task was not cancelled; a null result means success.
        mWakeLock.release();
        if (mListener != null) {
            if (result != null) {
                mListener.onError("Download error: " + result);
            } else {
                mListener.onSuccess();
            }
        }
    }

    @Override
    protected void onCancelled(String result) {
        // Called instead of onPostExecute after cancellation, so the wake lock is released here;
        // the listener gets no callback.
        mWakeLock.release();
    }
}
