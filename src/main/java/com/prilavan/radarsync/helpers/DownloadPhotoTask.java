/*
 * Downloads a photo from the connected device as a series of chunks that arrive as local
 * broadcasts. doInBackground registers three receivers and sends a snapshot request. A status
 * broadcast of 0 reports the start, while any other status, or a timeout broadcast for message id
 * 19, reports an error and stops listening. Each non-EOF chunk is appended to a shared byte
 * buffer, reported as a running byte count, and restarts a response timer. The EOF chunk stops the
 * timer, unregisters the receivers and hands the whole buffer to the listener.
 */
package com.prilavan.radarsync.helpers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.CameraSnapshotRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;

public class DownloadPhotoTask extends AsyncTask<Integer, Void, Void> {

    /*------------------------------------------------------------------------------------------------
    Variables
    ------------------------------------------------------------------------------------------------*/
    private static final String TAG = DownloadPhotoTask.class.getSimpleName();

    private Context mContext;
    private DownloadPhotoListener mListener;
    /**
     * Checked by doInBackground so a second request is not sent while one is in progress; set in
     * requestPhoto and cleared on EOF or by stopDownload.
     */
    private boolean mIsDownloadingPhoto = false;
    /**
     * Accumulates the chunk payloads in arrival order; cleared only when a new photo is requested,
     * not after completion.
     */
    private ByteArrayOutputStream mPhotoData = new ByteArrayOutputStream();
    /**
     * Chunk numbers seen in the current download, used only to log duplicates; cleared after EOF.
     */
    private HashSet<Integer> receivedChunks = new HashSet<>();
    /**
     * Next chunk number expected, used only to log gaps; starts at 0 and is reset to 0 after EOF.
     */
    private int expectedChunkNum = 0;
    /**
     * Timer for the gap between chunks; replaced by a new thread on every non-EOF chunk.
     */
    private ResponseTimeoutThread mTimeoutThread;

    /*------------------------------------------------------------------------------------------------
    Intent Receivers
    ------------------------------------------------------------------------------------------------*/

    private BroadcastReceiver mFileChunkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a chunk number is treated as chunk 0.
            int chunkNum = intent.getIntExtra("EXTRA_HR_NOTE_CHUNK_NUM", 0);
            byte[] chunkData = intent.getByteArrayExtra("EXTRA_HR_NOTE_DATA");
            boolean isEof = intent.getBooleanExtra("EXTRA_HR_NOTE_IS_EOF", false);

            // Duplicates and gaps are only logged; the chunk is still recorded and its data
            // appended.
            if (DownloadPhotoTask.this.receivedChunks.contains(chunkNum)) {
                Log.e(TAG, "onReceive photo: photo contains duplicate chunks");
            }
            // After chunk 3 the expected number is 4, so an arriving chunk 5 logs a missing chunk
            // but is still appended.
            if (expectedChunkNum != chunkNum) {
                Log.e(TAG, "onReceive photo: photo missing chunks");
            }

            receivedChunks.add(chunkNum);

            // On the EOF broadcast the chunkData bytes are not written; only the earlier chunks
            // make up the photo.
            if(!isEof) {
                try {
                    // Increased expected chunk (index)
                    expectedChunkNum = chunkNum + 1;

                    // Write throws IOException, so a failure skips the listener update and the
                    // timer restart below.
                    mPhotoData.write(chunkData);

                    // Let the listener know we have new data
                    if (mListener != null) {
                        mListener.onDownloadPhotoUpdate(mPhotoData.size());
                    }

                    // Reset the timer to ensure there is a response expected in the timeout frame
                    if (mTimeoutThread != null) {
                        // Interrupting ends the old timer's sleep with an InterruptedException
                        // that its run swallows, so only the newest timer can fire.
                        mTimeoutThread.interrupt();
                    }

                    // Start a new response timeout
                    mTimeoutThread = new ResponseTimeoutThread(DeviceMgr.getInstance().getCurrentDeviceTimeout(), new TimeoutListener() {
                        @Override
                        public void onTimedOut() {
                            // This runs on the timer thread, so the error goes through
                            // onDownloadPhotoError, which posts it to the UI thread.
                            onDownloadPhotoError("Timed out receiving photo data.");
                            stopDownload();
                        }
                    });

                    // Start the timer again
                    mTimeoutThread.start();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {

                // Stop timer
                mTimeoutThread.interrupt();

                // Mark the task as completed
                mIsDownloadingPhoto = false;

                // We have received a fully downloaded photo stop listening
                unregisterForPhotoMessages();

                if (mListener != null) {
                    // The listener receives a fresh copy of the buffer as a byte array.
                    mListener.onDownloadPhotoCompleted(mPhotoData.toByteArray());
                }

                // Reset counting variables
                expectedChunkNum = 0;
                // Resetting the counters lets a later download start again from chunk 0.
                receivedChunks.clear();
            }
        }
    };

