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
import com.prilavan.radarsync.messages.GetNextStepResponseFromQueryRequest;

import java.util.concurrent.Semaphore;

// Get the next response from the query table step.
// The response data is delivered as a byte array, either synchronously or through a CompletionCallback.
public class GetNextStepResponseFromQuery {

    // Interface implemented by the caller to receive the response from this request
    public interface CompletionCallback {
        void onCompleted(byte[] responseDataBuf);
        void onFailed(String errorString);
    }

    // Thread used to send the next step response request
    private class GetNextStepResponseFromQueryRunnable implements Runnable {

        /**
         * Created with one permit, which run() takes first, so the second acquire in run() blocks
         * until a receiver or release() puts a permit back.
         */
        public Semaphore mEndWaitSem = new Semaphore(1);

        // Receiver for the get responses
        private final BroadcastReceiver mResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                byte[] responseDataBuf = intent.getByteArrayExtra("EXTRA_HR_NOTE_RESPONSE_FROM_QUERY");
                // With no callback a response is dropped and the semaphore is not released, so the
                // wait ends only through status, timeout, connection loss or release().
                if (mCompletionCallback != null) {
                    mCompletionCallback.onCompleted(responseDataBuf);
                    mEndWaitSem.release();
                }
            }
        };

        // Receiver for the statsus response (set when a command fails)
        private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int statusValue = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
                // Only negative status values count as a failure; a missing extra reads as -1 and
                // is handled as a failure too.
                if (statusValue < 0) {
                    // A failure was reported by the device when standard responses are expected.  This is as good a time as any to stop any
                    // outstanding timeouts for this command and wrap things up.
                    DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_QUERY);
                    if (mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Failed to retrieve");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        // Receiver for the Timeout response
        private final BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int type = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
                // A timeout for any other message id is ignored and leaves this wait running.
                if (type == HRMsgIds.MSG_QUERY) {
                    if (mCompletionCallback != null) {
                        mCompletionCallback.onFailed("Timed out");
                    }
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mConnectionLostReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_QUERY);
                // Unlike the other receivers this one does not check for a null callback.
                mCompletionCallback.onFailed("Connection Lost");
                mEndWaitSem.release();
            }
        };

        public GetNextStepResponseFromQueryRunnable(CompletionCallback completionCallback) {
            mCompletionCallback = completionCallback;
            // Receivers are registered here, before the thread starts, so a reply cannot arrive
            // before anyone is listening.
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mResponseReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mConnectionLostReceiver, new IntentFilter("connectionLost"));
        }

        // Call the GetResponseFromQuery function
        private void requestGetNextStepResponseFromQuery(int seqNo) throws InterruptedException {
            GetNextStepResponseFromQueryRequest.send(seqNo, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }

        // Call requestGetNextStepResponseFromQuery and wait for the response
        @Override
        public void run() {
            try {
                // Takes the single permit so the acquire after sending blocks until a reply,
                // failure or release() frees one.
                mEndWaitSem.acquire();
                requestGetNextStepResponseFromQuery(mSeqNo);
                mEndWaitSem.acquire();
            } catch (InterruptedException e) {
            }
            // Runs on every exit path, including interruption, so the receivers never outlive this
            // request.
            finish();
        }

        // Unregister the local broadcast listeners
        private void finish() {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mResponseReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mStatusReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mTimeoutReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mConnectionLostReceiver);
        }

        // External function to release the semaphore (used when we want to cancel the thread) ...
        public void release() {
            mEndWaitSem.release();
        }

        private final GetNextStepResponseFromQuery.CompletionCallback mCompletionCallback;
    }

    private final int mSeqNo;
    /**
     * One permit: getSynchronous() takes it, then blocks on a second acquire until the callback
     * gives it back.
     */
    private final Semaphore mWaitSem = new Semaphore(1);


    // **********************************
    // Public interface
    // **********************************

    public GetNextStepResponseFromQuery(int seqNum) {
        mSeqNo = seqNum;
    }

    // Do a synchronous var retrieval (note that this may only be called from outside the main thread
    // since it will cause the main thread to be blocked.
    public byte[] getSynchronous() throws Exception {

        // Make sure this isn't called from the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("getSynchronous() may not be called on the main thread");
        }

        final String[] error = {null};
        // Holds the result because the anonymous callback can only write into a final array; stays
        // a one-byte array if no response arrives.
        final byte[][] response = new byte[1][1];

        // Kick off the request in a thread and wait for the result
        try {
            mWaitSem.acquire();
            final GetNextStepResponseFromQueryRunnable runnable = new GetNextStepResponseFromQueryRunnable(new CompletionCallback() {
                @Override
                public void onCompleted(byte[] responseDataBuf) {
                    response[0] = responseDataBuf;
                    mWaitSem.release();
                }

                @Override
                public void onFailed(String errorString) {
                    error[0] = errorString;
                    mWaitSem.release();
                }
            });
            new Thread(runnable).start();
            mWaitSem.acquire();
            mWaitSem.release();
            // Lets the worker thread leave its wait even when the callback ran before it reached
            // its second acquire.
            runnable.release();
            //noinspection ConstantConditions
            if (error[0] != null) {
                throw new Exception(error[0]);
            }
        } catch (InterruptedException e) {
            throw new Exception("Interrupted trying to getSynchronous variable value");
        }

        // All done
        return response[0];
    }

    // Start a thread to send the next step response request and handle the reponse
    // Note that the caller's completion callback will get called when the request completes
    public void get(CompletionCallback completionCallback) {
        new Thread(new GetNextStepResponseFromQueryRunnable(completionCallback)).start();
    }


}
