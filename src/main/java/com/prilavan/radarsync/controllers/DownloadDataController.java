/*
 * Lazily created singleton that owns at most one DownloadDataTask at a time. start cancels any
 * current task before launching a new one, and stop cancels and forgets it. The remaining methods
 * forward to the current task, or return false or do nothing when there is none.
 */
package com.prilavan.radarsync.controllers;

import android.content.Context;
import android.os.AsyncTask;

import com.prilavan.radarsync.model.radars.IRadar;

public class DownloadDataController {

    private static DownloadDataController sInstance = null;

    public static DownloadDataController getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadDataController();
        }
        return sInstance;
    }

    private DownloadDataTask mDownloadDataTask;

    private DownloadDataController() {
    }

    public void start(Context context, IRadar radar, DownloadDataTask.DownloadDataListener listener) {
        // Cancelling first keeps two tasks from reading pages and writing files at once.
        stop();

        mDownloadDataTask = new DownloadDataTask(context, radar, listener);
        // Runs on the shared thread pool instead of the default serial executor, so other
        // AsyncTasks do not queue behind a long download.
        mDownloadDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stop() {
        if (mDownloadDataTask != null) {
            mDownloadDataTask.cancel(true);
            mDownloadDataTask = null;
        }
    }

    public boolean isDownloadingData() {
        return mDownloadDataTask == null ? false : mDownloadDataTask.isDownloadingData();
    }

    /**
     * Replaces the listener on the running task; ignored when no task exists.
     */
    public void setListener(DownloadDataTask.DownloadDataListener listener) {
        if (mDownloadDataTask != null) {
            mDownloadDataTask.setListener(listener);
        }
    }
}
