/*
 * Shows the radar's clock next to the phone's clock and lets the user set the radar to the phone's
 * current time. While the fragment is resumed, a background task asks the radar for its info once
 * a second, and each reply arrives as a local broadcast whose TIME tag fills the radar time view.
 * Pressing the sync button registers a status receiver and sends the current Date on a new thread,
 * and the status reply is reported as a toast. The info and timeout receivers are paired with
 * onResume and onPause, while the status receiver lives from a button press until a reply is
 * handled or onDestroyView.
 */
package com.prilavan.radarsync.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.MainActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.helpers.ParseRadarInfoTag;
import com.prilavan.radarsync.messages.RadarInfoRequest;
import com.prilavan.radarsync.messages.SetTimeRequest;

import java.util.Date;

public class SyncTimeFragment extends Fragment{

    private TextView mRadarTimeTextView;
    private TextView mLocalTimeTextView;

    /**
     * Recreated in each onResume and cancelled in onPause, so one polling loop runs per resumed
     * period.
     */
    private RadarInfoRequestTask mRadarInfoRequestTask;

    public SyncTimeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_time_sync, container, false);

        getActivity().setTitle(R.string.title_sync_time);

        mRadarTimeTextView = view.findViewById(R.id.radarTime);
        mLocalTimeTextView = view.findViewById(R.id.localTime);

        Button syncButton = view.findViewById(R.id.syncButton);
        syncButton.setOnClickListener(clickedView -> {
            // The receiver is registered before the request is sent so that a fast status reply is
            // not missed; it unregisters itself after the first reply it handles.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
            requestTimeSync();
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRadarInfoReceiver, new IntentFilter("INTENT_HR_NOTIFY_RADAR_INFO"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTimeoutReceiver, new IntentFilter("INTENT_HR_NOTIFY_TIMEOUT"));

        mRadarInfoRequestTask = new RadarInfoRequestTask();
        // Runs on the thread pool rather than AsyncTask's default serial executor, because this
        // loop never ends on its own and would otherwise hold up every other serially run task.
        mRadarInfoRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRadarInfoReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTimeoutReceiver);

        // cancel(true) interrupts the sleeping loop, so it ends at once instead of after the
        // current one-second wait.
        mRadarInfoRequestTask.cancel(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes a status receiver that is still waiting for a reply when the view goes away;
        // LocalBroadcastManager ignores a receiver that is not registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mStatusReceiver);
    }


    // Periodically request radar info
    private class RadarInfoRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... nothing) {
            try {
                // Sends one request per second until cancelled; the interrupt from cancel(true)
                // lands in the sleep and leaves through the catch.
                while (!isCancelled()) {
                    requestRadarInfo();
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ignored) {
            }
            return null;
        }
    }


    private void requestRadarInfo() {
        RadarInfoRequest.send(DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
    }


    private void requestTimeSync() {
        // The send runs on a new thread to keep it off the main thread; the timestamp is taken
        // when the button is pressed.
        new Thread(() -> SetTimeRequest.send(new Date(), DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2)).start();
    }


    private BroadcastReceiver mRadarInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String radarInfo = intent.getStringExtra("EXTRA_HR_NOTE_RADAR_INFO");
            // When the reply has no TIME tag, both views keep their previous text.
            String timeInfo = ParseRadarInfoTag.getValue(radarInfo, "TIME");
            if (timeInfo != null) {
                mRadarTimeTextView.setText(timeInfo);
                // The local time is stamped when the reply is received, so the two views show both
                // clocks at about the same moment.
                mLocalTimeTextView.setText((new Date()).toString());
            }
        }
    };


    private BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity mainActivity = (MainActivity)getActivity();
            // While the activity's erase dialog is visible the status is ignored here: the
            // receiver returns without a toast and stays registered.
            if (mainActivity != null && mainActivity.eraseDataDialog != null && mainActivity.eraseDataDialog.isVisible()) {
                return;
            }

            int statusVal = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
            // A status of 0 means success; any other value, including the -1 default for a missing
            // extra, is reported as a failure.
            if (statusVal == 0) {
                Toast.makeText(getActivity(), getString(R.string.successfully_set_the_radar_time), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(R.string.failed_to_set_the_radar_time), Toast.LENGTH_SHORT).show();
            }

            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mStatusReceiver);
        }
    };


    private BroadcastReceiver mTimeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msgId = intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1);
            // Only a timeout for message id 14 changes the radar time view; other timeouts are
            // ignored here.
            if (msgId == 14) {
                mRadarTimeTextView.setText("Timed out");
            }
        }
    };
}
