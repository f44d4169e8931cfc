/*
 * Edits and saves a speed-lane radar configuration across six tabs, with state held in the shared
 * ConfigurationOperations instance. On save, the tabs' error checks run in a fixed order, and the
 * first failing tab is shown along with an alert. Otherwise the user confirms if a restart is
 * required, the edited variable list goes to RadarConfigs, and the apply starts behind a progress
 * dialog. The result is picked up either from the "applySpeedLaneConfigurationChangeComplete"
 * local broadcast or in onResume. It then either resets and reconnects the radar or shows a
 * failure alert.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.adapters.SpeedLaneConfigurationsAdapter;
import com.prilavan.radarsync.comms.ConnectedThread;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.RadarConfigs;

public class SLConfigurationsFragment extends Fragment {

    /**
     * Shared singleton holding the edited variable list, the per-tab error checks and the apply
     * progress flags.
     */
    private ConfigurationOperations configurationOperations;
    private ViewPager2 viewPager;
    /**
     * Shown while an apply runs; onPause dismisses it, and onResume shows it again if the apply is
     * still in progress.
     */
    private ProgressDialog mApplyChangesDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity context = getActivity();
        if (context != null) {
            context.setTitle(getString(R.string.configuration));
        }
        View rootView = inflater.inflate(R.layout.fragment_sl_configurations, container, false);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        viewPager = rootView.findViewById(R.id.view_pager);
        SpeedLaneConfigurationsAdapter speedLaneConfigurationsAdapter = new SpeedLaneConfigurationsAdapter(this);
        viewPager.setAdapter(speedLaneConfigurationsAdapter);
        configurationOperations = ConfigurationOperations.getInstance();
        // The edit list is reset only on a fresh creation, so edits survive recreation with saved
        // state.
        if (savedInstanceState == null) {
            configurationOperations.initialiseNewVariableList();
        }
        // Titles are chosen by page position 0 to 5, so they must match the adapter's page order.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0:
                    tab.setText(R.string.detections_and_units);
                    break;
                case 1:
                    tab.setText(R.string.vehicle_class);
                    break;
                case 2:
                    tab.setText(R.string.network);
                    break;
                case 3:
                    tab.setText(R.string.advanced);
                    break;
                case 4:
                    tab.setText(R.string.x3_g4);
                    break;
                case 5:
                    tab.setText(R.string.serial_port);
                    break;
            }
        }).attach();
        Button button = rootView.findViewById(R.id.bt_save);
        button.setOnClickListener(v -> {
            if (context != null) {
                Utils.hideSoftKeyboard(context);
                // Checks run in code order, and X3/G4 (page 4) comes before Advanced (page 3), so
                // when both have errors page 4 is shown.
                if (configurationOperations.isErrorInDetectionAndUnits()) {
                    viewPager.setCurrentItem(0);
                    showErrorDialog(context);
                } else if (configurationOperations.isErrorInVehicleBinsFragment()) {
                    viewPager.setCurrentItem(1);
                    showErrorDialog(context);
                } else if (configurationOperations.isErrorInNetwork()) {
                    viewPager.setCurrentItem(2);
                    showErrorDialog(context);
                } else if (configurationOperations.isErrorInX3orG4()) {
                    viewPager.setCurrentItem(4);
                    showErrorDialog(context);
                } else if (configurationOperations.isErrorInAdvancedTab()) {
                    viewPager.setCurrentItem(3);
                    showErrorDialog(context);
                } else {
                    // Saving from the serial port tab switches to the HR protocol first;
                    // radarSaveFinished switches back to ASCII if no reset is needed and that tab
                    // is still current.
                    if (viewPager.getCurrentItem() == 5) {    //Serial Port selected
                        DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_HR);
                    }
                    if (configurationOperations.isRestartRequired()) {
                        // A unit change selects the message that also warns about data deletion.
                        int msg = configurationOperations.isUnitChanged() ? R.string.this_will_delete_data_and_require_reboot : R.string.this_will_require_reboot;
                        AlertDialog alert = new AlertDialog.Builder(context)
                                .setTitle(R.string.alert)
                                .setMessage(msg)
                                .setCancelable(true)
                                .setPositiveButton(R.string.yes, (dialog, id) -> {
                                    dialog.dismiss();
                                    // The apply starts only on Yes; No or cancel leaves the edits
                                    // unsaved.
                                    updateVariableListAndApplyChanges();
                                })
                                .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss()).create();
                        alert.show();
                    } else {
                        updateVariableListAndApplyChanges();
                    }
                }
            }
        });
        return rootView;
    }

    private void handleDialogAfterApplyChanges() {
        if (mApplyChangesDialog != null && mApplyChangesDialog.isShowing()) {
            mApplyChangesDialog.dismiss();
        }
    }

    private void resetAndReconnectRadarIfNeeded() {
        // This does nothing unless an apply was started. The flags are reset afterwards, so a
        // second call from onResume or the broadcast does not repeat the reset.
        if (configurationOperations.isApplyChangesInitiated()) {
            boolean isRadarNeedsReset = configurationOperations.isRadarNeedsReset();
            String radarPrompt = configurationOperations.getRadarResetPromptMsg();
            radarSaveFinished(isRadarNeedsReset, radarPrompt);
            configurationOperations.resetPropertiesForRadarReset();
        }
    }

    public void radarSaveFinished(boolean isRadarNeedsReset, String resetPrompt) {
        Utils.logVariablesInChunks();
        if (isRadarNeedsReset) {
            // A required reset is passed to SpeedLaneOperations, and the protocol is left as it
            // is.
            SpeedLaneOperations.getInstance().resetRadarAndReconnectEvent();
        } else {
            if (viewPager.getCurrentItem() == 5)
                DeviceMgr.getInstance().setProtocol(ConnectedThread.ProtocolType.PROTOCOL_ASCII);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // Register broadcast receivers
            LocalBroadcastManager.getInstance(context).
                    registerReceiver(mApplyChangesReceiver,
                            new IntentFilter("applySpeedLaneConfigurationChangeComplete"));
            // If the apply is still running on resume, the dialog is shown again. Otherwise a
            // result that finished while paused is handled now, because the receiver was
            // unregistered at that time.
            if (configurationOperations.isApplyChangesInProgress()) {
                mApplyChangesDialog = ProgressDialog.show(context, "",
                        getString(R.string.saving_changes_to_radar), true);
            } else {
                handleAfterApplyChanges();
            }
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        if (mApplyChangesDialog != null && mApplyChangesDialog.isShowing()) {
            mApplyChangesDialog.dismiss();
        }

        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).
                    unregisterReceiver(mApplyChangesReceiver);
        }
    }

    private final BroadcastReceiver mApplyChangesReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleAfterApplyChanges();
        }
    };

    /**
     * Both outcomes close the dialog. Success may trigger a reset, and failure shows a
     * non-cancelable alert.
     */
    private void handleAfterApplyChanges() {
        if (configurationOperations.isApplyChangesInitiated()) {
            if (configurationOperations.isApplyChangesSuccess()) {
                handleDialogAfterApplyChanges();
                resetAndReconnectRadarIfNeeded();
            } else {
                handleDialogAfterApplyChanges();
                Context context = getContext();
                if (context != null) {
                    AlertDialog alert = new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.failed_to_update_variables)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, id) -> {
                                dialog.dismiss();
                            }).create();
                    alert.show();
                }
            }
        }
    }

    private void showErrorDialog(Context context) {
        AlertDialog alert = new AlertDialog.Builder(context)
                .setTitle(R.string.alert)
                .setMessage(R.string.fix_issues_to_continue)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss()).create();
        alert.show();
    }

    public void updateVariableListAndApplyChanges() {
        // RadarConfigs receives the edited list before the apply begins.
        RadarConfigs.getInstance().updateVariableList(configurationOperations.getNewVariableList());
        Context context = getContext();
        if (context != null) {
            mApplyChangesDialog = ProgressDialog.show(context, "",
                    getString(R.string.saving_changes_to_radar), true);
        }
        // Completion is reported by the broadcast that handleAfterApplyChanges listens for.
        ConfigurationOperations.getInstance().applySpeedLaneConfigurationChanges();
    }

}