    private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status value reads as -1 and counts as a failure.
            int statusValue = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            if (statusValue == 0) {
                if (mListener != null) {
                    mListener.onDownloadPhotoStarted();
                }
            }
            else{
                onDownloadPhotoError("Failed to initiate a photo capture.");
                stopDownload();
            }
        }
    };

    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgIdValue = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            // Timeout broadcasts for any other message id are ignored.
            if (msgIdValue == 19) {
                onDownloadPhotoError("Timed out initiating a photo capture.");
                stopDownload();
            }
        }
    };

    /*------------------------------------------------------------------------------------------------
    Interfaces
    ------------------------------------------------------------------------------------------------*/

    public interface DownloadPhotoListener {
        public void onDownloadPhotoStarted();
        /**
         * numBytes is the total received so far, not the size of the latest chunk.
         */
        public void onDownloadPhotoUpdate(int numBytes);
        public void onDownloadPhotoCompleted(byte[] photoData);
        public void onDownloadPhotoError(String issueDescription);
    }

    public interface TimeoutListener {
        public void onTimedOut();
    }

    /*------------------------------------------------------------------------------------------------
    Class Implementation
    ------------------------------------------------------------------------------------------------*/

    public DownloadPhotoTask(Context context, DownloadPhotoListener listener) {
        super();
        // onDownloadPhotoError casts this context to Activity, so it must be an Activity.
        mContext = context ;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Integer... params) {

        // Only 1 active task allowed!
        if (!mIsDownloadingPhoto) {
            registerForPhotoMessages();

            // Expects exactly two values, compression ratio then resolution, matching the
            // parameters of requestPhoto.
            if (params.length == 2) {
                requestPhoto(params[0], params[1]);
            }
            else {
                // Unlike onDownloadPhotoError, this reports directly on the background thread
                // rather than the UI thread.
                if (mListener != null) mListener.onDownloadPhotoError("Wrong number of parameters provided.");

                // Nothing has started! Stop listening!
                unregisterForPhotoMessages();
            }
        }

        return null;
    }

    /**
     * Receivers are registered before the request is sent, so an early status or chunk broadcast
     * is not missed.
     */
    private void registerForPhotoMessages() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mFileChunkReceiver, new IntentFilter("INTENT_HR_NOTIFY_FILE_CHUNK"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
    }

    private void unregisterForPhotoMessages() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mFileChunkReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);
    }

    /**
     * Shared by the status failure, capture timeout and chunk timeout paths: clears the busy flag
     * and unregisters all three receivers.
     */
    private void stopDownload(){
        mIsDownloadingPhoto = false;
        unregisterForPhotoMessages();
    }

    /**
     * Sets the busy flag and clears any earlier photo data before the request goes out.
     */
    private void requestPhoto(int compressionRatio, int resolution){

        // Flag that we are requesting a photo
        mIsDownloadingPhoto = true;

        // Clear the data for any previous downloads
        mPhotoData.reset();

        // The argument order differs from this method's: resolution comes first, then compression
        // ratio; the timeout passed is the device timeout plus 7000 ms.
        CameraSnapshotRequest.send(resolution, compressionRatio, (DeviceMgr.getInstance().getCurrentDeviceTimeout() + 7000), 2);
    }

    /**
     * Posts the error to the UI thread through the Activity, because callers run on the timer
     * thread or in receivers.
     */
    private void onDownloadPhotoError(String issueDescription) {
        if (mListener != null) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onDownloadPhotoError(issueDescription);
                }
            });
        }
    }

    public boolean isDownloadingPhoto() {
        return mIsDownloadingPhoto;
    }

    /*------------------------------------------------------------------------------------------------
    Inner Classes
    ------------------------------------------------------------------------------------------------*/

    public class ResponseTimeoutThread extends Thread {
        /**
         * Sleeps for mTimeoutMilliSec and then calls its listener, unless interrupted first.
         */
        private final int mTimeoutMilliSec;
        private TimeoutListener mListener;

        public ResponseTimeoutThread(int timeoutMilliSec, TimeoutListener listener) {
            mTimeoutMilliSec = timeoutMilliSec;
            mListener = listener;
        }

        @Override
        public void run() {
            try {
                // An interrupt during the sleep skips the callback entirely.
                sleep(mTimeoutMilliSec);
                if (mListener != null) mListener.onTimedOut();
            } catch (InterruptedException e) { }
        }
    }
}
