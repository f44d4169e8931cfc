/*
 * Sends a prepacked message to the device on a new thread and hands the first broadcast matching a
 * caller-given action to a CompletionCallback, or reports a timeout. Each get call builds a
 * WaitForStatusRunnable that registers its response and timeout receivers on the calling thread.
 * The runnable writes the message, blocks on a one-permit semaphore until a receiver releases it,
 * then unregisters both receivers.
 */
package com.prilavan.radarsync.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.MyApplication;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;

import java.util.concurrent.Semaphore;

public class SendRequestAndWaitForResponse {
    protected final String mIntentFilter;
    /**
     * The worker reads this when its thread runs, with no copy taken in get, so changing it before
     * then changes what is sent.
     */
    protected byte[] mPackedMsg;

    public SendRequestAndWaitForResponse(final String intentFilter, byte[] packedMsg) {
        mIntentFilter = intentFilter;
        mPackedMsg = packedMsg;
    }

    public void get(CompletionCallback<Intent> completionCallback) {
        WaitForStatusRunnable waitForStatusRunnable = new WaitForStatusRunnable(mIntentFilter, completionCallback);
        new Thread(waitForStatusRunnable).start();
    }

    private class WaitForStatusRunnable implements Runnable {
        private final CompletionCallback<Intent> mCompletionCallback;
        private final String mIntentFilter;
        public Semaphore mEndWaitSem = new Semaphore(1);

        /**
         * Receivers are registered before the thread starts, so a fast reply still finds them in
         * place.
         */
        public WaitForStatusRunnable(final String intentFilter, CompletionCallback<Intent> callback) {
            mIntentFilter = intentFilter;
            mCompletionCallback = callback;
            // Register for the result of the message
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mResponseReceiver, new IntentFilter(intentFilter));
            // Register for a hr protocol timeout
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
        }

        private void sendRequest(byte[] packedMsg) throws InterruptedException {
            // Writes with message id 19 and the device manager's current timeout.
            DeviceMgr.getInstance().write(19, packedMsg, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }

        private void finish() {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mResponseReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mTimeoutReceiver);
        }

        @Override
        public void run() {
            try {
                // Takes the only permit so that the next acquire waits.
                mEndWaitSem.acquire();
                sendRequest(mPackedMsg);
                // Blocks until the response or the timeout of id 19 releases the permit, or until
                // release() is called.
                mEndWaitSem.acquire();
            } catch (InterruptedException e) {
            }
            // Reached after a release or an interrupt; in both cases the receivers are removed.
            finish();
        }

        private BroadcastReceiver mResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(mCompletionCallback != null) {
                    // The whole response Intent is handed over for the callback to read.
                    mCompletionCallback.onCompleted(intent);
                }
                mEndWaitSem.release();
            }
        };

        private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Capture timeout
                int id = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
                // Only a status timeout ends the wait; other timeout ids are ignored.
                if(id == HRMsgIds.MSG_STATUS) {
                    if(mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Timed out");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        /**
         * Adds a permit from outside so a waiting run() can finish without a response.
         */
        public void release() {
            mEndWaitSem.release();
        }

    }
}
