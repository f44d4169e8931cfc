/*
 * Hosts the speed-lane setup wizard: on first creation it places SpeedlaneWizardActivityFragment
 * in the container and asks SpeedLaneOperations to cache the multipath variables. Leaving, through
 * Back with an empty back stack or a confirmed cancel, shows a progress dialog, records
 * FINISH_ACTION in pendingAction and starts resetMultiPathValuesAndStopStreaming. The
 * "setCacheMultiPathRejectValuesComplete" local broadcast, or onResume finding no set-cache
 * operation running, then calls handleAfterResetting, which returns to MainActivity. A daemon
 * timer runs DisconnectRadar after a period without user interaction and is restarted on each
 * interaction, and a lost connection also sends the user back to MainActivity.
 */
package com.prilavan.radarsync;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.ConnectionStateEnum;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.controllers.DisconnectRadar;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.fragments.speedlane.SpeedlaneWizardActivityFragment;

import java.util.Timer;

/**
 * Registered with DeviceMgr from onCreate to onDestroy; of its callbacks only onConnectionLost
 * acts, the others have empty bodies.
 */
public class SpeedlaneWizardActivity extends AppCompatActivity implements DeviceMgr.CommsStateListener {
    private final static String KEY_PENDING_ACTION = "pending_action";
    private ProgressDialog cachingDialog = null;
    /**
     * The "resetting data" progress dialog; shown by confirmCancel, onBackPressed or onResume, and
     * dismissed by handleAfterResetting or onPause.
     */
    private ProgressDialog resettingDialog = null;

    /**
     * Tells handleAfterResetting what to do once the reset completes; it survives recreation
     * through the saved instance state.
     */
    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Replaced rather than rescheduled on each interaction, because a cancelled java.util.Timer
     * accepts no new tasks.
     */
    private Timer mInactiveCheckTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedlane_wizard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DeviceMgr.getInstance().addListener(this);

        // Disconnect the radar after 15 minutes without user interaction
        mInactiveCheckTimer = new Timer(Constants.TIMER_NAME, true);
        mInactiveCheckTimer.schedule(new DisconnectRadar(), Constants.INACTIVE_TIME_OUT);

        // Only on first creation: after a recreation the fragment manager restores the fragment
        // itself, and the variables are not cached a second time.
        if (savedInstanceState == null) {
            SpeedlaneWizardActivityFragment fragment = new SpeedlaneWizardActivityFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, fragment).commit();
            SpeedLaneOperations.getInstance().cacheMultipathVariables();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A reset may still be running when the activity comes back, so the dialog is reshown;
        // when none is running, handleAfterResetting is posted 15 ms later so a reset that
        // finished while paused, whose broadcast was missed, still completes a pending finish.
        if (SpeedLaneOperations.getInstance().isSetCacheOperationInProgress()) {
            if (resettingDialog == null) {
                resettingDialog = ProgressDialog.show(this, "",
                        getString(R.string.resetting_data), true);
            }
        } else {
            new Handler().postDelayed(this::handleAfterResetting, 15);
        }

