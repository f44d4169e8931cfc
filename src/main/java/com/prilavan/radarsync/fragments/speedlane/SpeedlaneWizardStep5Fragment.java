/*
 * Runs a speed-lane wizard step that shows the chart recorder as a histogram with lanes, and
 * offers zoom and RSS controls, lane renumbering and an automatic lane-detection panel. Auto-lane
 * detection follows a fixed path. Start calls startAutoLane and then updateUIForAutoLaning.
 * Progress comes back through onLaneDetected, displayCurrentLaneOnPlot and onAutoLaneCompleted,
 * and the user then picks lanes in prepareUIForLaneSelection. Finish saves the picked lanes and
 * onLanesSaveComplete resets the panel, while Discard calls discardAutoLane instead. Run state
 * lives in the shared StreamingController flags isAutoLaning, doneRunningAutolane and extending,
 * which this fragment both sets and tests, and onDestroyView clears them.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.controllers.AutoLaneEventListener;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.dialogs.ProgressDialog;
import com.prilavan.radarsync.dialogs.ReNumberLanesDialog;
import com.prilavan.radarsync.fragments.AverageSpeedInterval;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.views.ChartRecorderView;

public class SpeedlaneWizardStep5Fragment extends Fragment implements ReNumberLanesDialog.IRenumberLaneListener, AutoLaneEventListener, AverageSpeedInterval {

    /**
     * Singleton controller that the auto-lane callbacks are registered with; its public auto-lane
     * flags act as this screen's run state.
     */
    private final StreamingController mStreamingController;

    /**
     * Last lane number passed to displayCurrentLaneOnPlot. While it is zero or less, the
     * stop/discard button discards instead of moving to lane selection. It goes back to 0 after a
     * save completes.
     */
    private int detectedLane;
    private ConstraintLayout autoLaneView;
    private LinearLayout zoomOptions, tabButtons;
    private ChartRecorderView mChartRecorderView;
    private ProgressBar autoLaneProgressBar;
    private TextView tvLaneCount;
    private Button btStartOrFinish, btForceStopOrDiscard, btContinueDetection,closeAutoLane;
    private LinearLayout installationWizardControls;
    /**
     * Created only when an activity exists at view creation; it shows the saving and reverting
     * messages.
     */
    private ProgressDialog progressDialog;

    public SpeedlaneWizardStep5Fragment() {
        mStreamingController = StreamingController.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_speedlane_wizard_step5, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_step_7));
        }

        autoLaneView = view.findViewById(R.id.cl_auto_lane);
        zoomOptions = view.findViewById(R.id.ll_zoom_options);
        autoLaneProgressBar = view.findViewById(R.id.pb_progressBar);
        tvLaneCount = view.findViewById(R.id.tv_detectedLanes);
        btStartOrFinish = view.findViewById(R.id.bt_start_or_finish);
        btForceStopOrDiscard = view.findViewById(R.id.bt_force_or_discard);
        btContinueDetection = view.findViewById(R.id.bt_continue_detecting);
        installationWizardControls = view.findViewById(R.id.ll_installation_wizard_controls);
        tabButtons = view.findViewById(R.id.ll_tabButtons);

        // The stop button stays dimmed and disabled until updateUIForAutoLaning enables it when
        // detection starts.
        btForceStopOrDiscard.setEnabled(false);
        btForceStopOrDiscard.setAlpha(0.5f);

        // Registers this fragment as the average-speed interval source; getAvgSpeedInterval below
        // always answers 0.
        mStreamingController.setAvgSpeedInterval(this);

        Button bt_reset_zoom = view.findViewById(R.id.bt_reset_zoom);
        // These listeners read the mChartRecorderView field when clicked, and it is assigned
        // further down in this method, before any click can arrive.
        bt_reset_zoom.setOnClickListener(view12 -> mChartRecorderView.updateViewPortLimits(false));

        Button bt_zoom_in = view.findViewById(R.id.bt_zoom_in);
        bt_zoom_in.setOnClickListener(view1 -> mChartRecorderView.zoom(true));

        Button bt_zoom_out = view.findViewById(R.id.bt_zoom_out);
        bt_zoom_out.setOnClickListener(view2 -> mChartRecorderView.zoom(false));

        Button bt_clear = view.findViewById(R.id.bt_clear);
        bt_clear.setOnClickListener(view3 -> mChartRecorderView.clearHistogram());

        final Button bt_rss = view.findViewById(R.id.bt_rss);
        bt_rss.setOnClickListener(view5 -> {
            // The button label names the action the next press performs, so it is the opposite of
            // the current RSS state.
            if (mChartRecorderView.isRssVisible()) {
                bt_rss.setText(R.string.turn_rss_on);
                mChartRecorderView.showRss(false);
            } else {
                bt_rss.setText(R.string.turn_rss_off);
                mChartRecorderView.showRss(true);
            }
        });

        // setup back, next, and cancel buttons
        Button backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(view6 -> getFragmentManager().popBackStackImmediate());

        Button nextButton = view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(view7 -> {
            // go to next fragment
            SpeedlaneWizardStep6Fragment fragment = new SpeedlaneWizardStep6Fragment();
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit();
        });

        Button cancelButton = view.findViewById(R.id.cancelButton);
        // The cast means this fragment must be hosted by SpeedlaneWizardActivity.
        cancelButton.setOnClickListener(view8 -> ((SpeedlaneWizardActivity) getActivity()).confirmCancel());

        // get chart recorder to display lanes and histogram
        mChartRecorderView = view.findViewById(R.id.chartRecorderView);
        mChartRecorderView.setParentFragment(this);

        // The chart recorder view is used in the histogram style here, so show the histogram.
        mChartRecorderView.showHistogram(true);
        mChartRecorderView.setLaneCountListener();

        Button reNumberLaneButton = view.findViewById(R.id.bt_re_number_lane_button);
        reNumberLaneButton.setOnClickListener(view14 -> {
            showRenumberLaneDialog();
        });

        Button autoLaneButton = view.findViewById(R.id.bt_autoLane);
        // The auto-lane panel and the zoom panel share space, so opening either one hides the
        // other. Opening the auto-lane panel also resets it to idle: the continue button and
        // progress bar are hidden and the start prompt is shown.
        Utils.onDelayedClick(autoLaneButton, 500L, view15 -> {
            if (autoLaneView.getVisibility() == View.VISIBLE) {
                autoLaneView.setVisibility(View.GONE);
            } else {
                if (zoomOptions.getVisibility() == View.VISIBLE) {
                    zoomOptions.setVisibility(View.GONE);
                }
                btContinueDetection.setVisibility(View.GONE);
                autoLaneProgressBar.setVisibility(View.GONE);
                tvLaneCount.setText(R.string.start_auto_lane);
                autoLaneView.setVisibility(View.VISIBLE);
            }
        });

        Button zoomButton = view.findViewById(R.id.bt_zoom_options);
        Utils.onDelayedClick(zoomButton, 500L, view15 -> {
            if (zoomOptions.getVisibility() == View.VISIBLE) {
                zoomOptions.setVisibility(View.GONE);
            } else {
                if (autoLaneView.getVisibility() == View.VISIBLE) {
                    autoLaneView.setVisibility(View.GONE);
                }
                zoomOptions.setVisibility(View.VISIBLE);
            }
        });

        // With detection off, this button starts it. Otherwise it can only be pressed after
        // prepareUIForLaneSelection re-enables it as Finish. At least one selected lane is then
        // required, and the progress dialog stays up until onLanesSaveComplete dismisses it.
        Utils.onDelayedClick(btStartOrFinish, 500L, view16 -> {
            if (!mStreamingController.isAutoLaning) {
                startAutoLane();
            } else {
                if (mChartRecorderView != null && mChartRecorderView.getAutoLaneSelectedLanes() > 0) {
                    mChartRecorderView.saveLanesToRadar();
                    progressDialog.setMessage(getString(R.string.saving_lanes));
                    progressDialog.show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.select_the_lanes_to_keep), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The button discards when no lane has been reported or when detection is already marked
        // done. Otherwise it stops detection and moves to lane selection. Because the done flag is
        // always set afterwards, a second press (now labelled Discard) takes the discard branch.
        Utils.onDelayedClick(btForceStopOrDiscard, 500L, view17 -> {
            if (detectedLane <= 0 || mStreamingController.doneRunningAutolane) {
                discardAutoLane();
            } else {
                prepareUIForLaneSelection();
            }
            mStreamingController.doneRunningAutolane = true;
        });

        // Resumes detection on top of the kept lanes. Setting extending stops onLaneDetected from
        // overwriting the label and keeps updateUIForAutoLaning from replacing the "additional
        // lanes" text.
        Utils.onDelayedClick(btContinueDetection, 500L, view18 -> {
            mStreamingController.doneRunningAutolane = false;
            mStreamingController.extending = true;
            mStreamingController.resetExtendedTime();
            btContinueDetection.setVisibility(View.GONE);
            autoLaneProgressBar.setVisibility(View.VISIBLE);
            tvLaneCount.setText(R.string.detecting_additional_lanes);
            mChartRecorderView.changeColorOfSelectedLanes();
            updateUIForAutoLaning();
        });

        if (getActivity() != null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }

        closeAutoLane = view.findViewById(R.id.bt_close_auto_lane);
        Utils.onDelayedClick(closeAutoLane, 500L,  view15 -> autoLaneView.setVisibility(View.GONE));

        // Detection events can come from both the controller and the chart view, so this fragment
        // listens to both.
        mStreamingController.setEventListener(this);
        mChartRecorderView.setAutoLaneEventListener(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The cast assumes the wizard activity hosts this fragment.
        if (activity != null && mChartRecorderView != null && ((SpeedlaneWizardActivity)activity).getPendingAction() == SpeedlaneWizardActivity.PendingAction.NONE) {
            // only resume the chart recorder when no action is pending
            mChartRecorderView.onResume(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop the chart recorder
        mChartRecorderView.onPause();

    }

    @Override
    public void onDestroyView() {
        // The UI is reset while the views still exist. The controller's lists and flags are then
        // cleared so the next screen starts with detection off. The done flag is set only after
        // resetUIAfterFinish, so leaving mid-detection still shows the "discarded" toast.
        resetUIAfterFinish();
        mStreamingController.resetAutoLaneLists();
        mStreamingController.doneRunningAutolane = true;
        mStreamingController.isAutoLaning = false;
        super.onDestroyView();
    }

    /**
     * Shows dialog to prompt user for renumbering lanes.
     */
    private void showRenumberLaneDialog() {
        if(getActivity() != null) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            ReNumberLanesDialog reNumberLanesDialog = new ReNumberLanesDialog();
            reNumberLanesDialog.setRenumberLaneListener(this);
            // The dialog gets this fragment both as an explicit listener and as its target
            // fragment.
            reNumberLanesDialog.setTargetFragment(this, 0);
            reNumberLanesDialog.show(fm, "reNumberLaneDialog");
        }
    }

    /**
     * Implements {@link ReNumberLanesDialog.IRenumberLaneListener#onReNumberLanesSuccess} to update lane labels
     * after re-numbering is completed successfully.
     */
    @Override
    public void onReNumberLanesSuccess() {
        // Reloads the chart's lane labels after the radar's lane numbers change.
        mChartRecorderView.updateLaneDefinitions();
    }

    /**
     * Reads the lane definitions currently on the radar into the chart first. If any lanes exist,
     * the user must confirm replacing them: OK clears them and starts detection, and Cancel
     * restores the definitions and returns the panel to idle. With zero lanes, detection starts at
     * once.
     */
    private void startAutoLane() {
        mChartRecorderView.getExistingLaneDefinition();
        if (mChartRecorderView.getLaneCount() != 0) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            AlertDialog alertDialogError = dialogBuilder.setTitle(R.string.title_automatic_lane_setup)
                    .setMessage(R.string.alert_message_autolane_start)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        mChartRecorderView.clearLanes();
                        updateUIForAutoLaning();
                        mChartRecorderView.removeAllLanes();
                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        mChartRecorderView.updateLaneDefinitions();
                        resetUIAfterFinish();
                        dialog.dismiss();
                    }).create();
            alertDialogError.show();
        } else {
            mChartRecorderView.removeAllLanes();
            updateUIForAutoLaning();
        }
    }

    /**
     * Hides the wizard navigation, tabs and close button while detection runs, and marks the
     * controller as running and not done. Only the stop button stays active.
     */
    private void updateUIForAutoLaning() {
        closeAutoLane.setVisibility(View.GONE);
        installationWizardControls.setVisibility(View.GONE);
        tabButtons.setVisibility(View.GONE);
        mStreamingController.doneRunningAutolane = false;
        mStreamingController.isAutoLaning = true;

        btStartOrFinish.setAlpha(0.5f);
        btStartOrFinish.setEnabled(false);
        btForceStopOrDiscard.setEnabled(true);
        btForceStopOrDiscard.setAlpha(1f);
        autoLaneProgressBar.setVisibility(View.VISIBLE);
        btForceStopOrDiscard.setText(R.string.force_stop);

        // While extending, the "detecting additional lanes" text set by the continue handler is
        // kept.
        if (!mStreamingController.extending) {
            tvLaneCount.setText(R.string.detecting_lanes);
        }
    }

    /**
     * Reached from a force stop or from onAutoLaneCompleted. It turns Start into Finish and Stop
     * into Discard, and offers continue detection.
     */
    private void prepareUIForLaneSelection() {
        autoLaneProgressBar.setVisibility(View.GONE);
        btContinueDetection.setVisibility(View.VISIBLE);
        tvLaneCount.setText(R.string.long_press_on_lanes_to_keep);
        btStartOrFinish.setAlpha(1f);
        btStartOrFinish.setEnabled(true);
        btStartOrFinish.setText(R.string.finish);
        btForceStopOrDiscard.setText(R.string.discard);
    }

    /**
     * isAutoLaning is cleared before the chart reprocesses lanes, and a "reverting" progress
     * dialog is shown. This fragment dismisses that dialog only in onLanesSaveComplete.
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
     * Returns the panel and buttons to their idle state and closes the panel. The discarded toast
     * appears only when the done flag is still false, so a discard through the done branch of the
     * stop/discard handler shows no toast.
     */
    private void resetUIAfterFinish() {
        closeAutoLane.setVisibility(View.VISIBLE);
        btStartOrFinish.setEnabled(true);
        btStartOrFinish.setAlpha(1f);
        installationWizardControls.setVisibility(View.VISIBLE);
        btStartOrFinish.setText(R.string.start);
        btForceStopOrDiscard.setText(R.string.stop);
        btForceStopOrDiscard.setAlpha(0.5f);
        btForceStopOrDiscard.setEnabled(false);
        tvLaneCount.setText(R.string.start_auto_lane);
        autoLaneView.setVisibility(View.GONE);
        tabButtons.setVisibility(View.VISIBLE);
        btContinueDetection.setVisibility(View.GONE);
        autoLaneProgressBar.setVisibility(View.GONE);
        if (!mStreamingController.doneRunningAutolane) {
            Toast.makeText(getContext(), R.string.toast_auto_lane_discarded, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts to the UI thread because the caller may be on another thread, and ignores counts while
     * extending. For example, 0 shows the detecting text, 1 the singular text, and 3 the formatted
     * plural text with 3.
     */
    @Override
    public void onLaneDetected(final int laneCount) {
        if (!mStreamingController.extending && getActivity() != null) {
            getActivity().runOnUiThread(() -> {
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
    public int getAvgSpeedInterval() {
        // A constant 0 whatever the chart or controller state.
        return 0;
    }

    @Override
    public void displayCurrentLaneOnPlot(int laneNumber, float minX, float maxX, boolean isDirectionLeft) {
        // Kept so the stop/discard handler can tell whether any lane has been reported yet.
        detectedLane = laneNumber;
        mChartRecorderView.displayCurrentLaneOnPlot(laneNumber, minX, maxX, isDirectionLeft);
    }

    @Override
    public void onAutoLaneCompleted() {
        if (getActivity() != null) {
            // Selection UI changes must happen on the UI thread; nothing happens if the fragment
            // is detached.
            getActivity().runOnUiThread(() -> prepareUIForLaneSelection());
        }
    }

    @Override
    public void removeOldLanes() {
        mChartRecorderView.clearLanes();
    }

    @Override
    public void onLanesSaveComplete() {
        // The save ends on the radar write's thread, while the views change on the UI thread
        if (getActivity() == null) {
            return;
        }
        // Reset runs first, then the lane labels reload from the radar, the controller lists
        // clear, the dialog closes and old chart data is dropped. Zeroing detectedLane makes the
        // next stop press with no new lane a discard.
        getActivity().runOnUiThread(() -> {
            resetUIAfterFinish();
            mChartRecorderView.updateLaneDefinitions();
            mStreamingController.resetAutoLaneLists();
            progressDialog.dismiss();
            mChartRecorderView.clearPreviousData();
            detectedLane = 0;
        });
    }
}
