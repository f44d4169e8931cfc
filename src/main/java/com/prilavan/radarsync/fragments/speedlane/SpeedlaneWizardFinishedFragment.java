/*
 * Last wizard page. Pressing finish records a pending finish action, shows a progress dialog and
 * asks SpeedLaneOperations to stop streaming. Completion arrives as a "stream_notify_stop" local
 * broadcast, or is detected in onResume when StreamingController is no longer stopping. Either
 * path runs handleAfterCompletion, which dismisses the dialog and finishes the activity if a
 * finish is pending. The pending action survives recreation through its ordinal in the saved
 * bundle.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.controllers.StreamingController;

public class SpeedlaneWizardFinishedFragment extends Fragment {

    private static final String KEY_PENDING_ACTION = "pending_action";

    private ProgressDialog dialog;

    private PendingAction pendingAction = PendingAction.NONE;

    /**
     * Saved by ordinal, so reordering constants would change the meaning of saved state.
     */
    private enum PendingAction {
        NONE,
        FINISH_ACTION
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speedlane_wizard_finished, container, false);
        getActivity().setTitle("Finished");

        if (savedInstanceState != null) {
            // The saved ordinal indexes values() directly; NONE is the default when the key is
            // absent.
            pendingAction = PendingAction.values()[savedInstanceState.getInt(KEY_PENDING_ACTION, PendingAction.NONE.ordinal())];
        }

        view.findViewById(R.id.finishButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context context = getContext();
                if (context == null)
                    return;

                // Set before stopping so whichever completion path runs next sees it.
                pendingAction = PendingAction.FINISH_ACTION;
                dialog = ProgressDialog.show(context, "", getString(R.string.stop_streaming), true);
                SpeedLaneOperations.getInstance().stopStreaming(null);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final Context context = getContext();
        if (context == null)
            return;

        // show progress while the stream is still stopping
        if (StreamingController.getInstance().isStopping()) {
            // The dialog field is not saved, so after recreation a new dialog is shown while
            // stopping continues.
            if (dialog == null) {
                dialog = ProgressDialog.show(context, "", getString(R.string.stop_streaming), true);
            }
        } else {
            // Streaming is not stopping, so any pending finish runs now; with NONE this only
            // dismisses a leftover dialog.
            handleAfterCompletion();
        }

        // The receiver is active only between onResume and onPause; a stop missed while paused is
        // caught by the check above on the next resume.
        LocalBroadcastManager.getInstance(context).registerReceiver(mStopStreamInfoReceiver,
                new IntentFilter("stream_notify_stop"));
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        // While the activity is finishing, the dialog is left to the activity's own teardown.
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mStopStreamInfoReceiver);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keeps a pressed finish pending across recreation so the stop's completion still closes
        // the activity.
        outState.putInt(KEY_PENDING_ACTION, pendingAction.ordinal());
        super.onSaveInstanceState(outState);
    }

    private void handleAfterCompletion() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (pendingAction) {
            case NONE:
                break;

            case FINISH_ACTION:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                // Reset so a later broadcast or resume does not finish again.
                pendingAction = PendingAction.NONE;
                break;
        }
    }

    /**
     * Every stop notification runs the same completion handling as onResume.
     */
    private BroadcastReceiver mStopStreamInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleAfterCompletion();
        }
    };
}
