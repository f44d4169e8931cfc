/*
 * Runs the wizard's background clutter compensation screen: a task polls the streaming
 * controller's current targets every 3 s against a 15 s budget. Its listener reports progress,
 * success or failure, each posted to the UI thread. Success means no targets are left at some
 * poll; Next is enabled and the chart recorder is paused. Failure means targets remain after the
 * budget: the status turns dark red and Next is not enabled there. onResume restarts the chart
 * view and a new task each time, and onPause stops both.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.SpeedlaneWizardActivity;
import com.prilavan.radarsync.controllers.StreamingController;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.views.ChartRecorderView;

import java.util.List;

public class SpeedlaneWizardStep4Fragment extends Fragment {

    /**
     * Serves as both the task's time budget and the progress bar maximum, because progress is
     * reported in whole elapsed seconds.
     */
    private static final int BGC_TIME_SECS = 15;

    private BackgroundClutterTask mBgcTask;

    private TextView mStatusTextView;
    private ProgressBar mProgressBar;
    private Button mNextButton;

    /**
     * Shows live radar data while compensation runs; it is paused on success, failure or onPause.
     */
    private ChartRecorderView mChartRecorderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_speedlane_wizard_step4, container, false);

        if (getActivity() != null) {
            getActivity().setTitle(getString(R.string.title_step_6));
        }

        Button backButton = (Button) rootView.findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous step; the task is cancelled by onPause as this fragment
                // leaves.
                getFragmentManager().popBackStackImmediate();
            }
        });

        mNextButton = (Button) rootView.findViewById(R.id.nextButton);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpeedlaneWizardStep5Fragment fragment = new SpeedlaneWizardStep5Fragment();
                getFragmentManager().beginTransaction().
                        replace(R.id.container, fragment).addToBackStack(null).commit();

            }
        });

        Button cancelButton = (Button) rootView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((SpeedlaneWizardActivity) getActivity()).confirmCancel();
            }
        });

        mStatusTextView = (TextView) rootView.findViewById(R.id.statusTextView);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mProgressBar.setMax(BGC_TIME_SECS);

        mChartRecorderView = (ChartRecorderView) rootView.findViewById(R.id.chartRecorderView);
        mChartRecorderView.setParentFragment(this);
        mChartRecorderView.showHistogram(false);
        mChartRecorderView.setLaneCountListener();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


        mProgressBar.setProgress(0);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The chart view is resumed only when the host activity has no pending action. The
            // cast requires the host to be SpeedlaneWizardActivity.
            if (mChartRecorderView != null && ((SpeedlaneWizardActivity)activity).getPendingAction() == SpeedlaneWizardActivity.PendingAction.NONE) {
                mChartRecorderView.onResume(false);
            }
        }

        // A new task is built on each resume because an AsyncTask instance can run only once,
        // which also restarts the 15 s budget.
        mBgcTask = new BackgroundClutterTask(BGC_TIME_SECS, mListener);
        mStatusTextView.setText("Starting background clutter compensation...");
        // The thread pool keeps this long polling loop from waiting behind other tasks on the
        // default serial executor.
        mBgcTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onPause() {
        super.onPause();
        mChartRecorderView.onPause();
        // cancel(true) interrupts the task's sleep; the loop then sees isCancelled and exits.
        mBgcTask.cancel(true);
    }

    /**
     * Callbacks invoked from the task's background thread; implementations must move any view work
     * to the UI thread.
     */
    public interface BackgroundClutterListener {
        void onStatusUpdate(String message, int progress);
        void onSuccess(String message);
        void onFailed(String message);
    }

    /**
     * Each callback posts its work to the UI thread only while the fragment is attached; a message
     * sent while detached is dropped.
     */
    private BackgroundClutterListener mListener = new BackgroundClutterListener() {
        @Override
        public void onStatusUpdate(String message, int progress) {
            final String status = message;
            final int prog = progress;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStatusTextView.setText(status);
                        mStatusTextView.setTextColor(activity.getColor(R.color.blue));
                        mProgressBar.setProgress(prog);
                    }
                });
            }
        }
        @Override
        public void onSuccess(String message) {
            final String status = message;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStatusTextView.setText(status);
                        mStatusTextView.setTextColor(activity.getColor(R.color.blue));
                        // Fills the bar and then hides it, stops the chart and enables Next, so
                        // the wizard can move on only after a clean result.
                        mProgressBar.setProgress(mProgressBar.getMax());
                        mProgressBar.setVisibility(View.GONE);
                        mChartRecorderView.onPause();
                        mNextButton.setEnabled(true);
                    }
                });
            }
        }
        @Override
        public void onFailed(String message) {
            final String status = message;
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStatusTextView.setText(status);
                        // The bar is filled but stays visible, and Next is not enabled from here.
                        mStatusTextView.setTextColor(activity.getColor(R.color.colorDarkRed));
                        mProgressBar.setProgress(mProgressBar.getMax());
                        mChartRecorderView.onPause();
                    }
                });
            }
        }
    };

    /* AsyncTask responsible for background clutter automation */
    public class BackgroundClutterTask extends AsyncTask<Void, Void, Void> {

        /**
         * Interval between target polls; it is also the time before the first poll.
         */
        private static final int BGC_WAIT_AFTER_CMD_MILLIS = 3000;

        /**
         * The listener handed in by the fragment; each call checks it for null before use.
         */
        private final BackgroundClutterListener mListener;
        private final int mBgcTimeMillis;

        public BackgroundClutterTask(int backgroundClutterTimeSecs, BackgroundClutterListener listener) {
            super();
            // Converts the seconds budget to milliseconds, for example 15 s to 15000 ms.
            mBgcTimeMillis = backgroundClutterTimeSecs * 1000;
            mListener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The current radar must be a BaseStreamingRadar, since its packet conversion is used
            // on every poll.
            BaseStreamingRadar radar = (BaseStreamingRadar)RadarManager.getRadar();
            long systemTimeMillisStart = System.currentTimeMillis();
            // The loop runs until cancelled or until success. After failure it keeps polling and
            // calling the listener every 3 s, because that branch does not break out.
            while(!isCancelled()) {
                try {
                    Thread.sleep(BGC_WAIT_AFTER_CMD_MILLIS);
                    // A cancel during the sleep goes straight back to the loop test, which then
                    // ends the loop.
                    if (isCancelled()) {
                        continue;
                    }
                    float elapsedTimeMillis = System.currentTimeMillis() - systemTimeMillisStart;
                    // The one-second value is converted with the radar's packetSecsToCnt before
                    // the targets are queried.
                    List targets = StreamingController.getInstance().getAllTargetsAge(radar.packetSecsToCnt(1.0F));
                    // With a 15000 ms budget, polls land near 3, 6, 9, 12 and 15 s. Zero targets
                    // at any poll means success. At the poll just past 15000 ms, remaining targets
                    // mean failure.
                    if (elapsedTimeMillis > mBgcTimeMillis || targets.size() == 0) {
                        if (targets.size() > 0) {
                            String message = "There are still " + targets.size() +
                                    " background targets present.  If you have your bucket truck in front of the unit, " +
                                    "please move it away.  If everything is clear then you may try clutter compensation again by clicking the Back and " +
                                    "Next buttons.  Alternatively, you can proceed to the Next screen and try to setup lanes to see if clutter is " +
                                    "outside of defined lanes which can happen from barriers or other string reflectors";
                            if (mListener != null) {
                                mListener.onFailed(message);
                            }
                            continue;
                        }
                        if (mListener != null) {
                            mListener.onSuccess("Background clutter auto-adjust complete.");
                        }
                        break;
                    } else {
                        String message = "Background targets left: " + targets.size();
                        // Whole seconds elapsed; for example, 9400 ms gives progress 9 on the
                        // 15-step bar.
                        int progress = (int) Math.floor(elapsedTimeMillis / 1000.0F);
                        if (mListener != null) {
                            mListener.onStatusUpdate(message, progress);
                        }
                    }
                } catch (InterruptedException e) {
                    // nothing to do
                }
            }
            return null;
        }
    }

}
