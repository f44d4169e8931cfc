/*
 * Changes selected bits of the device variable SM with a read-modify-write on a background
 * AsyncTask. Callers mark the bits they want with the enable methods, then call send(). The task
 * requests SM, the get-var receiver applies only the marked bits to the returned value and sends a
 * SET, and the status receiver's answer releases the task. The task's semaphore orders these
 * steps, and the completion callback fires once the receivers are unregistered.
 */
package com.prilavan.radarsync.messages.pd300;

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

public class StreamRequest {
	public interface CompletionCallback{
		void onStreamSetCompleted();
	}
	private static final String TAG = "StreamRequest";
	
	private Context mContext;
	private CompletionCallback mCompletionCallback;
	
	/**
	 * Each stream constant is a single bit of SM, from 1 up to 0x80.
	 */
	private final short STREAM_LN = 1;
	private final short STREAM_VTG = 2;
	@SuppressWarnings("unused")
	private final short STREAM_LN_ASCII = 4;
	private final short STREAM_TG = 8;
	@SuppressWarnings("unused")
	private final short STREAM_PK = 16;
	@SuppressWarnings("unused")
	private final short STREAM_LN_FAST = 32;
	private final short STREAM_TG_SUMM = 64;
	@SuppressWarnings("unused")
	private final short STREAM_TG_SUMM_ASCII = (short)0x80;

	private boolean mEnableLanePresence;
	private boolean mEnableValidatedTargets;
	private boolean mEnableTargetSummary;
	private boolean mEnableAllTargets;
	private boolean mEnableAllTargetsWithoutTargetSummary;
	
	
	
	/**
	 * These flags record which bits a caller asked to change; unmarked bits keep whatever value
	 * the device reports.
	 */
	private boolean mSetEnableLanePresence = false;
	private boolean mSetValidatedTargets = false;
	private boolean mSetEnableTargetSummary = false;
	private boolean mSetEnableAllTargets = false;
	private boolean mSetEnableAllTargetsWithoutTargetSummary = false;

	public StreamRequest(Context context, CompletionCallback callback) {
		mContext = context;
		mCompletionCallback = callback;
	}
	
	public void send() {
		new StreamRequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * Call the enable methods before send(), because the marked bits are only read when the SM
	 * answer arrives.
	 */
	public void enableStreamLanePresence(boolean enabled) {
		mSetEnableLanePresence = true;
		mEnableLanePresence = enabled;
	}
	
	public void enableStreamValidatedTargets(boolean enabled) {
		mSetValidatedTargets = true;
		mEnableValidatedTargets = enabled;
	}
	
	public void enableStreamTargetSummary(boolean enabled) {
		mSetEnableTargetSummary = true;
		mEnableTargetSummary = enabled;
	}
	
	public void enableStreamAllTargets(boolean enabled) {
		mSetEnableAllTargets = true;
		mEnableAllTargets = enabled;
	}
	
	public void enableStreamAllTargetsWithoutSummary(boolean enabled) {
		mSetEnableAllTargetsWithoutTargetSummary = true;
		mEnableAllTargetsWithoutTargetSummary = enabled;
	}
	
	private class StreamRequestTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts with one permit, so the first acquire returns at once and the second acquire
		 * blocks until the status receiver releases after the SET is answered.
		 */
		private Semaphore mWaitSem = new Semaphore(1);
		private int mStatus = 0;
		
		
		/**
		 * Field initializers have run before this body, so the receivers registered here already
		 * exist, and registering before the GET goes out means its answer is not missed.
		 */
		public StreamRequestTask() {
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mGetVarReceiver, new IntentFilter("INTENT_HR_NOTIFY_GET_VAR"));
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));
		}


		private void requestVarByName(String name) throws InterruptedException {
			if (mStatus != -1) {
				GetVarByNameRequest.send(name, (byte) 2, DeviceMgr.getInstance().getCurrentDeviceTimeout(),
						2);
			}
		}
		
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				mWaitSem.acquire();
				// get SM var; the stream bits are updated once it arrives
				requestVarByName("SM");
				
				mWaitSem.acquire();
			} catch (InterruptedException ex) {
				this.finish();
			}
			
			
			Log.d(TAG, "Exiting toggle stream thread");
			return null;
		}
		
		/**
		 * Runs on the main thread after a normal exit, so in that case the callback arrives there.
		 */
		@Override
		protected void onPostExecute(Void res) {
			this.finish();
		}
		
		private void finish() {
			Log.d(TAG, "Done toggling stream");
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mGetVarReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mStatusReceiver);
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mTimeoutReceiver);

			
			if (mCompletionCallback != null) {
				mCompletionCallback.onStreamSetCompleted();
			}
		}
		
		private BroadcastReceiver mGetVarReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.getIntExtra("EXTRA_HR_NOTE_VAR_DOMAIN", -1);
				String varName = intent.getStringExtra("EXTRA_HR_NOTE_VAR_NAME");
				// A missing value extra gives -1, which as a short has every bit set.
				short value = (short) intent.getIntExtra("EXTRA_HR_NOTE_VAR_VALUE", -1);
				
				if (varName.equals("SM")) {
					// The checks run in this order, so later ones win on shared bits: asking for
					// all targets on and summary off leaves STREAM_TG_SUMM set. Each flag is
					// cleared after use so a change applies once.
					if (mSetEnableLanePresence){
						if (mEnableLanePresence == true){
							value = (short) (value | STREAM_LN);
						}
						else{
							value = (short) (value & (~STREAM_LN));
						}
						mSetEnableLanePresence = false;
					}
					if (mSetValidatedTargets){
						if (mEnableValidatedTargets == true){
							value = (short) (value | STREAM_VTG);
						}
						else{
							value = (short) (value & (~STREAM_VTG));
						}
						mSetValidatedTargets = false;
					}
					if (mSetEnableTargetSummary){
						if (mEnableTargetSummary == true){
							value = (short) (value | STREAM_TG_SUMM);
						}
						else{
							value = (short) (value & (~STREAM_TG_SUMM));
						}
						mSetEnableTargetSummary = false;
					}
					if (mSetEnableAllTargets){
						if (mEnableAllTargets == true){
							value = (short) (value | STREAM_TG);
							value = (short) (value | STREAM_TG_SUMM);
						}
						else{
							// 0xFFB7 clears STREAM_TG and STREAM_TG_SUMM together, so 0x4B becomes
							// 0x03.
							value = (short) (0xFFB7 & value);
						}
						mSetEnableAllTargets = false;
					}
					if (mSetEnableAllTargetsWithoutTargetSummary){
						if (mEnableAllTargetsWithoutTargetSummary == true){
							value = (short) (value | STREAM_TG);
						}
						else{
							value = (short) (value & (~STREAM_TG));
						}
						mSetEnableAllTargetsWithoutTargetSummary = false;
					}
										
					final short val = value;
					
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The status receiver is registered before the SET is sent, so a quick
							// answer cannot be missed.
							LocalBroadcastManager.getInstance(mContext).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
							SetVarByNameRequest.send("SM", val, (byte) 2,
									DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
						}
					}).start();
				}
			}
		};
		
		private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing status extra is stored as -1; either way the release unblocks the
				// second acquire in doInBackground and lets the task end.
				mStatus =intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
				mWaitSem.release();
			}
		};
		
		private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int msgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);

				// Only a timeout note whose message id is 25 cancels the task; other ids are
				// ignored.
				if (msgId == 25) {
					cancel(true);
				}
			}
		};
	}
	
}
