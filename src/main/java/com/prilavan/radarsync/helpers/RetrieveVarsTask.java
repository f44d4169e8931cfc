/*
 * Collects the radar's variable names by requesting them one index at a time on an AsyncTask
 * background thread, starting at index 0. Each request waits on a one-permit semaphore that a name
 * reply releases. A non-zero status ends the loop, and a timeout with id 25 clears the list and
 * cancels the task. finish removes the receivers registered in the constructor, then passes the
 * list to the callback.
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
import com.prilavan.radarsync.messages.GetVarByIndexRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class RetrieveVarsTask extends AsyncTask<Void, Void, Void> {
    private final static String TAG = RetrieveVarsTask.class.getSimpleName();

    public interface CompletionCallback {
        void onCompleted(List<String> varNames);
    }
    private CompletionCallback mCompletionCallback;
    private Context mContext;

    /**
     * Its single permit lets index 0 go out at once; each later request waits for a reply to
     * release it.
     */
    private Semaphore mWaitSem = new Semaphore(1);
    /**
     * Stays 0 while more names may follow; each status broadcast sets it, and a missing value
     * reads as -1.
     */
    private int mStatus = 0;
    private List<String> mVarNames = new ArrayList<>();

    public RetrieveVarsTask(Context context, CompletionCallback completionCallback) {
        mContext = context;
        mCompletionCallback = completionCallback;
        LocalBroadcastManager.getInstance(context).registerReceiver(mGetVarReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_VAR"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));    }

    private void requestVarByIndex(int index) throws InterruptedException {
        mWaitSem.acquire();
        // After a status of -1 no request is sent; any other non-zero status still sends one more
        // request before the loop ends.
        if(mStatus != -1) {
            GetVarByIndexRequest.send(index, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        int index = 0;
        try {
            while (mStatus == 0) {  // Keep going while mStatus == 0, and 0 means the end of records has not been reached
                // The sequence runs like this: index 0 is sent, a name arrives and frees the
                // permit, index 1 is sent, and so on until a status reply sets mStatus.
                requestVarByIndex(index++);
            }
            // Cancels the pending timeout with id 25, the same id the timeout receiver treats as
            // fatal.
            DeviceMgr.getInstance().cancelResponseTimeout(25);
        }
        catch (InterruptedException e) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finish();
    }

    private void finish() {
        Log.d(TAG, "Done looking for variables");
        // Clean up all the receivers
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGetVarReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);
        if(mCompletionCallback != null) {
            // The callback receives this task's own list, which is empty after a timeout.
            mCompletionCallback.onCompleted(mVarNames);
        }
    }

    private BroadcastReceiver mGetVarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Capture the next variable update
            String name = intent.getStringExtra("EXTRA_HR_NOTE_VAR_NAME");
            Log.d(TAG, "Found var name = " + name);
            mVarNames.add(name);
            mWaitSem.release();
        }
    };

    private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Capture status update
            mStatus = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            if(mStatus != 0)
                mWaitSem.release();
        }
    };

    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Capture timeout
            int id = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            if(id == 25) {
                mVarNames.clear();
                cancel(true);
            }
        }
    };
}
