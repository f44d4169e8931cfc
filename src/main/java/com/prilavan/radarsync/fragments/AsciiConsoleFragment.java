/*
 * Implements a console screen that sends typed lines to the device manager as ASCII and lists them
 * together with out-of-band text received by broadcast. On resume it asks the battery status
 * controller to pause; its callback shows the battery indicators hidden, switches the device
 * manager to the ASCII protocol and registers the out-of-band receiver. On pause it reverses these
 * steps and restores the HR protocol. A lock-guarded resumed flag makes the callback do nothing if
 * it runs after onPause. The log entries survive recreation through the saved-state bundle.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.MainActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.arrayadapters.AsciiConsoleArrayAdapter;
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.helpers.Utils;

import java.nio.charset.StandardCharsets;

public class AsciiConsoleFragment extends Fragment {
	private ListView mLogView;
	private AsciiConsoleArrayAdapter mAdapter;
	
	private static final String ARG_LOG_ENTRIES_PARAM = "logEntries";

	/**
	 * Guards mResumed; onPause also holds it while switching protocol and unregistering, so the
	 * pause callback cannot interleave with those steps.
	 */
	private final Object mResumeLock = new Object();
	private boolean mResumed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(
				R.layout.fragment_ascii_console, container, false);

		getActivity().setTitle(R.string.title_ascii_console);

		mAdapter = new AsciiConsoleArrayAdapter(getActivity());
		
		mLogView = (ListView) rootView.findViewById(R.id.logListView);
		mLogView.setAdapter(mAdapter);
		// getCount() - 1 is the last index, so after a third entry is added the list selects index
		// 2, keeping the newest entry in view.
		mAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				mLogView.setSelection(mAdapter.getCount() - 1);
			}
		});

		final EditText etText = (EditText) rootView.findViewById(R.id.editText);

		ImageButton sendButton = (ImageButton) rootView
				.findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final String cmdStr = etText.getText().toString();
				etText.setText("");
				// The false flag marks a typed command; the receiver below adds device text with
				// true.
				mAdapter.add(cmdStr, false);
				
				View v = AsciiConsoleFragment.this.getActivity()
						.getCurrentFocus();
				if (v != null) {
					InputMethodManager imm = (InputMethodManager) AsciiConsoleFragment.this
							.getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				
				// The write runs off the UI thread so a slow device write does not block the
				// screen.
				new Thread(new Runnable() {
					public void run() {
						send(cmdStr);
					}
				}).start();
			}
		});

		ImageButton clearButton = (ImageButton) rootView
				.findViewById(R.id.clearButton);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mAdapter.clear();
			}
		});
		
		// Restores the entries that onSaveInstanceState stored under the same key.
		if (savedInstanceState != null) {
			Parcelable[] items = savedInstanceState.getParcelableArray(ARG_LOG_ENTRIES_PARAM);
			mAdapter.putItems(items);
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		synchronized (mResumeLock) {
			mResumed = true;
		}
		// The callback returns early if onPause has already cleared mResumed, so it cannot switch
		// protocol or register after the fragment paused.
		BatteryStatusController.getInstance().pause(() -> {
			synchronized (mResumeLock) {
				if (!mResumed) {
					return;
				}
				Activity activity1 = AsciiConsoleFragment.this.getActivity();
				if (activity1 != null) {
					activity1.runOnUiThread(() -> {
						((MainActivity) activity1).showBatteryStatus(false);
						((MainActivity) activity1).showHeaderBatteryStatus(false);
					});
				}

				DeviceMgr.getInstance().setProtocol(ConnectedThread
						.ProtocolType.PROTOCOL_ASCII);

				LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAsciiOobReceiver,
						new IntentFilter("INTENT_HR_NOTIFY_ASCII_OOB"));
			}
		});

		super.onResume();
	}
	
	@Override
	public void onPause() {
    	// Battery status is resumed and shown only while connected; the protocol reset below runs
    	// in every case.
    	if (DeviceMgr.getInstance().getState() ==
				ConnectionStateEnum.STATE_CONNECTED) {
			BatteryStatusController.getInstance().resume();
			Activity activity = AsciiConsoleFragment.this.getActivity();
			if (activity != null) {
				activity.runOnUiThread(() -> {
					((MainActivity) activity).showBatteryStatus(true);
					((MainActivity) activity).showHeaderBatteryStatus(true);
				});
			}
		}
		
		synchronized (mResumeLock) {
			mResumed = false;
			DeviceMgr.getInstance().setProtocol(ConnectedThread
					.ProtocolType.PROTOCOL_HR);
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAsciiOobReceiver);
		}

		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// mAdapter is null if onCreateView never ran, and then nothing is saved.
		if (mAdapter != null) {
			outState.putParcelableArray(ARG_LOG_ENTRIES_PARAM, mAdapter.getItems());
		}
	}

	@Override
	public void onDestroyView() {
		Utils.logVariablesInChunks();

		super.onDestroyView();
	}

	private void send(String cmdStr) {
		// The appended newline ends the command; characters outside US-ASCII are encoded as the
		// charset's replacement byte '?'.
		String str = cmdStr + '\n';
		byte[] byteCmd = str.getBytes(StandardCharsets.US_ASCII);
		DeviceMgr.getInstance().write(byteCmd);
	}

	/**
	 * Adds each out-of-band string from the broadcast extra to the log with the true flag.
	 */
	private BroadcastReceiver mAsciiOobReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String text = intent.getStringExtra(
					"EXTRA_HR_NOTE_ASCII_OOB_STRING");
			mAdapter.add(text, true);
		}
	};
}
