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
import com.prilavan.radarsync.messages.SetVarByNameRequest;

import java.util.concurrent.Semaphore;

// Create an object of this class and call set() or setSynchronous() to send a setVarByName request
// to the device. The device answers with a status: zero or more is success, a negative value means
// it refused the variable.

public class SetVarByName {

    private final String mVarName;
    private final short mVarValue;
    protected final byte mVarDomain;

    public SetVarByName(String varName, short varValue, byte varDomain) {
        mVarName = varName;
        mVarValue = varValue;
        mVarDomain = varDomain;
    }

    protected void sendRequest() {
        SetVarByNameRequest.send(mVarName, mVarValue, mVarDomain, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
    }

    protected String refusedMessage() {
        return "Unexpected variable name/domain received";
    }

    // Start a thread to send the request; the callback is called with the status value when the
    // request completes
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void set(final CompletionCallback completionCallback) {
        // waitForReply blocks, so the callback runs on this worker thread and never on the main
        // thread.
        new Thread(() -> {
            String error = waitForReply();
            if (error == null) {
                completionCallback.onCompleted(mVarName);
            } else {
                completionCallback.onFailed(error);
            }
        }).start();
    }

    // Do a synchronous set (not on the main thread: it blocks until the device answers)
    public void setSynchronous() throws Exception {
        // LocalBroadcastManager hands broadcasts out on the main looper, so blocking that thread
        // could keep the semaphore from ever being released.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new Exception("setSynchronous() may not be called on the main thread");
        }
        String error = waitForReply();
        if (error != null) {
            throw new Exception(error);
        }
    }

    // Sends the request and waits for the status, a timeout or a lost connection; returns null on
    // success, else the error
    private String waitForReply() {
        // A one-element array lets the receivers set the result. The semaphore's release and
        // acquire make that write visible to the waiting thread.
        final String[] error = {null};
        final Semaphore done = new Semaphore(0);
        BroadcastReceiver statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A status intent without the extra reads as -1 and so counts as refused.
                if (intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1) < 0) {
                    error[0] = refusedMessage();
                }
                done.release();
            }
        };
        BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Timeouts for other message ids are ignored. Only a status timeout ends this
                // wait.
                if (intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1) == HRMsgIds.MSG_STATUS) {
                    error[0] = "Timed out";
                    done.release();
                }
            }
        };
        BroadcastReceiver connectionLostReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // No status can arrive now, so its pending response timeout is cancelled.
                DeviceMgr.getInstance().cancelResponseTimeout(HRMsgIds.MSG_STATUS);
                error[0] = "Connection Lost";
                done.release();
            }
        };
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MyApplication.getAppContext());
        // The receivers are registered before the request goes out, so a fast reply cannot be
        // missed.
        lbm.registerReceiver(statusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        lbm.registerReceiver(timeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
        lbm.registerReceiver(connectionLostReceiver, new IntentFilter("connectionLost"));
        try {
            sendRequest();
            // There is no limit of its own here. Only a status, the device timeout, a lost
            // connection or an interrupt ends the wait.
            done.acquire();
        } catch (InterruptedException e) {
            error[0] = "Interrupted";
        } finally {
            // The receivers are removed on every path, so a late broadcast cannot touch a finished
            // call.
            lbm.unregisterReceiver(statusReceiver);
            lbm.unregisterReceiver(timeoutReceiver);
            lbm.unregisterReceiver(connectionLostReceiver);
        }
        return error[0];
    }
}