        // Listened for only while resumed, paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(mResetCacheReceiver,
                new IntentFilter("setCacheMultiPathRejectValuesComplete"));
    }

    @Override
    protected void onPause() {
        // The dialog is dropped while paused and nulled so onResume can show a fresh one if the
        // reset is still running.
        if (resettingDialog != null && resettingDialog.isShowing() && !isFinishing()) {
            resettingDialog.dismiss();
            resettingDialog = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResetCacheReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops DeviceMgr callbacks and the pending DisconnectRadar task once the activity is
        // gone.
        DeviceMgr.getInstance().removeListener(this);
        if (mInactiveCheckTimer != null) {
            mInactiveCheckTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        // Stored as an ordinal, so reordering the PendingAction constants changes what a saved
        // value restores to.
        bundle.putInt(KEY_PENDING_ACTION, pendingAction.ordinal());

        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Falls back to NONE when the key is missing; for example a saved 1 restores
        // FINISH_ACTION.
        pendingAction = PendingAction.values()[savedInstanceState.getInt(
                KEY_PENDING_ACTION, PendingAction.NONE.ordinal())];
    }

    /**
     * Asks before abandoning the wizard; Yes starts the same reset-then-finish sequence as
     * onBackPressed, No only closes the dialog.
     */
    public void confirmCancel() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Installation Wizard")
                .setMessage("Are you sure you want to cancel the setup?")
                .setIcon(R.drawable.ic_action_close_gray)
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    dialog.dismiss();
                    resettingDialog = ProgressDialog.show(SpeedlaneWizardActivity.this, "",
                            getString(R.string.resetting_data), true);
                    pendingAction = PendingAction.FINISH_ACTION;
                    SpeedLaneOperations.getInstance().resetMultiPathValuesAndStopStreaming();
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.dismiss())
                .create();
        // Dialog buttons exist only once the dialog is shown, so the negative button is bolded
        // from the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button negativebutton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                negativebutton.setTypeface(null, Typeface.BOLD);
            }
        });
        alertDialog.show();
    }

    /**
     * Fires when the set-cache operation reports completion and finishes the wizard if
     * FINISH_ACTION is pending.
     */
    private BroadcastReceiver mResetCacheReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAfterResetting();
        }
    };

    @Override
    public void onConnectFailed() {

    }

    @Override
    public void onConnectionLost(String errorMsg) {
        // CLEAR_TOP removes activities above an existing MainActivity; the wizard finishes at
        // once, without starting or waiting for any reset.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeviceConnected(String deviceName) { }

    @Override
    public void onStateChanged(ConnectionStateEnum newState) { }

    /**
     * Can run twice, from the delayed post in onResume and from the broadcast; pendingAction goes
     * back to NONE after navigating, so only the first call starts MainActivity.
     */
    private void handleAfterResetting() {
        if (resettingDialog != null && resettingDialog.isShowing()) {
            resettingDialog.dismiss();
        }

        if (pendingAction == PendingAction.FINISH_ACTION) {
            Intent intent = new Intent(this, MainActivity.class);
            // SINGLE_TOP with CLEAR_TOP delivers the intent to an existing MainActivity instead of
            // recreating it, carrying the reassignNavigationBarSelectedItem extra.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reassignNavigationBarSelectedItem", true);
            startActivity(intent);
            finish();
            pendingAction = PendingAction.NONE;
        }
    }

    public PendingAction getPendingAction() { return pendingAction; }

    @Override
    public void onBackPressed() {
        // With no fragment on the back stack, Back leaves the wizard without the confirmation
        // confirmCancel shows; otherwise it pops the previous wizard step.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            resettingDialog = ProgressDialog.show(this, "",
                    getString(R.string.resetting_data), true);
            pendingAction = PendingAction.FINISH_ACTION;
            SpeedLaneOperations.getInstance().resetMultiPathValuesAndStopStreaming();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns success unchanged; only a successful save asks SpeedLaneOperations to reset the
     * radar and reconnect.
     */
    public boolean radarSaveFinished(boolean success, String message) {
        if (success == false) {
            return false;
        }

        SpeedLaneOperations.getInstance().resetRadarAndReconnectEvent();

        return true;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Each touch or key event restarts the full inactivity period, so DisconnectRadar runs
        // only after INACTIVE_TIME_OUT with no interaction.
        if(mInactiveCheckTimer != null) {
            mInactiveCheckTimer.cancel();
            mInactiveCheckTimer = new Timer(Constants.TIMER_NAME, true);
            mInactiveCheckTimer.schedule(new DisconnectRadar(), Constants.INACTIVE_TIME_OUT);
        }
    }

    /**
     * Saved by ordinal in onSaveInstanceState, so new constants belong at the end.
     */
    public enum PendingAction {
        NONE,

        FINISH_ACTION,
    }
}
