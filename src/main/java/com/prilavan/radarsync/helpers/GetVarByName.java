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
import com.prilavan.radarsync.messages.GetVarByNameRequest;

import java.util.concurrent.Semaphore;

// Create an object of this class and call get() to send a getVarByName request to the device.
// The caller provides a CompletionCallback which will be called with the response to the request.

public class GetVarByName {

    // Interface implemented by the caller to receive the response from this request
    public interface CompletionCallback {
        void onCompleted(short varValue);
        void onFailed(String errorString);
    }

    // Thread used to send the get variable request
    private class GetVarByNameRequestRunnable implements Runnable {

        /**
         * Created with one permit, which run() takes first, so the second acquire in run() blocks
         * until a receiver or release() puts a permit back.
         */
        public Semaphore mEndWaitSem = new Semaphore(1);

        // Receiver for the get responses
        private BroadcastReceiver mGetVarReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // We ignore this response if it's not for a variable we care about
                byte varDomain = (byte) intent.getIntExtra("EXTRA_HR_NOTE_VAR_DOMAIN", -1);
                String varName = intent.getStringExtra("EXTRA_HR_NOTE_VAR_NAME");
                short varValue = (short) intent.getIntExtra("EXTRA_HR_NOTE_VAR_VALUE", -1);
                // Both domain and name must match, so replies meant for other requests leave this
                // wait open.
                if ((mCompletionCallback != null)
                        && (varDomain == mVarDomain) && (varName.equals(mVarName))) {
                    mCompletionCallback.onCompleted(varValue);
                    mEndWaitSem.release();
                }
            }
        };

        // Receiver for the statsus response (set when a command fails)
        private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int statusValue = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
                // Only negative status values count as a failure; a missing extra reads as -1 and
                // is handled as a failure too.
                if (statusValue < 0) {
                    // A failure was reported by the device when a standard response is expected.  This is as good a time as any to stop any
                    // outstanding timeouts for this command and wrap things up.
                    DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_VAR);
                    // Throw an error to the caller
                    if (mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Failed to retrieve");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        // Receiver for the Timeout response
        private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
                // A timeout for any other message id is ignored, leaving this wait open.
                if (type == HRMsgIds.MSG_VAR) {
                    if (mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Timed out");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        private BroadcastReceiver mConnectionLostReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_VAR);
                mCompletionCallback.onFailed("Connection Lost");
                mEndWaitSem.release();
            }
        };

        public GetVarByNameRequestRunnable(CompletionCallback completionCallback) {
            mCompletionCallback = completionCallback;
            // Receivers are registered before the thread starts, so a reply cannot arrive before
            // anyone is listening.
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mGetVarReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_VAR"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mConnectionLostReceiver, new IntentFilter("connectionLost"));

        }

        // Send the GetVarByName request
        private void requestGetVarByName(String varName, byte varDomain) throws InterruptedException {
            GetVarByNameRequest.send(varName, varDomain, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }

        // Call requestGetVarByName and wait for the reponse
        @Override
        public void run() {
            try {
                // Takes the single permit so the acquire after sending blocks until a reply,
                // failure or release() frees one.
                mEndWaitSem.acquire();
                requestGetVarByName(mVarName, mVarDomain);
                mEndWaitSem.acquire();
            } catch (InterruptedException ignored) {

            }
            // Runs on every exit path, including interruption, so the receivers never outlive this
            // request.
            finish();
        }

        // Unregister the local broadcast listeners
        private void finish() {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mGetVarReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mStatusReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mTimeoutReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mConnectionLostReceiver);
        }

        // External function to release the semaphore (used when we want to cancel the thread) ...
        public void release() {
            mEndWaitSem.release();
        }

        private final CompletionCallback mCompletionCallback;
    }

    private GetVarByNameRequestRunnable mRunnable;
    private Thread mWorker;
    /**
     * One permit: getSynchronous() takes it, then blocks on a second acquire until the callback
     * gives it back.
     */
    private Semaphore mWaitSem = new Semaphore(1);
    private final String mVarName;
    private final byte mVarDomain;


    // **********************************
    // Public interface
    // **********************************

    public GetVarByName(String varName, byte varDomain) {
        mVarName = varName;
        mVarDomain = varDomain;
    }

    // Do a synchronous var retrieval (note that this may only be called from outside the main thread
    // since it will cause the main thread to be blocked.
    public short getSynchronous() throws Exception {

        // Make sure this isn't called from the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("getSynchronous() may not be called on the main thread");
        }

        final String[] error = {null};
        // Starts at -1, which is returned as is if the wait ends with neither a value nor an
        // error.
        final short[] varValue = {-1};

        // Kick off the request in a thread and wait for the result
        try {
            mWaitSem.acquire();
            mRunnable = new GetVarByNameRequestRunnable(new CompletionCallback() {
                @Override
                public void onCompleted(short value) {
                    varValue[0] = value;
                    mWaitSem.release();
                }

                @Override
                public void onFailed(String errorString) {
                    error[0] = errorString;
                    mWaitSem.release();
                }
            });
            mWorker = new Thread(mRunnable);
            mWorker.start();
            mWaitSem.acquire();
            // Lets the worker thread leave its wait even when the callback ran before it reached
            // its second acquire.
            mRunnable.release();
            mWaitSem.release();
            //noinspection ConstantConditions
            if (error[0] != null) {
                throw new Exception(error[0]);
            }
        } catch (InterruptedException e) {
            throw new Exception("Interrupted trying to getSynchronous variable value");
        }

        // All done
        return varValue[0];
    }

    // Start a thread to send the get variable request and handle the reponse
    // Note that the caller's completion callback will get called when the request completes
    public void get(CompletionCallback completionCallback) {
        new Thread(new GetVarByName.GetVarByNameRequestRunnable(completionCallback)).start();
    }

}
