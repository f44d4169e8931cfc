/*
 * Sets or clears bit 0x0020 of device variable SM in domain 2 from a background task by reading SM
 * and then writing it back changed. The constructor registers three local-broadcast receivers.
 * doInBackground sends the read request and blocks on a one-permit semaphore until a get-var or
 * status broadcast releases it. The get-var receiver computes and sends the new value, and finish
 * unregisters the receivers and reports to the callback after normal completion. A timeout
 * broadcast for message id 25 cancels the task.
 */
package com.prilavan.radarsync.messages.dc300;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.GetVarByNameRequest;
import com.prilavan.radarsync.messages.SetVarByNameRequest;

import java.util.concurrent.Semaphore;

public class PeakStreamRequestTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "PeakStreamRequestTask";

    /**
     * Bit mask within SM that the task sets when enabling and clears when disabling.
     */
    private static final short SM_PKSTREAM = (short) 0x0020;

    // android
    private Context mContext;
    /**
     * Starts with one permit, so the first acquire in doInBackground returns at once and the
     * second waits for a receiver's release.
     */
    private Semaphore mWaitSem = new Semaphore(1);
    private CompletionCallback mCompletionCallback;
    /**
     * Decides whether the get-var handler ORs the mask in or masks it out, and is also the value
     * reported to the callback.
     */
    private boolean mEnableStream;

    // state
    private int mStatus = 0;

    // create an interface to receive callbacks on completion
    public interface CompletionCallback {
        void onPeakStreamSetCompleted(boolean isOn);
    }

    /**
     * Receivers are registered here rather than when the task starts, so each instance needs
     * finish to run to unregister them.
     */
    public PeakStreamRequestTask(Context context, CompletionCallback callback,
                                 boolean enableStream) {
        mContext = context;
        mCompletionCallback = callback;
        mEnableStream = enableStream;

        // register receiver for get var by name requests
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mGetVarReceiver,
                new IntentFilter("INTENT_HR_NOTIFY_GET_VAR"));

        // register receiver for status updates
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceiver,
                new IntentFilter("INTENT_HR_NOTIFY_STATUS"));

        // register receiver for timeout messages
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeoutReceiver,
                new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
    }

    private void requestVarByName(String varName) throws InterruptedException {
        // don't try to send if there is an error
        if (mStatus == -1) {
            return;
        }

        GetVarByNameRequest.send(varName, (byte) 2,
                DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // cancel(true) from the timeout receiver interrupts a blocked acquire; the catch then
        // posts finish to the UI thread, so mContext must be an Activity.
        try {
            // Consumes the initial permit so the next acquire blocks.
            mWaitSem.acquire();
            requestVarByName("SM");
            // Returns after the first get-var or status broadcast; the reply to the later set
            // request is not waited for.
            mWaitSem.acquire();
        } catch (InterruptedException ex) {
            // clean up on the UI thread
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns normally; AsyncTask does not call it
        // for a cancelled task.
        finish();
    }

    private void finish() {
        Log.d(TAG, "Done toggling peak steam");

        // unregister receivers
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGetVarReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);

        if (mCompletionCallback != null) {
            // Reports the requested state, not a value read back from the device.
            mCompletionCallback.onPeakStreamSetCompleted(mEnableStream);
        }
    }

    private BroadcastReceiver mGetVarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("EXTRA_HR_NOTE_VAR_DOMAIN", -1);
            String varName = intent.getStringExtra("EXTRA_HR_NOTE_VAR_NAME");
            // The value is truncated to 16 bits, and a missing extra yields -1, which is all bits
            // set.
            short varValue = (short) intent.getIntExtra("EXTRA_HR_NOTE_VAR_VALUE", -1);

            if (varName.equals("SM")) {
                short newValue;
                if (mEnableStream) {
                    // For example, 0x0005 | 0x0020 gives 0x0025.
                    newValue = (short) (varValue | SM_PKSTREAM);
                } else {
                    // For example, 0x0025 & ~0x0020 gives 0x0005; other bits are left unchanged.
                    newValue = (short) (varValue & ~SM_PKSTREAM);
                }
                SetVarByNameRequest.send("SM", newValue, (byte) 2,
                        DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
            }
            // Releases for every get-var broadcast, whatever its name, so any such reply unblocks
            // doInBackground.
            mWaitSem.release();
        }
    };

    private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any status broadcast, including the reply to the SM write, records the status and
            // releases one permit.
            mStatus = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            mWaitSem.release();
        }
    };

    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgID = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            // Only timeouts for message id 25 cancel the task; timeouts for other ids are ignored.
            if (msgID == 25) {
                PeakStreamRequestTask.this.cancel(true);
            }
        }
    };
}
