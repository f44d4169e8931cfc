/*
 * Shows a scrolling log of text lines that the connected radar sends back, and lets the user send
 * network diagnostic and ping commands to it. onCreateView builds the log list, the ping-target
 * box with its suggestions and the button handlers; each command is written as one ASCII line on a
 * background thread through the shared device manager. onResume asks the battery controller to
 * pause and, in its callback, registers the receiver that appends replies to the log and switches
 * the link to the ASCII protocol. onPause undoes both under the same lock and puts the link back
 * on HR. Log entries and the typed ping target are kept across recreation through the
 * saved-instance bundle.
 */
package com.prilavan.radarsync.fragments.speedlane;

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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.arrayadapters.SLDiagnosticsArrayAdapter;
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SLDiagnosticsFragment extends Fragment {

    /**
     * Bundle key for the log entries, written as a Parcelable array in onSaveInstanceState and
     * read back in onCreateView.
     */
    private static final String ARG_LOG_ENTRIES_PARAM = "logEntries";

    private SLDiagnosticsArrayAdapter mAdapter;
    /**
     * Held around every change to mResumed and around the receiver registration and protocol
     * switch, so a late pause callback cannot interleave with onPause.
     */
    private final Object mResumeLock = new Object();
    /**
     * True between onResume and onPause; the battery pause callback checks it so that a callback
     * arriving after onPause leaves the receiver unregistered and the protocol on HR.
     */
    private boolean mResumed;
    private ListView mLogView;
    private SpeedLaneBxxRadar mRadar;
    private AutoCompleteTextView acPingValue;
    /**
     * Bundle key for the text in the ping target box.
     */
    private final String KEY_OPTIONS_VALUE = "optionsValue";
    /**
     * Suggestion list for the ping box; it stays null if initialiseOptionsSpinner throws or finds
     * no activity, which is why the dropdown handler checks it.
     */
    private ArrayAdapter<String> adapter;

    public SLDiagnosticsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_sl_diagnostics, container, false);

        Activity activity = getActivity();
        if (activity != null) {
            // The log list, the restore step and the scroll observer below all use this adapter.
            mAdapter = new SLDiagnosticsArrayAdapter(activity);
            activity.setTitle(R.string.network_diagnostics);
        }

        // Must be fetched before initialiseOptionsSpinner, which reads the radar's DHCP setting
        // and server address, and before any ping click resolves a named target.
        mRadar = SpeedLaneOperations.getInstance().getRadarReference();

        mLogView = rootView.findViewById(R.id.lv_log);
        mLogView.setAdapter(mAdapter);
        mLogView.setDivider(null);
        acPingValue = rootView.findViewById(R.id.acv_ping_value);
        ImageButton bt_dropdown = rootView.findViewById(R.id.bt_dropdown);
        bt_dropdown.setOnClickListener(view -> {
            // With text in the box the adapter's filter hides non-matching suggestions; filtering
            // with a null constraint brings back the full list before the dropdown opens.
            if (adapter != null && !acPingValue.getText().toString().equals("")) {
                adapter.getFilter().filter(null);
            }
            acPingValue.showDropDown();
        });
        initialiseOptionsSpinner();

        if(savedInstanceState != null) {
            // Restored entries go into the adapter before the scroll observer is registered below,
            // so restoring does not pass through that observer.
            Parcelable[] data = savedInstanceState.getParcelableArray(ARG_LOG_ENTRIES_PARAM);
            if(data != null) {
                mAdapter.putItems(data);
            }
            acPingValue.setText(savedInstanceState.getString(KEY_OPTIONS_VALUE));
        }

        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Each change scrolls to the last row so the newest reply is visible; with 12
                // entries this selects position 11.
                mLogView.setSelection(mAdapter.getCount() - 1);
            }
        });

        Button btnRequestNtwkDiagnostics = rootView.findViewById(R.id.bt_run_network_diagnostics);
        Button btnPing = rootView.findViewById(R.id.bt_ping);

        // The five commands go out in this order on a new thread so the UI thread does not wait on
        // device writes; replies arrive later through mAsciiOobReceiver.
        btnRequestNtwkDiagnostics.setOnClickListener((View v) -> new Thread(() -> {
            send("SYSTEMD eth0");
            send("SYSTEMD route");
            send("SYSTEMD arp");
            send("SYSTEMD mdmstat");
            send("SYSTEMD ppp0");
        }).start());

        btnPing.setOnClickListener((View v) -> {
            try {
                String pingTargetAddress = String.valueOf(acPingValue.getText());
                // Keeps the typed text so the else branch can put it back unchanged.
                String finalPingTargetAddress = pingTargetAddress;
                // The three named suggestions are swapped for the address stored in the radar for
                // that setting, and any other text is pinged as typed; choosing the gateway entry
                // sends "SYSTEMD ping " followed by the radar's ipgw value.
                if (pingTargetAddress.equals(getString(R.string.gateway))){
                    pingTargetAddress = mRadar.getVariableStringData("ipgw");
                } else if (pingTargetAddress.equals(getString(R.string.dns))) {
                    pingTargetAddress = mRadar.getVariableStringData("ipdns");
                } else if (pingTargetAddress.equals(getString(R.string.tetryon_server))) {
                    pingTargetAddress = mRadar.getVariableStringData("hrserver");
                }else {
                    pingTargetAddress = finalPingTargetAddress;
                }

                //Only ping address if its not empty
                if (!pingTargetAddress.equals("")) {
                    // A copy that is not reassigned, so the lambda below can capture it.
                    String finalPingTargetAddress1 = pingTargetAddress;
                    new Thread(() -> send("SYSTEMD ping " + finalPingTargetAddress1)).start();
                }
            }catch (Exception e){
                // Discard error
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration and the switch to ASCII run in the callback passed to pause, so replies are
        // only collected once battery polling has been paused. A callback that comes after onPause
        // does nothing.
        synchronized (mResumeLock) {
            mResumed = true;
        }
        BatteryStatusController.getInstance().pause(() -> {
            synchronized (mResumeLock) {
                if (!mResumed) {
                    return;
                }
                Activity activity = getActivity();
                if (activity != null) {
                    LocalBroadcastManager.getInstance(activity).registerReceiver(mAsciiOobReceiver, new IntentFilter("INTENT_HR_NOTIFY_ASCII_OOB"));
                }

                //Set the Protocol for ascii while on this tab
                DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);
            }
        });
    }

    @Override
    public void onPause() {
        // Battery polling is resumed only while connected; the receiver is unregistered and the
        // protocol is reset to HR in every case.
        if (DeviceMgr.getInstance().getState() == ConnectionStateEnum.STATE_CONNECTED) {
            BatteryStatusController.getInstance().resume();
        }
        synchronized (mResumeLock) {
            mResumed = false;
            Activity activity = getActivity();
            if (activity != null) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mAsciiOobReceiver);
            }

            //Set the Protocol back to HR
            DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAdapter != null) {
            // Stored under the same key that onCreateView reads with getParcelableArray.
            outState.putParcelableArray(ARG_LOG_ENTRIES_PARAM, mAdapter.getItems());
        }
        if (acPingValue!=null) {
            outState.putString(KEY_OPTIONS_VALUE, String.valueOf(acPingValue.getText()));
        }
    }

    /**
     * Appends a newline and encodes as US-ASCII, so each call writes one command line; characters
     * outside ASCII in a typed ping target are written as the charset's replacement byte.
     */
    private void send(String line) {
        byte[] buffer = (line + "\n").getBytes(StandardCharsets.US_ASCII);
        DeviceMgr.getInstance().write(buffer);
    }

    /**
     * Appends each ASCII out-of-band line carried by the local broadcast to the log; it is
     * registered only from the battery pause callback until onPause.
     */
    private final BroadcastReceiver mAsciiOobReceiver = new BroadcastReceiver () {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String item = intent.getStringExtra("EXTRA_HR_NOTE_ASCII_OOB_STRING");
            mAdapter.add(item);
        }
    };

    /**
     * Builds the ping suggestions: two fixed public targets, gateway and DNS only when the radar
     * does not use DHCP, and the server entry only when its address is non-empty. If reading the
     * radar throws, an alert is shown and the box gets no suggestions.
     */
    private void initialiseOptionsSpinner() {
        try {
            List<String> oem = new ArrayList<>();
            oem.add(getString(R.string.google_com));
            oem.add(getString(R.string.google_dns));
            if (!mRadar.isUsingDHCP()) {
                oem.add(getString(R.string.gateway));
                oem.add(getString(R.string.dns));
            }
            if(!mRadar.getVariableStringData("hrserver").equals("")){
                oem.add(getString(R.string.tetryon_server));
            }


            Activity activity = getActivity();
            if (activity != null) {
                adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item, oem);
                //Sets the value of the threshold being shown to be at 0 characters. We want it to always show the options
                acPingValue.setThreshold(0);
                acPingValue.setAdapter(adapter);
            }
        } catch (Exception e) {
            // Reached when the radar values cannot be read; the dialog only informs, as the OK
            // button has no action.
            Activity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.encountered_problems_while_fetching)
                        .setMessage(R.string.set_bin_values_accordingly)
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show();
            }
        }

    }
}
