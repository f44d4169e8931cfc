/*
 * Edits and applies the DC310 radar configuration through tabbed setup pages, and keeps pending
 * edits in the shared ConfigurationOperations singleton so they survive recreation. A ViewPager2
 * backed by TrackerConfigurationsAdapter shows the pages. Save checks each page for errors, asks
 * for confirmation when a restart is needed, copies the new variable list into RadarConfigs and
 * starts the apply behind a progress dialog. The end of the apply arrives as a local broadcast,
 * and the same state is also checked on resume. After that the dialog closes and a radar reset and
 * reconnect may follow. While the modem setup page is current, the protocol is switched off around
 * the apply and the reset and switched back on afterwards.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import com.prilavan.radarsync.adapters.TrackerConfigurationsAdapter;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.DC310Operations;
import com.prilavan.radarsync.fragments.dc310.DC310SettingsFragment;
import com.prilavan.radarsync.fragments.dc310.NewDC310ModemSetupFragment;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarConfigs;

public class DC310ConfigurationFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private Button btSave;
    private ConfigurationOperations configurationOperations;
    private TrackerConfigurationsAdapter trackerConfigurationsAdapter;

    /**
     * Tab index to reselect after the view is restored; it stays 1, the advanced setup tab, when
     * nothing was saved.
     */
    private int currentSelection = 1;
    private final String CURRENT_SELECTION = "current_selection";

    private ProgressDialog mApplyChangesDialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live pager position so onViewStateRestored can select the same tab after
        // recreation.
        outState.putInt(CURRENT_SELECTION, viewPager.getCurrentItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dc310_configuration, container, false);
        final Activity activity = getActivity();

        if (activity != null) {
            activity.setTitle(getString(R.string.configuration));
            // Unregistered in onDestroy; while registered, a change to show_advanced_menu makes
            // the adapter show or hide the modem setup page.
            Utils.getSharedPreference(activity).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        btSave = view.findViewById(R.id.bt_save);

        trackerConfigurationsAdapter = new TrackerConfigurationsAdapter(this);
        viewPager.setAdapter(trackerConfigurationsAdapter);

        // Position 3 is titled by the fragment the adapter actually holds there: a
        // DC310SettingsFragment gets the near lane title, and anything else gets modem setup.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            switch (position) {
                case 0: tab.setText(R.string.user_setup); break;
                case 1: tab.setText(R.string.advanced_setup); break;
                case 2: tab.setText(R.string.network_setup); break;
                case 3: tab.setText(trackerConfigurationsAdapter.getFragment(3) instanceof DC310SettingsFragment
                        ? R.string.near_lane : R.string.modem_setup); break;
                case 4: tab.setText(R.string.modem_setup); break;
            }
        }).attach();

        configurationOperations = ConfigurationOperations.getInstance();
        // Only a fresh creation starts a new variable list; on recreation the singleton keeps the
        // user's pending edits.
        if (savedInstanceState == null) {
            configurationOperations.initialiseNewVariableList();
        }

        btSave.setOnClickListener(v -> {
            // Leaving the modem tab switches the protocol off just before the apply starts. It is
            // switched back on once the apply finishes or the reset succeeds.
            if (activity != null) {
                Utils.hideSoftKeyboard(activity);
                // Checks run in tab order, so the first page with an error is selected and only
                // one error dialog appears.
                if (configurationOperations.isErrorInUserSetup()) {
                    viewPager.setCurrentItem(0);
                    showErrorDialog(activity);
                } else if (configurationOperations.isErrorInDC310AdvancedSetup()) {
                    viewPager.setCurrentItem(1);
                    showErrorDialog(activity);
                } else if (configurationOperations.isErrorInDC310NetworkSetup()) {
                    viewPager.setCurrentItem(2);
                    showErrorDialog(activity);
                } else {
                    if (configurationOperations.isRestartRequired()) {
                        // A unit change selects the message that warns of data loss as well as a
                        // reboot.
                        int messageId = configurationOperations.isUnitChanged() ? R.string.this_will_delete_data_and_require_reboot : R.string.this_will_require_reboot;
                        new AlertDialog.Builder(activity)
                                .setTitle(R.string.alert)
                                .setMessage(messageId)
                                .setCancelable(true)
                                .setPositiveButton(R.string.yes, (dialog, which) -> {
                                    dialog.dismiss();
                                    // The current page is read when Yes is pressed, not when Save
                                    // was tapped.
                                    if (getCurrentFragment() instanceof NewDC310ModemSetupFragment) {
                                        Utils.changeProtocol(false);
                                    }
                                    updateVariableListAndApplyChanges();
                                })
                                .setNegativeButton(R.string.no, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create()
                                .show();
                    } else {
                        if (getCurrentFragment() instanceof NewDC310ModemSetupFragment) {
                            Utils.changeProtocol(false);
                        }
                        updateVariableListAndApplyChanges();
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to 1 when the key is absent, matching the field's default.
            currentSelection = savedInstanceState.getInt(CURRENT_SELECTION, 1);
        }

        // Select the saved tab once the pager has been laid out
        viewPager.post(() -> {
            viewPager.setCurrentItem(currentSelection);
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = this.getContext();
        if (context != null) {
            // The receiver is registered only while resumed, so a completion broadcast sent while
            // paused is missed; the else branch covers that by reading the result directly.
            LocalBroadcastManager.getInstance(context)
                    .registerReceiver(mApplyChangesReceiver,
                            new IntentFilter("applyDC310ConfigurationChangeComplete"));
            if (configurationOperations.isApplyChangesInProgress()) {
                // onPause dismissed the earlier dialog, so a new one is shown while the apply is
                // still running.
                mApplyChangesDialog = ProgressDialog.show(context, "", getString(R.string.saving_changes_to_radar), true);
            } else {
                handleAfterApplyChanges();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is closed while paused so its window does not outlive the screen; onResume
        // shows it again if the apply is still in progress.
        if (mApplyChangesDialog != null && mApplyChangesDialog.isShowing()) {
            mApplyChangesDialog.dismiss();
        }

        Context context = this.getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context)
                    .unregisterReceiver(mApplyChangesReceiver);
        }
    }

    private final BroadcastReceiver mApplyChangesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's contents are ignored; the outcome is read from ConfigurationOperations.
            handleAfterApplyChanges();
        }
    };

    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (sharedPreferences, key) -> {
                if (key != null && key.equals("show_advanced_menu")) {
                    boolean showAdvancedMenu = sharedPreferences.getBoolean(key, false);
                    trackerConfigurationsAdapter.setShowModemSetup(showAdvancedMenu);
                }
            };

    private void showErrorDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.alert)
                .setMessage(R.string.fix_issues_to_continue)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    private void handleDialogAfterApplyChanges() {
        // Acts only while the progress dialog is showing, so the protocol is switched back on once
        // per apply, and a second call after dismissal does nothing.
        if (mApplyChangesDialog != null && mApplyChangesDialog.isShowing()) {
            if (getCurrentFragment() instanceof NewDC310ModemSetupFragment) {
                Utils.changeProtocol(true);
            }
            mApplyChangesDialog.dismiss();
        }
    }

    private Fragment getCurrentFragment() {
        int curPos = viewPager.getCurrentItem();
        return trackerConfigurationsAdapter.getFragment(curPos);
    }

    private void handleAfterApplyChanges() {
        // Does nothing unless an apply was initiated. Success closes the dialog and may reset the
        // radar; failure closes it and shows an alert that cannot be cancelled.
        if (configurationOperations.isApplyChangesInitiated()) {
            if (configurationOperations.isApplyChangesSuccess()) {
                handleDialogAfterApplyChanges();
                resetAndReconnectRadarIfNeeded();
            } else {
                handleDialogAfterApplyChanges();
                Context context = this.getContext();
                if (context != null) {
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.alert)
                            .setMessage(R.string.failed_to_update_variables)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .create()
                            .show();
                }
            }
        }
    }

    private void resetAndReconnectRadarIfNeeded() {
        if (configurationOperations.isApplyChangesInitiated()) {
            // The reset flag and prompt are read before resetPropertiesForRadarReset runs.
            radarSaveFinished(configurationOperations.isRadarNeedsReset(), configurationOperations.getRadarResetPromptMsg());
            configurationOperations.resetPropertiesForRadarReset();
        }
    }

    /**
     * With resetRadar false this only logs the variables. Otherwise the protocol is switched off
     * if the modem page is current, and the reset result comes back through the callback. The
     * failure alert is posted with runOnUiThread, and a success switches the protocol back on for
     * the modem page.
     */
    public void radarSaveFinished(boolean resetRadar, String promptMessage) {
        Utils.logVariablesInChunks();

        if (resetRadar) {
            if (getCurrentFragment() instanceof NewDC310ModemSetupFragment) {
                Utils.changeProtocol(false);
            }
            DC310Operations.getInstance().resetRadarAndReconnectEvent(resetFailed -> {
                if (resetFailed) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() ->
                                new AlertDialog.Builder(activity)
                                        .setTitle(R.string.alert).setMessage(R.string.unable_to_reset_radar)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                        .create()
                                        .show());
                    }
                } else if (getCurrentFragment() instanceof NewDC310ModemSetupFragment) {
                    Utils.changeProtocol(true);
                }
            });
        }
    }

    public void updateVariableListAndApplyChanges() {
        // The pending edits must reach RadarConfigs before the apply starts, because the apply is
        // started right after this.
        RadarConfigs.getInstance().updateVariableList(configurationOperations.getNewVariableList());

        Context context = this.getContext();
        // Without a context neither the dialog nor the apply is started.
        if (context != null) {
            mApplyChangesDialog = ProgressDialog.show(context, "", getString(R.string.saving_changes_to_radar), true);
            ConfigurationOperations.getInstance().applyDC310ConfigurationChanges();
        }
    }

    @Override
    public void onDestroy() {
        Utils.getSharedPreference(getContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        // modemEchoEn runs on a new thread, so onDestroy returns without waiting for it.
        new Thread() {
            @Override
            public void run() {
                DC310Radar.modemEchoEn(false);
            }}.start();
        super.onDestroy();
    }
}
