/*
 * Downloads a radar's flash pages into a file in batches. doInBackground registers two local
 * broadcast receivers and opens an output file. doRead then requests up to mMaxPages pages at a
 * time and blocks on a semaphore until the page receiver writes the returned bytes and releases
 * it. The worker thread and the receivers share the page count, the semaphore and the file stream.
 * Completion, bad pages, timeouts and write errors all cancel the task, and the interrupt ends the
 * blocked wait. Listener callbacks are posted with runOnUiThread, so the context must be an
 * Activity.
 */
package com.prilavan.radarsync.controllers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.helpers.FileManager;
import com.prilavan.radarsync.messages.GetFsPageRequest;
import com.prilavan.radarsync.model.CapTypeEnum;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.radars.IRadar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Semaphore;

public class DownloadDataTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = DownloadDataController.class.getSimpleName();

    public interface DownloadDataListener {
        void onDownloadDataCompleted(String dataFilePath, int pageCount, long fileSize);
        void onDownloadDataUpdate(int pageCount);
        void onDownloadDataError(String msg);
    }

    private Context mContext;
    private IRadar mRadar;
    private DownloadDataListener mListener;

    /**
     * Upper bound on pages asked for in one request, read from preferences.
     */
    private int mMaxPages;
    /**
     * Pages counted so far; it also serves as the start page of the next request.
     */
    private short mTotalPagesReceived;
    /**
     * One permit: doRead takes it up front, so each later acquire waits for a release from
     * processPagesData.
     */
    private Semaphore mWaitSem = new Semaphore(1);

    private String mDataFilePath;
    private FileOutputStream mDataFileStream;
    private boolean mIsDownloadingData = false;

    public DownloadDataTask(Context context, IRadar radar, DownloadDataListener listener) {
        mContext = context;
        mRadar = radar;
        mListener = listener;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The preference is stored as a string. A non-numeric value makes Integer.valueOf throw
        // from this constructor, and the default is 10 pages per request.
        mMaxPages = Integer.valueOf(prefs.getString("max_flash_pages", "10"));
        Log.d(TAG, "Max pages = " + mMaxPages);
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (mRadar == null) {
            Log.e(TAG, "Can't download data - no radar present");
            return null;
        }

        mIsDownloadingData = true;

        // Registered before any page is requested, so no reply can arrive unheard.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mFsPageReceiver,
                new IntentFilter("INTENT_HR_NOTIFY_FS_PAGE"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeoutReceiver,
                new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));

        int pageCnt = mRadar.getFlashInfo().getPageCnt();
        long radarCap = mRadar.getCap();

        // Open a file for FS storage
        try {
            openCacheFile();
        } catch (FileNotFoundException e) {
            // This early return skips the normal cleanup below, so the receivers and the flag are
            // undone here.
            onDownloadDataError("Failed to open temporary file for storage");
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mFsPageReceiver);
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);
            mIsDownloadingData = false;
            return null;
        }

        RadarTypeEnum radarTypeEnum = mRadar.getRadarType().getAsEnum();
        Log.d(TAG, "Radar type = " + radarTypeEnum.name());

        // DC310 radars are always read, PD300 and PD310 need the COUNT capability bit, and other
        // types need stats enabled.
        switch(radarTypeEnum) {

            case DC310: {
                doRead(true, pageCnt);
                break;
            }

            case PD310:
            case PD300: {
                if((radarCap & mRadar.getCapMask(CapTypeEnum.COUNT)) > 0) {
                    doRead(true, pageCnt);
                } else {
                    onDownloadDataError("This radar does not support reading counts. Please request a firmware upgrade.");
                }
                break;
            }

            default: {
                if (!mRadar.isStatsEn()) {
                    onDownloadDataError("Stats is not enabled in this radar. Please contact Houston Radar for this option.");
                } else {
                    if ((radarCap & mRadar.getCapMask(CapTypeEnum.MULTIPAGE_READ)) > 0) {
                        Log.d(TAG, "Multi page reads supported!");
                        doRead(true, pageCnt);
                    } else {
                        Log.d(TAG, "Multi page read NOT supported. Doing single page reads.");
                        doRead(true, pageCnt);
                    }
                }
                break;
            }
        }

        // Reached after doRead returns, including when a cancel has interrupted its wait.
        closeCacheFile();

        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mFsPageReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);

        mIsDownloadingData = false;

        return null;
    }

    /**
     * The timeout is (page size + 40) × page count + 1500. For example, a page size of 256 and 10
     * pages give 296 × 10 + 1500 = 4460.
     */
    private void requestFsPage(boolean isLive, short startPg, int totalPages, char maxReqPgCnt) throws InterruptedException {
        // Timeout grows with the amount of requested page data; two retries
        GetFsPageRequest.send(isLive, startPg, totalPages, maxReqPgCnt, (mRadar.getFlashInfo().getPageSize() + 40) * maxReqPgCnt + 1500, 2);
    }

    private int doRead(boolean isLive, int totalPages) {
        try {
            // Request batches of pages until all have arrived; each batch releases the semaphore
            this.mTotalPagesReceived = 0;

            // Takes the only permit, so the acquire inside the loop blocks until a batch of pages
            // has been processed.
            mWaitSem.acquire();

            while(!isCancelled() && (this.mTotalPagesReceived < totalPages)) {
                // For example, 25 pages with mMaxPages 10 are requested as 10 from page 0, 10 from
                // page 10, then 5 from page 20.
                char maxPages = (char) Math.min(totalPages - this.mTotalPagesReceived, mMaxPages);
                requestFsPage(isLive, this.mTotalPagesReceived, totalPages, maxPages);
                // cancel(true) interrupts this wait, and the catch below ends the read.
                mWaitSem.acquire();

                if (mListener != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the count when the UI thread runs this, which can be later
                            // than the log line below.
                            mListener.onDownloadDataUpdate(mTotalPagesReceived);
                        }
                    });
                }

                Log.d(TAG, "Received " + mTotalPagesReceived + " page(s)");
            }
        } catch (InterruptedException e) {
            // The result is 0 whether the loop finishes or is interrupted.
            return 0;
        }

        return 0;
    }

    /**
     * Casting the context to Activity throws ClassCastException for any other context type when a
     * listener is set.
     */
    private void onDownloadDataError(final String msg) {
        if (mListener != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadDataError(msg);
                }
            });
        }
    }

    private BroadcastReceiver mFsPageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A valid page is stored. An invalid page with the finished flag set reports the next
            // page number: after 20 pages it names page 21. Any other invalid page aborts as a bad
            // page.
            boolean isValidPg = intent.getBooleanExtra("EXTRA_HR_NOTE_PAGE_VALID", false);
            int isFinalPg = intent.getIntExtra("EXTRA_HR_NOTE_IS_PAGE_FINISHED", 0);

            if(isValidPg) {
                byte[] pgData = intent.getByteArrayExtra("EXTRA_HR_NOTE_PAGE_DATA");
                processPagesData(pgData);
            }
            else if((!isValidPg) && (isFinalPg != 0)) {
                onDownloadDataError(context.getString(R.string.message_failed_to_read_stats, (mTotalPagesReceived + 1)));
                mIsDownloadingData = false;
                DownloadDataTask.this.cancel(true);
            }
            else {
                onDownloadDataError(context.getString(R.string.message_received_bad_page_aborting));
                mIsDownloadingData = false;
                DownloadDataTask.this.cancel(true);
            }
        }
    };

    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which matches neither id below.
            int msgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);

            // Only timeouts of the page request messages abort the download
            if((msgId == 16) || (msgId == 36)) {
                onDownloadDataError("Timed out requesting a page, aborting");
                mIsDownloadingData = false;
                DownloadDataTask.this.cancel(true);
            }
        }
    };

    private void processPagesData(byte[] pgData) {
        // Each page is 264 bytes, so 530 bytes count as 2 pages. Fewer than 264 bytes, including
        // none, count as 0 pages and end the download.
        int numPages = pgData.length / 264;
        boolean fIsFinished = false;

        if(numPages > 0) {
            try {
                writeToFile(pgData);

                mTotalPagesReceived += numPages;

                // Released after the count is updated, so doRead sees the new total when it wakes.
                mWaitSem.release();

                // Compares against the same flash page count that doRead uses as its total.
                if(mTotalPagesReceived >= mRadar.getFlashInfo().getPageCnt()) {
                    fIsFinished = true;
                }
            } catch (IOException e) {
                onDownloadDataError("Failed to write page data to storage, aborting");
                mIsDownloadingData = false;
                DownloadDataTask.this.cancel(true);
            }
        }
        else {
            fIsFinished = true;
        }

        // Reports the path, the pages counted and the file length, then cancels the task to
        // interrupt doRead's wait.
        if (fIsFinished) {
            closeCacheFile();
            if (mListener != null) {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onDownloadDataCompleted(mDataFilePath, mTotalPagesReceived,
                                new File(mDataFilePath).length());
                    }
                });
            }
            mIsDownloadingData = false;
            DownloadDataTask.this.cancel(true);
        }
    }

    private void openCacheFile() throws FileNotFoundException {
        // The name has minute resolution and uses the default locale for day and month names. Two
        // downloads from the same radar in the same minute get the same name, and the second
        // truncates the first file.
        SimpleDateFormat sdf = new SimpleDateFormat("E MMM dd yyyy hh mm aa");
        String curTime = sdf.format(new Date());
        String filename = "RadarStats-" + mRadar.getSerialId() + "-" + curTime + ".dat";
        File file = FileManager.createExternalStorageFile(mContext, filename);
        mDataFilePath = file.getAbsolutePath();
        mDataFileStream = new FileOutputStream(file);
    }

    private void closeCacheFile() {
        try {
            mDataFileStream.close();
        } catch (IOException e) {
            // A close failure is reported through the listener rather than thrown.
            onDownloadDataError("Failed to close the radar data file");
        }
    }

    private void writeToFile(byte[] buffer) throws IOException {
        mDataFileStream.write(buffer);
    }

    /**
     * Written by the worker thread and by the receivers, and read through the controller.
     */
    public boolean isDownloadingData() {
        return mIsDownloadingData;
    }

    public void setListener(DownloadDataListener listener) {
        mListener = listener;
    }
}
