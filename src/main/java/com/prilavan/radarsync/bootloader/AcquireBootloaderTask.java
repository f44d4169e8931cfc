/*
 * Runs one bootloader acquire attempt on a background thread: it registers for a local status
 * broadcast, sends the acquire commands through ManageBootloader, then waits up to three seconds
 * for that broadcast. A one-permit semaphore links the two threads: doInBackground takes the
 * permit before sending, so its timed second acquire succeeds only once the receiver has stored
 * the reported version and released. Results reach the listener as a version followed by success,
 * or as an error.
 */
package com.prilavan.radarsync.bootloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AcquireBootloaderTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = AcquireBootloaderTask.class.getSimpleName();

	private Context mContext;
	private boolean mResetFirst;
	private int mHwVerNum;
	private boolean mCanSetBootPar;
	private Semaphore mWaitSem = new Semaphore(1);

	private AcquireBootloaderListener mListener;
	// Bootloader version from the status notification.
	private short mBootVer = -1;
	
	private BroadcastReceiver mBootloaderStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// RXed bootloader status notification
			mBootVer = intent.getShortExtra("EXTRA_HR_NOTE_VAR_BL_STATUS", (short) -1);
			Log.d(TAG, "Received notification of bootloader version = " + mBootVer);
			mWaitSem.release();
		}
	};

	public AcquireBootloaderTask(Context context, boolean resetFirst, int hwVerNum, boolean canSetBootPar, AcquireBootloaderListener listener) {
		mContext = context;
		mResetFirst = resetFirst;
		mHwVerNum = hwVerNum;
		mCanSetBootPar = canSetBootPar;
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mBootloaderStatusReceiver,
				new IntentFilter("INTENT_HR_NOTIFY_BL_STATUS"));

		try {
			// Takes the only permit before any command goes out, so even a status broadcast that
			// arrives immediately is counted by the wait below.
			mWaitSem.acquire();

			// Generate bootloader commands
			ManageBootloader.acquireBootloader(mResetFirst, mHwVerNum, mCanSetBootPar);

			// Wait
			if (mWaitSem.tryAcquire(3, TimeUnit.SECONDS)) { // success
				if (mBootVer == -1) {
					onError("Unable to acquire bootloader! Cannot continue.");
					return null;
				}

				if (mListener != null) mListener.onBootloaderVersion(mBootVer);
				unregisterForMessages();
				if (mListener != null) mListener.onSuccess();
				return null;
			}
			else {
				if (mListener != null) mListener.onError("Timed out trying to acquire the bootloader");
			}
		} catch (InterruptedException e) {
			unregisterForMessages();
			return null;
		}
		return null;
	}

	private void unregisterForMessages() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBootloaderStatusReceiver);
	}

	private void onError(String msg) {
		if (mListener != null) mListener.onError(msg);
	}

	public void setListener(AcquireBootloaderListener listener) {
		mListener = listener;
	}

}
