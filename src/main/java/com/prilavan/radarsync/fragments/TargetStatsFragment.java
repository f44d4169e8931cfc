/*
 * Shows live speed statistics for two traffic directions, fed by ASCII out-of-band speed reports
 * that arrive as local broadcasts. Each report is split into signed speeds, routed to the incoming
 * or outgoing view by the radar's tracking-filter direction mode, and checked against a per-radar
 * speed limit that can play a sound and flash a view's border. The limit, the border flag and the
 * sound settings are read from the stored config for the current device address and port on every
 * resume, and again when the threshold-editing activity returns. The screen is kept on and the
 * report receiver is registered only between onResume and onPause.
 */
package com.prilavan.radarsync.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.ModifySpeedThresholdsActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.controllers.TargetStatsController;
import com.prilavan.radarsync.model.NearLaneConfigEnum;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.SoundPlayer;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.views.TargetStats;

public class TargetStatsFragment extends Fragment {
    private static final String TAG = "TargetStatsFragment";

    /**
     * Set on each resume: 0 sends every speed to the incoming view, 1 to the outgoing view, and 2
     * splits by sign; any other value records nothing but still runs the threshold check.
     */
    private int trackerFilterDirectionMod;

    private TargetStats mIncomingStats;
    private TargetStats mOutgoingStats;

    private TargetStatsController mTargetStatsController = TargetStatsController.getInstance();

    private SoundPlayer mSoundPlayer;

    /**
     * True only when the current radar config has a speedLimit; it gates both the sound and the
     * border alerts.
     */
    private boolean mHasThresholdSettings;
    private int mCurrentSpeedLimit;
    private boolean mFlashBorderEnabled;

