/*
 * Hosts the streaming chart recorder view for the current radar and wires its toolbar: the zoom
 * panel, the settings dialog, lane renumbering and the automatic lane ("auto lane") panel. Auto
 * lane runs in stages. Start clears lanes and stats and marks the shared StreamingController as
 * laning. Lane callbacks update the count text until completion or a force stop switches to lane
 * selection. Finish then saves the chosen lanes, and onLanesSaveComplete restores the idle UI. The
 * StreamingController singleton's flags isAutoLaning, doneRunningAutolane and extending are shared
 * state read and written throughout, so each exit path (finish, discard, failure, view
 * destruction) resets them.
 */
package com.prilavan.radarsync.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavan.radarsync.MainActivity;
import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.AutoLaneEventListener;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.dialogs.ChartSettingsDialog;
import com.prilavan.radarsync.dialogs.ChartTutorialDialog;
import com.prilavan.radarsync.dialogs.ProgressDialog;
import com.prilavan.radarsync.dialogs.ReNumberLanesDialog;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.helpers.VariableWriteCallBack;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;
import com.prilavan.radarsync.views.ChartRecorderView;

/**
 * Acts as the listener for the settings dialog, the renumber dialog and auto lane events, and
 * supplies the average speed interval to the streaming controller.
 */
public class ChartRecorderFragment extends Fragment implements ChartSettingsDialog.IChartSettingsListener,
        ReNumberLanesDialog.IRenumberLaneListener,
        AutoLaneEventListener, AverageSpeedInterval {

    private static final String TAG = ChartRecorderFragment.class.getSimpleName();
    /**
     * Bundle key under which mTutorialShown survives recreation, so the tutorial dialog is not
     * shown again.
     */
    private static final String ARG_TUTORIAL_SHOWN_PARAM = "tutorialShown";
    // Controller for streaming
    private StreamingController mStreamingController;
    /**
     * Stays null when no radar is present; in that case none of the view fields below are set
     * either.
     */
    private BaseStreamingRadar mRadar;
    private ChartRecorderView mChartRecorderView;
    /**
     * One settings dialog instance is kept for the fragment's life, because it also holds the
     * selected average speed interval that getAvgSpeedInterval reads.
     */
    private ChartSettingsDialog actionsDialog;
    /**
     * Hidden while auto lane runs (updateUIForAutoLaning) and shown again by resetUIAfterFinish.
     */
    Button closeButton;

    private Button btStartOrFinish;
    private Button btForceStopOrDiscard;
    private Button btContinueDetecting;
    // convenience views to be able to be disabled
    private TextView tvLaneCount;
    private ProgressBar autoLaneProgressBar;
    private ProgressDialog progressDialog;
    private ConstraintLayout autoLaneLayout;
    private LinearLayout zoomOptionsView;
    private LinearLayout tabBarButtons;
    /**
     * Last lane count from onLaneDetected. The force-stop handler reads it to choose between
     * discarding and lane selection. It is reset to 0 after a save or a failed start.
     */
    private int detectedLane;


    private boolean mTutorialShown = false;

    /**
     * The controller is a process-wide singleton, so its auto lane flags outlive this fragment and
     * must be reset in onDestroyView.
     */
    public ChartRecorderFragment() {
        mStreamingController = StreamingController.getInstance();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mChartRecorderFragmentView = inflater.inflate(R.layout.fragment_chart_recorder, container, false);
        // The title is also set in onAttach; setting it here covers re-creation of the view while
        // the fragment stays attached.
        setTitle(getActivity());
        // Only set up the view if radar is present
        mRadar = (BaseStreamingRadar) RadarManager.getRadar();
        // Without a radar only the bare layout is returned and no fields are set, so the later
        // lifecycle methods null-check mChartRecorderView, onDestroyView included.
        if (mRadar == null) {
            Log.e(TAG, "Failed to initialize view - no radar present");
            return mChartRecorderFragmentView;
        }
        mChartRecorderView = (ChartRecorderView) mChartRecorderFragmentView.findViewById(R.id.chartRecorderView);
        // The view keeps a reference back to this fragment, and setLaneCountListener hooks it to
        // lane count updates.
        mChartRecorderView.setParentFragment(this);
        mChartRecorderView.setLaneCountListener();
        // initialize zoom layout
        zoomOptionsView = mChartRecorderFragmentView.findViewById(R.id.vw_zoom_options);
        Button clearButton = (Button) mChartRecorderFragmentView.findViewById(R.id.clearButton);
        clearButton.setOnClickListener(v -> {
            mChartRecorderView.clearHistogram();
            hideZoomAndAutoLaneView();
        });
        Button resetZoomButton = mChartRecorderFragmentView.findViewById(R.id.bt_reset_zoom);
        // Passing false resets the viewport to its default limits, undoing any zoom;
        // resetUIAfterFinish passes true instead.
        resetZoomButton.setOnClickListener(v -> mChartRecorderView.updateViewPortLimits(false));
        Button zoomInButton = mChartRecorderFragmentView.findViewById(R.id.bt_zoom_in);
        zoomInButton.setOnClickListener(v -> mChartRecorderView.zoom(true));
        Button zoomOutButton = mChartRecorderFragmentView.findViewById(R.id.bt_zoom_out);
        zoomOutButton.setOnClickListener(v -> mChartRecorderView.zoom(false));
        Button settingsButton = (Button) mChartRecorderFragmentView.findViewById(R.id.settingsButton);
        //for average speed listener
        actionsDialog = new ChartSettingsDialog();
        // The dialog listens for average speed results, while this fragment answers the
        // controller's interval queries by delegating to the dialog, so both registrations are
        // needed.
        actionsDialog.initAvgSpdListener(mStreamingController);
        mStreamingController.setAvgSpeedInterval(this);
        // Action/Settings button
        Utils.onDelayedClick(settingsButton, 500, v -> {
            hideZoomAndAutoLaneView();
            FragmentManager fm = getActivity().getSupportFragmentManager();
            // The dialog reports choices back through IChartSettingsListener, implemented below by
            // the onShow and onSetViewWidthSecs methods.
            actionsDialog.setTargetFragment(this, 0);
            Bundle args = new Bundle();
            // Visibility flags travel as 0/1 ints, e.g. a visible histogram puts histogramEnabled
            // = 1, so the dialog opens with the current state.
            args.putInt("histogramEnabled", mChartRecorderView.isHistogramVisible() ? 1 : 0);
            args.putInt("rssEnabled", mChartRecorderView.isRssVisible() ? 1 : 0);
            args.putInt("statsEnabled", mChartRecorderView.isStatsVisible() ? 1 : 0);
            args.putInt("viewWidthSeconds", mChartRecorderView.getViewWidthSecs());
            actionsDialog.setArguments(args);
            actionsDialog.show(fm, "fragment_chart_settings");
        });

        if (savedInstanceState != null) {
            // Restore local state
            mChartRecorderView.onRecallInstanceState(savedInstanceState);
            mTutorialShown = savedInstanceState.getBoolean(ARG_TUTORIAL_SHOWN_PARAM);
        }
        // The flag is set right after showing, and onSaveInstanceState stores it, so a rotation
        // restores true and skips a second tutorial.
        if (!mTutorialShown) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ChartTutorialDialog chartTutorialDialog = new ChartTutorialDialog();
            chartTutorialDialog.setTargetFragment(this, 0);
            chartTutorialDialog.show(fm, "fragment_chart_recorder_tutorial");
            mTutorialShown = true;
        }
        Button reNumberLaneButton = mChartRecorderFragmentView.findViewById(R.id.bt_re_number_lane_button);
        reNumberLaneButton.setOnClickListener(view -> {
            hideZoomAndAutoLaneView();
            showRenumberLaneDialog();
        });
        // Initializing Auto Lane UI view objects
        autoLaneLayout = mChartRecorderFragmentView.findViewById(R.id.cl_auto_lane);
        // initially should be hidden
        autoLaneLayout.setVisibility(View.GONE);
        tabBarButtons = mChartRecorderFragmentView.findViewById(R.id.ll_tabButtons);
        // hide progress bar until auto lane starts
        autoLaneProgressBar = mChartRecorderFragmentView.findViewById(R.id.pb_progressBar);
        autoLaneProgressBar.setVisibility(View.GONE);
        tvLaneCount = mChartRecorderFragmentView.findViewById(R.id.tv_detectedLanes);
        // start button
        btStartOrFinish = mChartRecorderFragmentView.findViewById(R.id.bt_start_or_finish);
        btForceStopOrDiscard = mChartRecorderFragmentView.findViewById(R.id.bt_force_or_discard);
        btForceStopOrDiscard.setEnabled(false);
        btForceStopOrDiscard.setAlpha(0.5f);
        btContinueDetecting = mChartRecorderFragmentView.findViewById(R.id.bt_continue_detecting);
        // hide initially
        btContinueDetecting.setVisibility(View.GONE);
        // Continue Showing more lanes if display lane count is inappropriate
        Utils.onDelayedClick(btContinueDetecting, 500, v -> {
            // Reopens detection without clearing the lanes already found. Setting extending keeps
            // onLaneDetected and updateUIForAutoLaning from overwriting the "detecting additional
            // lanes" text.
            mStreamingController.doneRunningAutolane = false;
            mStreamingController.extending = true;
            mStreamingController.resetExtendedTime();
            btContinueDetecting.setVisibility(View.GONE);
            autoLaneProgressBar.setVisibility(View.VISIBLE);
            tvLaneCount.setText(R.string.detecting_additional_lanes);
            mChartRecorderView.changeColorOfSelectedLanes();
            updateUIForAutoLaning();
        });

        Button zoomButton = mChartRecorderFragmentView.findViewById(R.id.bt_zoom_options);
        Utils.onDelayedClick(zoomButton, 500, v -> {
            // The zoom panel and the auto lane panel are mutually exclusive: opening one hides the
            // other, and tapping an open panel's button closes it.
            if (zoomOptionsView.getVisibility() == View.VISIBLE) {
                zoomOptionsView.setVisibility(View.GONE);
            } else {
                if (autoLaneLayout.getVisibility() == View.VISIBLE) {
                    autoLaneLayout.setVisibility(View.GONE);
                }
                zoomOptionsView.setVisibility(View.VISIBLE);
            }
        });
        BaseStreamingRadar baseRadar = (BaseStreamingRadar) RadarManager.getRadar();
        Button autoLaneButton = mChartRecorderFragmentView.findViewById(R.id.bt_autoLane);
        // Hide Auto Lane Feature if unsupported (it is only supported on bXX radars)
        if (!(baseRadar instanceof SpeedLaneBxxRadar)) {
            autoLaneButton.setVisibility(View.GONE);
        }
        Utils.onDelayedClick(autoLaneButton, 500, v -> {
            // Reset on every toggle so the panel never opens showing a stale count or status.
            tvLaneCount.setText(R.string.start_auto_lane);
            if (autoLaneLayout.getVisibility() == View.VISIBLE) {
                autoLaneLayout.setVisibility(View.GONE);
            } else {
                if (zoomOptionsView.getVisibility() == View.VISIBLE) {
                    zoomOptionsView.setVisibility(View.GONE);
                }
                autoLaneLayout.setVisibility(View.VISIBLE);
            }
        });
        Utils.onDelayedClick(btStartOrFinish, 500, v -> {
            // Listeners are registered on each click so that both the controller and the chart
            // view deliver auto lane events to this fragment.
            mStreamingController.setEventListener(ChartRecorderFragment.this);
            mChartRecorderView.setAutoLaneEventListener(this);
            // isAutoLaning false means idle, so this click starts detection. While detection runs,
            // updateUIForAutoLaning disables the button, so a click with isAutoLaning true comes
            // from the Finish label set by prepareUIForLaneSelection.
            if (!mStreamingController.isAutoLaning) {
                // Start Auto Lane
                startAutoLane();
                // Zoom out so the lanes can be seen
                mChartRecorderView.zoomOutForAutoLane();
            } else {
                // Save Auto Lane lines to radar
                if (mChartRecorderView != null && mChartRecorderView.getAutoLaneSelectedLanes() > 0) {
                    // Save the selected lanes to the radar
                    mChartRecorderView.saveLanesToRadar();
                    // The progress dialog stays up until onLanesSaveComplete dismisses it.
                    progressDialog.setMessage(getString(R.string.saving_lanes));
                    progressDialog.show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_the_lanes_to_keep), Toast.LENGTH_SHORT).show();
                }

            }

        });
        Utils.onDelayedClick(btForceStopOrDiscard, 500, v -> {
            // With no lanes detected there is nothing to select, so the click discards. With lanes
            // but detection still running it force-finishes into selection. Once detection is done
            // it discards. Example: detectedLane 3, doneRunningAutolane false leads to selection
            // and sets the flag true, so the next click, now labeled Discard, reverts.
            if(detectedLane <= 0) {
                // Also revert the auto lane (previous setting will be restored)
                discardAutoLane();
            } else {
                if (mStreamingController.doneRunningAutolane) {
                    // Also revert the auto lane (previous setting will be restored)
                    discardAutoLane();
                } else {
                    // Force finish and let user decide which lanes to keep
                    // No change in radar lane values would be done
                    prepareUIForLaneSelection();
                }
            }
            // Set after the branch so that discardAutoLane's resetUIAfterFinish still sees a
            // running detection and shows the "discarded" toast.
            mStreamingController.doneRunningAutolane = true;
        });
        if (getActivity() != null) {
            // Created here, after the click handlers that use it, but before any of them can run.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }

        closeButton = mChartRecorderFragmentView.findViewById(R.id.bt_close_auto_lane);
        Utils.onDelayedClick(closeButton, 500, v -> hideZoomAndAutoLaneView());
        return mChartRecorderFragmentView;
    }

    @Override
    public void onDestroyView() {
        // Fields are only set when a radar was present, hence the null check. resetUIAfterFinish
        // runs before doneRunningAutolane is forced true, so leaving mid-detection still shows the
        // discard toast.
        if (mChartRecorderView != null) {
            resetUIAfterFinish();
        }
        // Resets the singleton controller so a later chart recorder instance does not start in a
        // laning state.
        mStreamingController.resetAutoLaneLists();
        mStreamingController.doneRunningAutolane = true;
        mStreamingController.isAutoLaning = false;
        mStreamingController.resetCountAndAvg();
        if (actionsDialog != null) {
            actionsDialog.markAsFirstTime();
        }
        mStreamingController.stopIntervalScheduler();
        mStreamingController.stopUpdateChartRecScheduler();
        super.onDestroyView();
    }

    /**
     * Panel counterpart of resetUIAfterFinish: closes whichever overlay is open without touching
     * auto lane state.
     */
    private void hideZoomAndAutoLaneView(){
        if (zoomOptionsView.getVisibility() == View.VISIBLE) {
            zoomOptionsView.setVisibility(View.GONE);
        }
        if (autoLaneLayout.getVisibility() == View.VISIBLE) {
            autoLaneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns all auto lane controls to idle: Start enabled, Stop dimmed and disabled, tab bar
     * visible, progress and Continue hidden, viewport limits refreshed. Unlike onDestroyView it
     * leaves the controller flags alone; only the toast depends on doneRunningAutolane.
     */
    private void resetUIAfterFinish() {
        closeButton.setVisibility(View.VISIBLE);
        btStartOrFinish.setEnabled(true);
        btStartOrFinish.setAlpha(1f);
        btStartOrFinish.setText(R.string.start);
        btForceStopOrDiscard.setText(R.string.stop);
        btForceStopOrDiscard.setAlpha(0.5f);
        btForceStopOrDiscard.setEnabled(false);
        tvLaneCount.setText(R.string.start_auto_lane);
        autoLaneLayout.setVisibility(View.GONE);
        tabBarButtons.setVisibility(View.VISIBLE);
        btContinueDetecting.setVisibility(View.GONE);
        autoLaneProgressBar.setVisibility(View.GONE);
        mChartRecorderView.updateViewPortLimits(true);
        if (!mStreamingController.doneRunningAutolane){
            Toast.makeText(getContext(), R.string.toast_auto_lane_discarded
                    , Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keep screen on
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentActivity fragment = getActivity();
        // The chart view is absent when no radar was present at creation, so nothing is resumed
        // then.
        if (fragment != null && mChartRecorderView != null) {
            MainActivity mainActivity = (MainActivity) fragment;
            // Only update the chart recorder view when no action (i.e. stop streaming) is pending;
            // skip it once if the previous fragment was the chart recorder
            if (mainActivity.getPendingAction() == MainActivity.StreamingStopActions.NONE) {
                if (!mainActivity.isPreviousFragmentChartRecorder()) {
                    // Show previous histogram, if any
                    mChartRecorderView.onResume(!mStreamingController.isAutoLaning);
                } else {
                    mainActivity.setIsPreviousFragmentChartRecorder(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Do not continue to handle streaming events
        super.onPause();
        // Null when no radar was present at creation.
        if (mChartRecorderView != null) {
            mChartRecorderView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mChartRecorderView != null) {
            // Save chart recorder state
            mChartRecorderView.onSaveInstanceState(outState);
        }
        // Save the initial tutorial
        outState.putBoolean(ARG_TUTORIAL_SHOWN_PARAM, mTutorialShown);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Setting the title requires an Activity, so other Context types are ignored.
        if (context instanceof Activity) {
            setTitle((Activity) context);
        }
    }

    /**
     * Clears isAutoLaning first, then has the view process lanes and shows the "reverting"
     * progress, resets the controls, and clears both the plotted lanes and the controller's auto
     * lane lists.
     */
    private void discardAutoLane() {
        mStreamingController.isAutoLaning = false;
        mChartRecorderView.processLanesSequentially();
        progressDialog.setMessage(getString(R.string.reverting_to_previous_lanes));
        progressDialog.show();
        resetUIAfterFinish();
        mChartRecorderView.clearLanes();
        mStreamingController.resetAutoLaneLists();
    }

    /**
     * Reads the radar again instead of using mRadar because onAttach calls this before
     * onCreateView has set it.
     */
    private void setTitle(Activity activity) {
        // Only change title if radar is present
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        if (radar != null) {
            activity.setTitle(radar.getStreamingName());
        }
    }

    @Override
    public void onShowHistogram(boolean enabled) {
        mChartRecorderView.showHistogram(enabled);
    }

    @Override
    public void onShowRss(boolean enabled) {
        mChartRecorderView.showRss(enabled);
    }

    @Override
    public void onShowStats(boolean enabled) {
        mChartRecorderView.showStats(enabled);

    }

    @Override
    public void onSetViewWidthSecs(int viewWidthSecs) {
        mChartRecorderView.setViewWidthSecs(viewWidthSecs);
    }

    @Override
    public void onReNumberLanesSuccess() {
        // Reloads lane definitions so the chart shows the new numbering.
        mChartRecorderView.updateLaneDefinitions();
    }


    private void showRenumberLaneDialog() {
        if (getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ReNumberLanesDialog reNumberLanesDialog = new ReNumberLanesDialog();
            reNumberLanesDialog.setRenumberLaneListener(this);
            reNumberLanesDialog.setTargetFragment(this, 0);
            reNumberLanesDialog.show(fm, "reNumberLaneDialog");
        }
    }

    /**
     * While the auto lane panel is open the tab bar is hidden, leaving only auto lane controls
     * usable.
     */
    private void toggleAutoLaneUI() {
        if (autoLaneLayout.getVisibility() == View.VISIBLE) {
            tabBarButtons.setVisibility(View.GONE);
        } else {
            tabBarButtons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the existing lane definition first so getLaneCount reflects the radar's current lanes.
     * With lanes present the user must confirm that they will be removed; with none, detection
     * starts at once.
     */
    private void startAutoLane() {
        mChartRecorderView.getExistingLaneDefinition();
        if (mChartRecorderView.getLaneCount() != 0) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.title_automatic_lane_setup)
                    .setMessage(R.string.alert_message_autolane_start)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // Passing false turns off rejection of targets outside lanes so detection
                        // sees all traffic; onLanesSaveComplete turns it back on with true.
                        setRejectTargetsOutsideLaneForAutoLane(false);
                        clearStats();
                        mChartRecorderView.clearLanes();
                        updateUIForAutoLaning();
                        mChartRecorderView.removeAllLanes();
                        dialog.dismiss();

                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        // Decided not to start auto lane even after confirmation
                        mChartRecorderView.updateLaneDefinitions();
                        // Cancel reloads the original lanes and restores idle controls, leaving
                        // the radar unchanged.
                        resetUIAfterFinish();
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        } else {
            clearStats();
            mChartRecorderView.removeAllLanes();
            updateUIForAutoLaning();
            setRejectTargetsOutsideLaneForAutoLane(false);
        }


    }

    /**
     * Stats are turned off in the view, the dialog and the controller's schedulers together, so
     * the dialog does not show them as still enabled.
     */
    private void clearStats(){
        mChartRecorderView.clearStats();
        onShowStats(false);
        actionsDialog.setStatsEnabled(false);
        mStreamingController.stopIntervalScheduler();
        mStreamingController.stopUpdateChartRecScheduler();
    }

    private void updateUIForAutoLaning() {
        closeButton.setVisibility(View.GONE);
        toggleAutoLaneUI();
        //Set auto laning & complete status to other variables
        mStreamingController.doneRunningAutolane = false;
        mStreamingController.isAutoLaning = true;
        btStartOrFinish.setAlpha(0.5f);
        btStartOrFinish.setEnabled(false);
        btForceStopOrDiscard.setEnabled(true);
        btForceStopOrDiscard.setAlpha(1f);
        autoLaneProgressBar.setVisibility(View.VISIBLE);
        btForceStopOrDiscard.setText(R.string.force_stop);
        // Only a fresh run sets this text; a continued run keeps the "detecting additional lanes"
        // message set by the Continue button.
        if (!mStreamingController.extending) {
            tvLaneCount.setText(R.string.detecting_lanes);
        }
    }

    /**
     * Set on the radar whether targets outside lanes are rejected, for auto lane
     **/
    private void setRejectTargetsOutsideLaneForAutoLane(final boolean enable) {
        // Relies on the radar being a SpeedLaneBxxRadar, the only type for which the auto lane
        // button is shown.
        final SpeedLaneBxxRadar radar = (SpeedLaneBxxRadar) RadarManager.getRadar();
        // The radar write runs on a worker thread, and any UI work from its callback is posted
        // back to the main thread.
        new Thread(() -> {
            radar.disableOutsideLaneForAutoLane(enable);
            radar.writeBackChangedRadarVars(new VariableWriteCallBack() {
                @Override
                public void onCompleted(boolean changed, String message) {
                }

                @Override
                public void onFailed(String message) {
                    // If the fragment is no longer attached, the failure is dropped with no
                    // dialog.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.title_auto_lane_start_failed))
                                    .setMessage(getString(R.string.unable_to_start_the_auto_lane_please_retry))
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                                        // Try to restart auto lane
                                        setRejectTargetsOutsideLaneForAutoLane(false);
                                        // OK retries by sending the same setting again and
                                        // re-entering the detecting state.
                                        mChartRecorderView.clearLanes();
                                        updateUIForAutoLaning();
                                        mChartRecorderView.removeAllLanes();
                                        dialog.dismiss();
                                    })
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        // Decided not to start auto lane even after confirmation
                                        mChartRecorderView.updateLaneDefinitions();
                                        resetUIAfterFinish();
                                        dialog.dismiss();
                                    })
                                    .create()
                                    .show();
                            // Runs right after the dialog appears, before the user answers. It
                            // puts the UI back to idle with original lanes and cleared detection
                            // data, so both buttons start from a consistent state.
                            mChartRecorderView.clearPreviousData();
                            detectedLane = 0;
                            resetUIAfterFinish();
                            mChartRecorderView.updateLaneDefinitions();
                            mStreamingController.resetAutoLaneLists();
                        });
                    }
                }
            });
        }).start();
    }

    /**
     * Shown when detection stops. It hides progress, offers Continue, and turns Start into Finish
     * and Stop into Discard so the user can long-press the lanes to keep.
     */
    private void prepareUIForLaneSelection() {
        autoLaneProgressBar.setVisibility(View.GONE);
        btContinueDetecting.setVisibility(View.VISIBLE);
        tvLaneCount.setText(R.string.long_press_on_lanes_to_keep);
        btStartOrFinish.setAlpha(1f);
        btStartOrFinish.setEnabled(true);
        btStartOrFinish.setText(R.string.finish);
        btForceStopOrDiscard.setText(R.string.discard);
    }

    @Override
    public void onLaneDetected(int laneCount) {
        // Stored before the extending check, so a continued run still updates the count used by
        // force stop even though the text is not refreshed.
        detectedLane = laneCount;
        if (!mStreamingController.extending && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Example: laneCount 0 keeps "detecting lanes", 1 uses the singular string, and 3
                // formats the plural string with 3.
                if (laneCount == 0) {
                    tvLaneCount.setText(R.string.detecting_lanes);
                } else if (laneCount == 1) {
                    tvLaneCount.setText(R.string.detected_1_lane);
                } else {
                    tvLaneCount.setText(getString(R.string.detected_lane, laneCount));
                }
            });
        }
    }

    @Override
    public void displayCurrentLaneOnPlot(int laneId, float min, float max, boolean isDirectionLeft) {
        // Forwards each lane candidate to the chart so it is drawn as it is found.
        mChartRecorderView.displayCurrentLaneOnPlot(laneId, min, max, isDirectionLeft);
    }

    @Override
    public void onAutoLaneCompleted() {
        if (getActivity() != null) {
            // The callback may come off the main thread, so the UI switch is posted to it.
            getActivity().runOnUiThread(this::prepareUIForLaneSelection);
        }
    }

    @Override
    public void removeOldLanes() {
        mChartRecorderView.clearLanes();
    }

    /**
     * Restores rejection of targets outside lanes, reloads the saved lanes, clears auto lane data,
     * dismisses the save progress shown by Finish, and resets the averages and the dialog for the
     * next run.
     */
    @Override
    public void onLanesSaveComplete() {
        setRejectTargetsOutsideLaneForAutoLane(true);
        resetUIAfterFinish();
        mChartRecorderView.updateLaneDefinitions();
        mStreamingController.resetAutoLaneLists();
        progressDialog.dismiss();
        mChartRecorderView.clearPreviousData();
        detectedLane = 0;
        mStreamingController.resetCountAndAvg();
        actionsDialog.markAsFirstTime();
    }

    @Override
    public int getAvgSpeedInterval() {
        // Delegates to the settings dialog, which holds the user's choice of averaging interval.
        return actionsDialog.getSelectedTimeInterval();
    }

}
