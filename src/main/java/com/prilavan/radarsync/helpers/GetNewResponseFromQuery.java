/*
 * Sends a query string and flag byte to the device and returns the raw response bytes, either
 * through a callback (get) or by blocking (getSynchronous). Each request runs in its own runnable
 * on a new thread. The runnable registers four local-broadcast receivers in its constructor, sends
 * the request, and blocks on its own semaphore until a response, a negative status, a query
 * timeout or a connection loss releases it. It then unregisters the receivers. getSynchronous
 * waits on mWaitSem for the callback and rethrows any failure as an Exception.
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
import com.prilavan.radarsync.messages.GetNewResponseFromQueryRequest;

import java.util.concurrent.Semaphore;

public class GetNewResponseFromQuery {
    private final String mQuery;
    private final byte mQueryFlags;
    /**
     * Has a single permit, so getSynchronous can take it and then block on a second acquire until
     * the callback releases it.
     */
    private final Semaphore mWaitSem = new Semaphore(1);

    public GetNewResponseFromQuery(String query, byte queryFlags) {
        mQuery = query;
        mQueryFlags = queryFlags;
    }

    public byte[] getSynchronous() throws Exception {
        // Blocking here would stall the main thread until the device answers or times out, so the
        // call is refused there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("getSynchronous() may not be called on the main thread");
        }

        // One-element arrays let the anonymous callback write results back into this method's
        // final locals.
        final byte[][] response = new byte[1][1];
        final String[] error = new String[1];
        error[0] = null;

        try {
            mWaitSem.acquire();
            GetResponseFromQueryRequestRunnable queryRunnable = new GetResponseFromQueryRequestRunnable(
                new CompletionCallback() {
                    @Override
                    public void onCompleted(byte[] message) {
                        response[0] = message;
                        mWaitSem.release();
                    }

                    @Override
                    public void onFailed(String issueDescription) {
                        error[0] = issueDescription;
                        mWaitSem.release();
                    }
                });
            new Thread(queryRunnable).start();
            // Blocks until onCompleted or onFailed releases the permit; releasing it straight away
            // leaves the semaphore ready for the next call.
            mWaitSem.acquire();
            mWaitSem.release();
            // Gives the runnable's end semaphore an extra permit, so its second acquire in run
            // cannot stay blocked once the result is in.
            queryRunnable.release();
            if (error[0] != null) {
                throw new Exception(error[0]);
            }
        } catch (InterruptedException e) {
            throw new Exception("Interrupted trying to getSynchronous variable value");
        }
        return response[0];
    }

    /**
     * Returns at once; the callback is invoked later from a broadcast receiver rather than on the
     * calling thread.
     */
    public void get(CompletionCallback completion) {
        new Thread(new GetResponseFromQueryRequestRunnable(completion)).start();
    }

    private class GetResponseFromQueryRequestRunnable implements Runnable {
        private final CompletionCallback mCompletionCallback;

        /**
         * run takes the one permit first, so its second acquire waits until a receiver or
         * release() adds a permit.
         */
        public Semaphore mEndWaitSem = new Semaphore(1);



        /**
         * Registering here, before the thread starts and sends the request, keeps an early reply
         * from being missed.
         */
        public GetResponseFromQueryRequestRunnable(CompletionCallback completion) {
            mCompletionCallback = completion;
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mResponseReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mConnectionLostReceiver, new IntentFilter("connectionLost"));
        }

        private void requestGetResponseFromQuery(String query, byte queryFlags) throws InterruptedException {
            GetNewResponseFromQueryRequest.send(query, queryFlags, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }

        private final BroadcastReceiver mResponseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getByteArrayExtra gives null when the extra is absent, and that null is passed
                // on unchanged.
                byte[] result = intent.getByteArrayExtra("EXTRA_HR_NOTE_RESPONSE_FROM_QUERY");
                if (mCompletionCallback != null) {
                    mCompletionCallback.onCompleted(result);
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int sentReceivedStatus = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
                // Only negative statuses count as failure; the pending timeout for the query is
                // cancelled so it does not report again.
                if (sentReceivedStatus < 0){
                    DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_QUERY);

                    if (mCompletionCallback != null) mCompletionCallback.onFailed("Failed to retrieve");
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int timeoutMsgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
                // Timeouts for other message ids are ignored and do not end the wait.
                if (timeoutMsgId == HRMsgIds.MSG_QUERY){
                    if (mCompletionCallback != null) mCompletionCallback.onFailed("Timed out");
                    mEndWaitSem.release();
                }
            }
        };

        private final BroadcastReceiver mConnectionLostReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Cancelling the query timeout keeps a timeout broadcast from reporting this
                // request a second time.
                DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_QUERY);
                mCompletionCallback.onFailed("Connection Lost");
                mEndWaitSem.release();
            }
        };

        /**
         * Must run once per request, otherwise the receivers stay registered and react to later
         * broadcasts.
         */
        private void finish() {
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mResponseReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mStatusReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mTimeoutReceiver);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mConnectionLostReceiver);
        }

        @Override
        public void run() {
            try
            {
                // The first acquire takes the initial permit, so the acquire after sending waits
                // for a result; an interrupt skips straight to finish.
                mEndWaitSem.acquire();
                requestGetResponseFromQuery(mQuery, mQueryFlags);
                mEndWaitSem.acquire();
            } catch (InterruptedException e) { }

            finish();
        }

        public void release() {
            mEndWaitSem.release();
        }
    }

    public interface CompletionCallback {
        public void onCompleted(byte[] message);
        public void onFailed(String issueDescription);
    }
}