    /**
     * Created as a field initializer because result launchers must be registered before the
     * fragment is started; whatever the activity returns, the settings are simply reread.
     */
    private final ActivityResultLauncher<Intent> launchModifySpeedRequest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        updateThresholdSettings();
    });


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_target_stats, container, false);

        getActivity().setTitle(R.string.title_target_stats);

        // The shared controller is started only if it is not already running, so returning to this
        // screen does not restart it.
        if (!mTargetStatsController.isTargetStatsEnabled()) {
            mTargetStatsController.start(null);
        }

        mIncomingStats = view.findViewById(R.id.incomingTargetStatsView);
        mOutgoingStats = view.findViewById(R.id.outgoingTargetStatsView);

        // Set up Clear button
        Button clearButton = view.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmClear();
            }
        });

        // Set up Threshold settings button
        Button settingsButton = view.findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyThresholds();
            }
        });

        updateNearLaneConfig();

        // Indices 0 and 1 match those used in onSaveInstanceState, so each view gets back its own
        // values from the shared bundle.
        if (savedInstanceState != null) {
            mIncomingStats.onRecallInstanceState(0, savedInstanceState);
            mOutgoingStats.onRecallInstanceState(1, savedInstanceState);
        }

        // Must exist before onResume, which calls updateThresholdSettings and through it
        // recallSettings on this player.
        mSoundPlayer = new SoundPlayer(getActivity());

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The views are null if state is saved before onCreateView has run.
        if (mIncomingStats != null) {
            mIncomingStats.onSaveInstanceState(0, outState);
        }

        if (mOutgoingStats != null) {
            mOutgoingStats.onSaveInstanceState(1, outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseRadar radar = RadarManager.getRadar();
        // Only a DC310Radar reports a direction mode; any other radar gets 0, which counts every
        // speed as incoming.
        if (radar instanceof DC310Radar) {
            trackerFilterDirectionMod = ((DC310Radar) radar).getTrackingFilterDirectionMode();
        } else {
            trackerFilterDirectionMod = 0;
        }

        // The screen stays on only while this view is in front; onPause clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        updateThresholdSettings();
        updateNearLaneConfig();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mAsciiOobReceiver, new IntentFilter("INTENT_HR_NOTIFY_ASCII_OOB"));
    }

    @Override
    public void onPause() {
        super.onPause();

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mAsciiOobReceiver);
    }

    private BroadcastReceiver mAsciiOobReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String asciiOobString = null;
            try {
                asciiOobString = intent.getStringExtra("EXTRA_HR_NOTE_ASCII_OOB_STRING");
                // Speeds are separated by spaces; for example "+35 -20" yields 35, an incoming
                // speed, and -20, an outgoing speed of 20.
                String [] targetSpeeds = asciiOobString.split(" ");
                for (String targetSpeedStr : targetSpeeds) {
                    if (targetSpeedStr.startsWith("+")) {
                        // Drops the leading plus sign, so "+35" is parsed as "35".
                        targetSpeedStr = String.copyValueOf(targetSpeedStr.toCharArray(),1, targetSpeedStr.length()-1);
                    }
                    // A token that is not an integer, such as the empty token between two spaces,
                    // throws and skips the rest of this message after earlier tokens were already
                    // counted.
                    final int targetSpeed = Integer.parseInt(targetSpeedStr);
                    // Only positive speeds count as incoming; 0 and negative speeds count as
                    // outgoing.
                    final boolean isIncomingTarget = targetSpeed > 0;
                    final int targetSpeedAbs = Math.abs(targetSpeed);

                    switch (trackerFilterDirectionMod) {
                        case 0:
                            mIncomingStats.addNewSpeed(targetSpeedAbs);
                            break;
                        case 1:
                            mOutgoingStats.addNewSpeed(targetSpeedAbs);
                            break;
                        case 2:
                            if (isIncomingTarget) {
                                mIncomingStats.addNewSpeed(targetSpeedAbs);
                            } else {
                                mOutgoingStats.addNewSpeed(targetSpeedAbs);
                            }
                            break;
                    }

                    // Check for targets exceeding speed threshold
                    if (mHasThresholdSettings) {
                        // Alerts fire only when the speed is strictly above the limit: with a
                        // limit of 30, a speed of 35 alerts and 30 does not.
                        if (targetSpeedAbs > mCurrentSpeedLimit) {
                            if (mSoundPlayer.isPlaySoundEnabled()) {
                                mSoundPlayer.playSound();
                            }

                            if (mFlashBorderEnabled) {
                                // The border flashes on the view matching the speed's sign,
                                // whatever direction mode was used for routing above.
                                if (isIncomingTarget) {
                                    mIncomingStats.flashBorder();
                                } else {
                                    mOutgoingStats.flashBorder();
                                }
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "Failed to parse ASCII msg: " + asciiOobString);
            }
        }
    };

    private void confirmClear() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("Clear Live Data")
                .setMessage("Are you sure?")
                .setIcon(R.drawable.ic_action_delete)
                .setPositiveButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears both directions together; Cancel leaves all counts untouched.
                        mIncomingStats.reset();
                        mOutgoingStats.reset();
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shownDialog) {
                // The positive button exists only once the dialog is shown, so it is styled in the
                // show listener.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            }
        });
        dialog.show();
    }

    private void modifyThresholds() {
        Intent i = new Intent(getActivity(), ModifySpeedThresholdsActivity.class);
        launchModifySpeedRequest.launch(i);
    }

    private void updateThresholdSettings() {
        // Cleared first, so a missing config or a missing speedLimit hides the limit and turns off
        // alerts; the old limit and border values are then left in place but are not read while
        // this flag is false.
        mHasThresholdSettings = false;

        String address = DeviceMgr.getInstance().getCurrentDeviceAddress();
        int port = DeviceMgr.getInstance().getCurrentPortNumber();
        // Thresholds are looked up by the current device's address and port, so each radar keeps
        // its own settings.
        RadarConfig radarConfig = DataManager.getInstance().getRadarByAddress(address, port);
        if (radarConfig != null) {
            String speedLimit = radarConfig.getStringExtra("speedLimit");
            String speedUnits = RadarManager.getRadar().getUnitsStr();

            if (speedLimit != null) {
                // The stored limit is integer text; the current radar's units string is passed to
                // both views along with it.
                mCurrentSpeedLimit = Integer.valueOf(speedLimit);
                mIncomingStats.updateSpeedLimit(mCurrentSpeedLimit, speedUnits);
                mOutgoingStats.updateSpeedLimit(mCurrentSpeedLimit, speedUnits);
                mHasThresholdSettings = true;
            }

            String flashBorderEnabled = radarConfig.getStringExtra("enableBorderFlash");
            if (flashBorderEnabled != null) {
                // Only the exact text "true" turns on border flashing.
                mFlashBorderEnabled = flashBorderEnabled.equals("true");
            } else {
                mFlashBorderEnabled = false;
            }

            // The sound settings come from the same radar config as the limit.
            mSoundPlayer.recallSettings(radarConfig);
        }

        // Runs even when no config is found, so the limit display matches the flag in every case.
        mIncomingStats.showSpeedLimit(mHasThresholdSettings);
        mOutgoingStats.showSpeedLimit(mHasThresholdSettings);
    }

    private void updateNearLaneConfig() {
        try {
            NearLaneConfigEnum nearLaneConfig = mTargetStatsController.getNearLaneConfig();

            // Any other near-lane value leaves the titles as they are.
            if (nearLaneConfig == NearLaneConfigEnum.NEAR_LANE_IS_INCOMING) {
                mIncomingStats.setTitle("Incoming Traffic (Near Lane)");
                mOutgoingStats.setTitle("Outgoing Traffic");
            } else if (nearLaneConfig == NearLaneConfigEnum.NEAR_LANE_IS_OUTGOING) {
                mOutgoingStats.setTitle("Outgoing Traffic (Near Lane)");
                mIncomingStats.setTitle("Incoming Traffic");
            }

        } catch (Exception e) {
            // A failure while reading the near-lane setting is shown as a long toast when a
            // context is available.
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
