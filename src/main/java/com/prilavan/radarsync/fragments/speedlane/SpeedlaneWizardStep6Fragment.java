/*
 * Collects three yes/no multi-path rejection options and sends them to the radar through
 * SpeedLaneOperations before advancing to the finished screen. Next records a pending NEXT_ACTION,
 * shows a progress dialog and starts the send. Completion arrives as a local
 * "setMultiPathRejectValuesComplete" broadcast, which is received only between onResume and
 * onPause. handleAfterApplyChange closes the dialog and navigates when an action is pending. The
 * pending action survives recreation through saved state, and onResume either re-shows the dialog
 * while the send is still running or runs the completion handling.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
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
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class SpeedlaneWizardStep6Fragment extends Fragment {

    /**
     * Bundle key for the pending action's ordinal.
     */
    private final static String KEY_PENDING_ACTION = "pending_action";

    /**
     * Saved and restored by ordinal, so reordering these constants changes what a saved state
     * restores to.
     */
    private enum PendingAction {
        NONE,
        NEXT_ACTION
    }

    /**
     * Assigned only when the current radar is a SpeedLaneBxxRadar; otherwise it stays null.
     */
    private SpeedLaneBxxRadar mRadar;
    private ProgressDialog dialog;
    /**
     * These three values start true and change only when the user checks a radio button.
     */
    private boolean mEnableLaneChange = true;
    private boolean mRejectTargets = true;
    private boolean mSimultaneousVehicles = true;
    private PendingAction pendingAction = PendingAction.NONE;


    public SpeedlaneWizardStep6Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_speedlane_wizard_step6, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_step_8));
        }

        BaseRadar radar = RadarManager.getRadar();
        if (radar instanceof SpeedLaneBxxRadar) {
            mRadar = (SpeedLaneBxxRadar) radar;
        }

        // get pending action from saved state
        if (savedInstanceState != null) {
            // A missing key falls back to NONE's ordinal.
            pendingAction = PendingAction.values()[savedInstanceState.getInt(KEY_PENDING_ACTION, PendingAction.NONE.ordinal())];
        }

        // setup lane change radio buttons
        final RadioGroup laneChangeRadioGroup = (RadioGroup)view.findViewById(R.id.laneChangeRadioGroup);
        laneChangeRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        int id = laneChangeRadioGroup.getCheckedRadioButtonId();
                        // True when the "No" button is checked, and false for any other checked
                        // button.
                        mEnableLaneChange = (id == R.id.laneChangeNoRadioButton);
                    }
                });

        // setup reject radio buttons
        final RadioGroup rejectRadioGroup = (RadioGroup)view.findViewById(R.id.rejectRadioGroup);
        rejectRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        int id = rejectRadioGroup.getCheckedRadioButtonId();
                        // True only when the "Yes" button is checked.
                        mRejectTargets = (id == R.id.rejectYesRadioButton);
                    }
                });

        // setup simultaneous vehicle radio buttons
        final RadioGroup simultaneousRadioGroup = (RadioGroup)view.findViewById(R.id.simultaneousRadioGroup);
        simultaneousRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i) {
                        int id = simultaneousRadioGroup.getCheckedRadioButtonId();
                        // True when the "No" button is checked, matching the lane-change mapping.
                        mSimultaneousVehicles = (id == R.id.simultaneousNoRadioButton);
                    }
                });

        // setup back, next, and cancel buttons
        Button backButton = (Button) view.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStackImmediate();
            }
        });

        final Button nextButton = (Button) view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context context = getContext();
                if (context != null) {
                    // Set before the send starts, so a completion handled later, even after
                    // recreation, knows to advance.
                    pendingAction = PendingAction.NEXT_ACTION;

                    // The final true makes the dialog indeterminate.
                    dialog = ProgressDialog.show(context, "",
                            "Applying Changes...", true);

                    // send the multi-path rejection values to the radar
                    SpeedLaneOperations.getInstance().setMultiPathRejectionValues(mEnableLaneChange, mRejectTargets, mSimultaneousVehicles);

                }
            }
        });

        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SpeedlaneWizardActivity)getActivity()).confirmCancel();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final Context context = getContext();
        if (context != null) {
            // If the send is still running, the dialog is shown again. Otherwise the completion is
            // handled now, which covers a broadcast sent while this fragment was paused and
            // unregistered. With no pending action, that call only closes any dialog.
            if (SpeedLaneOperations.getInstance().isSetOperationInProgress()) {
                dialog = ProgressDialog.show(context, "",
                        "Applying Changes...", true);
            } else {
                handleAfterApplyChange();
            }

            // register to get updates on multi-lane rejection values
            LocalBroadcastManager.getInstance(context).registerReceiver(mApplyChangesReceiver,
                    new IntentFilter("setMultiPathRejectValuesComplete"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Activity activity = getActivity();
        // The dialog is closed only when the activity is not finishing. onResume creates a new one
        // if the send is still running.
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        final Context context = getContext();
        if (context != null) {
            // unregister update listener
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mApplyChangesReceiver);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Save off pending action
        outState.putInt(KEY_PENDING_ACTION, pendingAction.ordinal());

        super.onSaveInstanceState(outState);
    }

    private BroadcastReceiver mApplyChangesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers this on the main thread, so the dialog and fragment
            // transaction can be changed here.
            handleAfterApplyChange();
        }
    };

    /**
     * Called after finished applying changes to multi-lane rejection parameters
     */
    private void handleAfterApplyChange() {
            // stop dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // go to next state
            if (pendingAction == PendingAction.NEXT_ACTION) {
                SpeedlaneWizardFinishedFragment fragment = new SpeedlaneWizardFinishedFragment();
                FragmentManager manager = getFragmentManager();
                // The manager is null when the fragment is detached, and then no navigation
                // happens.
                if (manager != null) {
                    manager.beginTransaction()
                            .replace(R.id.container, fragment)
                            .addToBackStack(null)
                            .commit();
                }
                // Cleared so a later onResume does not navigate a second time.
                pendingAction = PendingAction.NONE;
            }
    }
}
