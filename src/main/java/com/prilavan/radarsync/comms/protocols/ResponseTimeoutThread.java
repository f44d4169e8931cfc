/*
 * Runs beside one outgoing message. After each timeout it resends the message through the service
 * until the retries are used up, then posts a timeout message carrying the message id. An
 * interrupt, sent when the matching response arrives, ends the thread with no message.
 */
package com.prilavan.radarsync.comms.protocols;

import android.util.Log;

import com.prilavan.radarsync.comms.ConnectionService;
import com.prilavan.radarsync.comms.Constants;

public class ResponseTimeoutThread extends Thread {
    private final static String TAG = ResponseTimeoutThread.class.getSimpleName();
    private final ConnectionService mService;
    private final int mResponseMsgId;
    private final int mTimeoutMilliSec;
    private final byte[] mMsgOut;
    private final int mNumRetries;

    public ResponseTimeoutThread(ConnectionService service, int responseMsgId, byte[] msgOut, int timeoutMilliSec, int attempts) {
        // Initialize variables
        mService = service;
        mResponseMsgId = responseMsgId;
        mMsgOut = msgOut;
        mTimeoutMilliSec = timeoutMilliSec;
        mNumRetries = attempts;
    }

    public void run() {
        try {
            int attempt = 0;
            boolean done = false;
            while (!done) {
                // With 500 ms and 2 retries it resends at about 500 and 1000 ms and reports the
                // timeout at about 1500 ms. With 0 retries it reports after a single wait.
                Thread.sleep(mTimeoutMilliSec);
                attempt++;
                if (attempt <= mNumRetries) {
                    Log.e(TAG, "Timeout response msg id = " + mResponseMsgId + ", sending retry " + attempt + "...");
                    mService.write(mResponseMsgId, mMsgOut, 0, 0);
                } else {
                    done = true;
                }
            }
            // No response received after all retries
            mService.getHandler().obtainMessage(Constants.MESSAGE_TIMEOUT, mResponseMsgId, -1).sendToTarget();
        } catch (InterruptedException irex){
            // Expecting do nothing here
        }
    }
}
