/*
 * Lists the radars the user can connect to and drives connecting and signing in. The known list is
 * rebuilt from paired Bluetooth devices plus saved network radars on every resume and every
 * connection callback, while a scan fills a second list from ACTION_FOUND broadcasts. A row tap
 * connects only while the device manager is idle, and a connected radar that requires login opens
 * the sign-in dialog. That dialog answers through onSignIn, which pauses the battery poll, sends
 * the login and waits for a local status or timeout broadcast.
 */
package com.prilavan.radarsync.fragments;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.ModifyBluetoothRadarActivity;
import com.prilavan.radarsync.ModifyRemoteRadarActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.activities.PlayOneTapOperActivity;
import com.prilavan.radarsync.arrayadapters.DevicesArrayAdapter;
import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.controllers.BatteryStatusController;
import com.prilavan.radarsync.databinding.FragmentConnectBinding;
import com.prilavan.radarsync.dialogs.SignInDialog;
import com.prilavan.radarsync.helpers.RadarInfoMonitor;
import com.prilavan.radarsync.messages.LoginRequest;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.radars.IRadar;

import java.util.List;

/**
 * The connect screen: the known radars (paired Bluetooth and saved network radars) and the ones a
 * Bluetooth scan finds; a tap connects, the row menu edits, runs the one-tap operation or signs in.
 */
