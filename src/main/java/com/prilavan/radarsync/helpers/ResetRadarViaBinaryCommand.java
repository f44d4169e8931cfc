/*
 * Sends a radar reset request over the HR protocol on a worker thread and reports the outcome
 * through CompletionCallback, either asynchronously with get or by blocking with getSynchronous.
 * Each request gets its own runnable, which registers receivers for status, timeout and
 * connection-lost notices before its thread starts. The runnable sends the request, then waits on
 * its own semaphore until one of those receivers fires. A non-negative status reports success,
 * while a negative status, a status timeout or a lost connection reports failure; the receivers
 * are unregistered once the wait ends.
 */
package com.prilavan.radarsync.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.MyApplication;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.messages.ResetRadarViaBinaryCommandRequest;

import java.util.concurrent.Semaphore;

public class ResetRadarViaBinaryCommand {

    /*
     * CompletionCallback is a callback implemented by the user of the ResetRadarViaBinaryCommand
     */
    public interface CompletionCallback {
        void onCompleted(boolean completed);
        void onFailed(String reason);
    }

    // This sem is used to ensure a single "get" action runs at a time
    private final Semaphore mWaitSem = new Semaphore(1);

    /* getSynchronous() can ONLY be called outside of the main thread
     * Example Usage:
     *  Thread thread = new Thread(new Runnable() {
     *    @Override
     *    public void run() {
     *      try {
     *        boolean success = resetRadar.getSynchronous();
     *      }
     *      catch (Exception e) {}
     *    }
     *  });
     *  thread.start();
     *
     */
    public boolean getSynchronous() throws Exception {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("getSynchronous() may not be called on the main thread");
        }
        // One-element arrays let the anonymous callback store results that this method reads after
        // it wakes.
        final boolean[] success = {false};
        final String[] errorReason = {null};
        try {
            // Taking the single permit first makes a second caller block here, and makes the later
            // acquire wait until a callback gives it back.
            mWaitSem.acquire();
            resetRadarViaBinaryCommandRunnable resetRunnable = new resetRadarViaBinaryCommandRunnable(new CompletionCallback() {
                @Override
                public void onCompleted(boolean completed) {
                    success[0] = completed;
                    mWaitSem.release();
                }

                @Override
                public void onFailed(String reason) {
                    errorReason[0] = reason;
                    mWaitSem.release();
                }
            });
            new Thread(resetRunnable).start();
            // Blocks until onCompleted or onFailed releases the permit.
            mWaitSem.acquire();
            // Adds a permit to the worker's semaphore so its run() can pass its second acquire,
            // then frees mWaitSem for the next caller.
            resetRunnable.release();
            mWaitSem.release();
            // A recorded failure reason is rethrown; otherwise the result is the value passed to
            // onCompleted, or false if none was.
            if(errorReason[0] != null) {
                throw new Exception(errorReason[0]);
            }

        } catch (InterruptedException e) {
            throw new Exception("Interrupted trying to getSynchronous variable value");
        }
        return success[0];
    }

    /**
     * Returns at once; the callback runs later on the main thread, where LocalBroadcastManager
     * delivers broadcasts.
     */
    public void get(final CompletionCallback completionCallback) {
        resetRadarViaBinaryCommandRunnable resetRadarViaBinaryCommandRunnable = new resetRadarViaBinaryCommandRunnable(completionCallback);
        new Thread(resetRadarViaBinaryCommandRunnable).start();
    }

    private static class resetRadarViaBinaryCommandRunnable implements Runnable {
        private final CompletionCallback mCompletionCallback;
        /**
         * Starts with one permit that run() takes before sending, so its second acquire blocks
         * until a receiver or release() adds one.
         */
        public Semaphore mEndWaitSem = new Semaphore(1);

        /**
         * Registering here, on the caller's thread before the worker starts, puts every receiver
         * in place before the request is sent.
         */
        public resetRadarViaBinaryCommandRunnable(CompletionCallback callback) {
            mCompletionCallback = callback;
            // Register for the results of the binary command
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
            // Register for a hr protocol timeout
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mTimeoutReceiver , new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));

            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mConnectionLostReceiver , new IntentFilter("connectionLost"));
        }

        private void requestRadarResetViaBinaryCommand() throws InterruptedException {
            ResetRadarViaBinaryCommandRequest.sendAsHrProtocol();
        }

        private void finish() {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mStatusReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mTimeoutReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mConnectionLostReceiver);
        }

        @Override
        public void run() {
            try {
                mEndWaitSem.acquire();
                requestRadarResetViaBinaryCommand();
                mEndWaitSem.acquire();
            } catch (InterruptedException e) {
                // An interrupt skips the wait, but execution still reaches finish(), so the
                // receivers are removed in both cases.
                e.printStackTrace();
            }
            finish();
        }

        private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Capture status update
                int statusVal = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
                // A missing extra reads as -1 and counts as failure, like any negative status.
                if(statusVal < 0) {
                    // A status reply arrived, so the pending response timeout for the status is
                    // cancelled before reporting.
                    DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_STATUS);
                    if(mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Failed to reset");
                    }
                    mEndWaitSem.release();
                } else {
                    // Any status of zero or more counts as a successful reset.
                    DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_STATUS);
                    if(mCompletionCallback != null) {
                        mCompletionCallback.onCompleted(true);
                    }
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Capture timeout
                int id = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
                // Timeouts for other message ids are ignored and do not release the wait.
                if(id == HRMsgIds.MSG_STATUS) {
                    if(mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Timed out");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mConnectionLostReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Cancels the status timeout and reports failure; unlike the other receivers it
                // calls the callback with no null check, so a callback must be supplied.
                DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_STATUS);
                mCompletionCallback.onFailed("Connection Lost");
                mEndWaitSem.release();
            }
        };

        /**
         * Lets getSynchronous add a permit to this runnable's semaphore from outside.
         */
        public void release() {
            mEndWaitSem.release();
        }
    }
}