public class ConnectFragment extends Fragment implements DevicesArrayAdapter.IActionListener,
        SignInDialog.ISignInListener, DeviceMgr.CommsStateListener {

    /**
     * This is the tag showSignIn adds the dialog under; the login reply receiver uses it to find
     * the same dialog again.
     */
    private static final String TAG_SIGN_IN = "sign_in";

    private FragmentConnectBinding mBinding;
    /**
     * Paired and saved radars, rebuilt by refreshKnownDevices, with the connected mark and a
     * shared-address flag per row.
     */
    private DevicesArrayAdapter mKnownDevices;
    /**
     * Radars found by the current scan, filled only by mFoundReceiver and emptied when a scan
     * starts.
     */
    private DevicesArrayAdapter mNewDevices;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentConnectBinding.inflate(inflater, container, false);
        mKnownDevices = new DevicesArrayAdapter(requireActivity(), this);
        mNewDevices = new DevicesArrayAdapter(requireActivity(), this);
        mBinding.knownDevices.setAdapter(mKnownDevices);
        mBinding.newDevices.setAdapter(mNewDevices);
        // Each tap resolves its config by position in its own adapter, and that adapter is passed
        // on so its row gets the connecting mark.
        mBinding.knownDevices.setOnItemClickListener((parent, view, position, id) ->
                connect(mKnownDevices.getDeviceInfo(position).getRadarConfig(), mKnownDevices));
        mBinding.newDevices.setOnItemClickListener((parent, view, position, id) ->
                connect(mNewDevices.getDeviceInfo(position).getRadarConfig(), mNewDevices));
        mBinding.buttonAddRemoteRadar.setOnClickListener(v ->
                startActivity(new Intent(getActivity(), ModifyRemoteRadarActivity.class)));
        mBinding.buttonBluetoothScan.setOnClickListener(v -> scan());
        requireActivity().setTitle(R.string.menu_connect);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener and receiver are added here and removed in onPause, so updates reach only a
        // visible screen; the refresh then catches changes made while paused.
        DeviceMgr.getInstance().addListener(this);
        ContextCompat.registerReceiver(requireContext(), mFoundReceiver,
                new IntentFilter(BluetoothDevice.ACTION_FOUND), ContextCompat.RECEIVER_EXPORTED);
        refreshKnownDevices();
    }

    @Override
    public void onPause() {
        DeviceMgr.getInstance().removeListener(this);
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(mFoundReceiver);
        super.onPause();
    }

    /**
     * Lists the paired Bluetooth radars, with the alias saved for them, and the saved network
     * radars; the connected one is marked.
     */
    @SuppressLint("MissingPermission")
    private void refreshKnownDevices() {
        // The list is rebuilt from scratch on each call, so repeated refreshes never duplicate
        // rows.
        mKnownDevices.clear();
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        boolean isConnected = deviceMgr.getState() == ConnectionStateEnum.STATE_CONNECTED;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                // A saved entry for this address supplies its alias; otherwise a Bluetooth config
                // is built from the device's own name and address.
                RadarConfig config = DataManager.getInstance().getRadarByAddress(device.getAddress(), 0);
                if (config == null) {
                    config = new RadarConfig(device.getName(), null, device.getAddress(), 0, true,
                            ConnectionTypeEnum.BLUETOOTH, 0);
                }
                mKnownDevices.add(config, false, false, true, isConnected && isCurrent(config), 0, false, false);
            }
        }
        List<RadarConfig> remoteRadars = DataManager.getInstance().getRemoteRadarConfigs();
        if (remoteRadars != null) {
            for (RadarConfig config : remoteRadars) {
                // Counts every saved radar with this address, itself included, so a count above 1
                // means the address is shared: addresses X, X and Y give 2, 2 and 1, and only the
                // two X rows are flagged.
                int sameAddress = 0;
                for (RadarConfig other : remoteRadars) {
                    if (other.getAddress().equals(config.getAddress())) sameAddress++;
                }
                mKnownDevices.add(config, false, false, true, isConnected && isCurrent(config), 0, false, sameAddress > 1);
            }
        }
        // The empty hint shows only when neither source yielded a row.
        mBinding.noKnownDevicesInList.setVisibility(mKnownDevices.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A row is current only if both address and port match the device manager, so two saved
     * entries on one address are told apart by port.
     */
    private boolean isCurrent(RadarConfig config) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        return config.getAddress().equals(deviceMgr.getCurrentDeviceAddress())
                && config.getPortNumber() == deviceMgr.getCurrentPortNumber();
    }

    @SuppressLint("MissingPermission")
    private void scan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            Toast.makeText(getActivity(), R.string.bluetooth_not_enabled, Toast.LENGTH_SHORT).show();
            return;
        }
        mNewDevices.clear();
        mBinding.newDevicesLayout.setVisibility(View.VISIBLE);
        // Cancelling first restarts a scan that is already running; results arrive through
        // mFoundReceiver.
        adapter.cancelDiscovery();
        adapter.startDiscovery();
    }

    private final BroadcastReceiver mFoundReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Paired devices are already in the known list, nameless devices are skipped, and an
            // already listed name is not added again, so a device reported several times gives one
            // row.
            if (device == null || device.getBondState() == BluetoothDevice.BOND_BONDED
                    || device.getName() == null || mNewDevices.contains(device.getName())) {
                return;
            }
            // Short.MIN_VALUE stands for a missing signal reading, and the third add argument
            // records whether rssi holds a real value.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            RadarConfig config = new RadarConfig(device.getName(), null, device.getAddress(), 0, true,
                    ConnectionTypeEnum.BLUETOOTH, 0);
            mNewDevices.add(config, true, rssi != Short.MIN_VALUE, false, false, rssi, false, false);
        }
    };

    private void connect(RadarConfig config, DevicesArrayAdapter list) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        // Only one connection at a time: any state other than STATE_NONE refuses the tap.
        if (deviceMgr.getState() != ConnectionStateEnum.STATE_NONE) {
            Toast.makeText(getActivity(), R.string.disconnect_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // Rows are marked by name; the mark is cleared by the pairing callback, by a thrown
        // exception, or by onConnectFailed.
        list.setIsConnecting(config.getName(), true);
        try {
            if (config.getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {
                // The running scan is stopped before pairing, since discovery competes with the
                // connection for the Bluetooth radio.
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                deviceMgr.pairDevice(config, requireActivity(), () -> list.setIsConnecting(config.getName(), false));
            } else {
                deviceMgr.connect(config);
            }
        } catch (Exception e) {
            // An exception from either path clears the connecting mark and shows its message.
            list.setIsConnecting(config.getName(), false);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //region IActionListener
    @Override
    public void onActionMenu(RadarConfig radarConfig, View anchorView) {
        // The click handler below switches on item ids 0, 1 and 2, so these ids must stay in step
        // with it.
        PopupMenu popupMenu = new PopupMenu(requireContext(), anchorView);
        popupMenu.getMenu().add(0, 0, 0, R.string.edit_radar);
        popupMenu.getMenu().add(0, 1, 1, R.string.one_tap_operation);
        popupMenu.getMenu().add(0, 2, 2, R.string.sign_in);
        popupMenu.setOnMenuItemClickListener(item -> {
            Intent intent;
            // Edit opens a different editor per connection type: Bluetooth radars are keyed by
            // name and address, network radars by address and port, matching how isCurrent tells
            // them apart.
            if (item.getItemId() == 0 && radarConfig.getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {
                intent = new Intent(getActivity(), ModifyBluetoothRadarActivity.class)
                        .putExtra(ModifyBluetoothRadarActivity.EXTRA_DEVICE_NAME, radarConfig.getName())
                        .putExtra(ModifyBluetoothRadarActivity.EXTRA_RADAR_ADDRESS, radarConfig.getAddress());
            } else if (item.getItemId() == 0) {
                intent = new Intent(getActivity(), ModifyRemoteRadarActivity.class)
                        .putExtra(ModifyRemoteRadarActivity.EXTRA_RADAR_ADDRESS, radarConfig.getAddress())
                        .putExtra(ModifyRemoteRadarActivity.EXTRA_RADAR_PORT_NUMBER, radarConfig.getPortNumber());
            } else if (item.getItemId() == 1) {
                intent = new Intent(getActivity(), PlayOneTapOperActivity.class)
                        .putExtra(PlayOneTapOperActivity.ARG_RADAR_CONFIG_PARAM, radarConfig);
            } else {
                // Sign in opens a dialog rather than an activity, so it returns before
                // startActivity.
                showSignIn(radarConfig.getAddress());
                return true;
            }
            startActivity(intent);
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onDisconnect(String displayName) {
        // The disconnect runs on its own thread, off the UI thread.
        new Thread(() -> DeviceMgr.getInstance().disconnect()).start();
    }
    //endregion

    //region Sign in
    private void showSignIn(String deviceAddress) {
        SignInDialog dialog = new SignInDialog();
        Bundle args = new Bundle();
        args.putString(SignInDialog.ARG_DEVICE_ADDRESS_PARAM, deviceAddress);
        dialog.setArguments(args);
        // The target fragment is how the dialog reaches onSignIn and onCancelSignIn here.
        dialog.setTargetFragment(this, 0);
        dialog.show(getParentFragmentManager(), TAG_SIGN_IN);
    }

    @Override
    public void onSignIn(String username, String password) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(requireContext());
        BroadcastReceiver replyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the login's own timeout (message id 19) answers it
                if ("INTENT_HR_NOTIFY_TIMEOUT".equals(intent.getAction())
                        && intent.getIntExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", -1) != 19) {
                    return;
                }
                // Unregistering first makes this receiver one-shot, and the battery poll paused in
                // onSignIn is resumed on every outcome.
                lbm.unregisterReceiver(this);
                BatteryStatusController.getInstance().resume();
                // The dialog is looked up by tag because it may have been dismissed meanwhile; if
                // it is gone, no result is shown.
                SignInDialog dialog = (SignInDialog) getParentFragmentManager().findFragmentByTag(TAG_SIGN_IN);
                // Success needs a status note with value 0 or more; a timeout, or a negative or
                // missing value (read as -1), counts as failure.
                boolean accepted = "INTENT_HR_NOTIFY_STATUS".equals(intent.getAction())
                        && intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1) >= 0;
                if (dialog != null && accepted) {
                    dialog.signInSuccess();
                } else if (dialog != null) {
                    dialog.signInFailed();
                }
            }
        };
        IntentFilter filter = new IntentFilter("INTENT_HR_NOTIFY_STATUS");
        filter.addAction("INTENT_HR_NOTIFY_TIMEOUT");
        // The battery poll is paused so that no other exchange's status is taken as the login's
        BatteryStatusController.getInstance().pause(() -> {
            // The receiver is registered before LoginRequest.send, so a fast reply is not missed.
            lbm.registerReceiver(replyReceiver, filter);
            LoginRequest.send(username, password, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
        });
    }

    @Override
    public void onCancelSignIn() {
        // Cancelling sign-in drops the connection, on a background thread as in onDisconnect.
        new Thread(() -> DeviceMgr.getInstance().disconnect()).start();
    }
    //endregion

    //region CommsStateListener
    @Override
    public void onStateChanged(ConnectionStateEnum newState) {
        // Every state change rebuilds the known list, so the connected mark follows the device
        // manager.
        refreshKnownDevices();
    }

    @Override
    public void onDeviceConnected(String deviceName) {
        refreshKnownDevices();
        // Login is asked for only when the monitor reports a radar that requires it; a null radar
        // opens no dialog.
        IRadar radar = RadarInfoMonitor.getInstance().getRadar();
        if (radar != null && radar.requiresLogin()) {
            showSignIn(DeviceMgr.getInstance().getCurrentDeviceAddress());
        }
    }

    @Override
    public void onConnectFailed() {
        // No name comes with the failure, so null is passed to both lists.
        mKnownDevices.setIsConnecting(null, false);
        mNewDevices.setIsConnecting(null, false);
    }

    @Override
    public void onConnectionLost(String lastDeviceName) {
        // Only the known list is reset, because rows in the new-devices list are always added with
        // a false connected argument.
        mKnownDevices.setDisconnected();
    }
    //endregion
}
