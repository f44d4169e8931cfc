/*
 * A dialog for the range chart's settings: visible width, histogram, RSS and stats switches, and
 * an average speed interval; all choices are reported when Set is pressed. The starting states
 * come from the arguments bundle as int flags, where only 1 means on, plus the width in seconds.
 * The stats switch gets its starting state in onResume, not in onCreateView. onAttach takes the
 * target fragment as the IChartSettingsListener. The average interval listener must be supplied
 * through initAvgSpdListener before Set is pressed. That listener is only called when the chosen
 * index differs from the last one reported, or when isFirstTime is set.
 */
package com.prilavan.radarsync.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.ArrayList;
import java.util.List;

public class ChartSettingsDialog extends DialogFragment {
    /**
     * Forces the next Set to report the average interval even if it has not changed; it is cleared
     * after reporting and set again by markAsFirstTime.
     */
    private boolean isFirstTime = true;
    public static final String EXTRA_RSS_ENABLED = "rssEnabled";
    public static final String EXTRA_HISTOGRAM_ENABLED = "histogramEnabled";
    public static final String EXTRA_IS_STATS_SUMMARY = "isStatsSummary";
    public static final String EXTRA_STATS_ENABLED = "statsEnabled";
    public static final String EXTRA_VIEW_WIDTH_SECONDS = "viewWidthSeconds";
    private Spinner averageSpeedInterval;
    private SwitchCompat mHistogramSwitch;
    private SwitchCompat mRssSwitch;
    private SwitchCompat mStatsSwitch;
    /**
     * Holds 10, 20, 30 or 60 once the spinner has reported a position; until then it holds the raw
     * argument value.
     */
    private int mViewWidthSeconds;
    private IChartSettingsListener mListener;
    private OnAverageSPeedIntervalChangeListener averageSPeedIntervalChangeListener;
    /**
     * The index last reported to the average interval listener; onResume also overwrites it with
     * the spinner's current position.
     */
    private int currentAverageIntervalIndex;

    public interface IChartSettingsListener {
        void onSetViewWidthSecs(int seconds);

        void onShowHistogram(boolean show);

        void onShowRss(boolean show);

        void onShowStats(boolean show);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("Range Chart Settings");
        View view = inflater.inflate(R.layout.fragment_chart_setttings, container);
        // A missing key reads as 0, so the switch starts off.
        boolean showHistogram = getArguments().getInt(EXTRA_HISTOGRAM_ENABLED) == 1;
        boolean showRss = getArguments().getInt(EXTRA_RSS_ENABLED) == 1;
        this.mViewWidthSeconds = getArguments().getInt(EXTRA_VIEW_WIDTH_SECONDS);
        int selectedPosition = 0;
        Spinner spinner = (Spinner) view.findViewById(R.id.viewWidthSpinner);
        // Maps seconds to a spinner position, for example 30 becomes position 2. Any value not
        // listed, including 10, a missing argument read as 0, or something like 45, stays at
        // position 0.
        switch (this.mViewWidthSeconds) {
            case 20:
                selectedPosition = 1;
                break;
            case 30:
                selectedPosition = 2;
                break;
            case 60:
                selectedPosition = 3;
                break;
        }
        // Maps positions back to seconds in the same order as the items list. A width such as 45
        // shows as position 0 and becomes 10 once that position is reported.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                switch (position) {
                    case 1:
                        ChartSettingsDialog.this.mViewWidthSeconds = 20;
                        return;
                    case 2:
                        ChartSettingsDialog.this.mViewWidthSeconds = 30;
                        return;
                    case 3:
                        ChartSettingsDialog.this.mViewWidthSeconds = 60;
                        return;
                    default:
                        ChartSettingsDialog.this.mViewWidthSeconds = 10;
                        return;
                }
            }
        });
        // The order of these items must match both position switches above, or the label shown and
        // the stored seconds will differ.
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.second_values, Integer.valueOf(10)));
        items.add(getString(R.string.second_values, Integer.valueOf(20)));
        items.add(getString(R.string.second_values, Integer.valueOf(30)));
        items.add(getString(R.string.second_values, Integer.valueOf(60)));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(selectedPosition);
        // A radar of any other class throws ClassCastException. A null radar passes the cast,
        // fails the instanceof test below, and so disables the spinner.
        BaseStreamingRadar radar = (BaseStreamingRadar) RadarManager.getRadar();
        averageSpeedInterval = (Spinner) view.findViewById(R.id.sp_average_interval);
        // Only a SpeedLaneBxxRadar gets an active interval spinner; for any other radar it is
        // disabled and its label dimmed. Its position is still read and may still be reported on
        // Set.
        if (!(radar instanceof SpeedLaneBxxRadar)) {
            averageSpeedInterval.setEnabled(false);
            ((TextView) view.findViewById(R.id.tv_averageInterval)).setAlpha(0.5f);
        }
        // Positions 0 to 3 mean 30 s, 1 min, 5 min and 15 min. The listener receives the position,
        // not a duration.
        List<String> averageIntervalItems = new ArrayList<>();
        averageIntervalItems.add(getString(R.string.second_values, Integer.valueOf(30)));
        averageIntervalItems.add(getString(R.string.minute_values, Integer.valueOf(1)));
        averageIntervalItems.add(getString(R.string.minutes_values, Integer.valueOf(5)));
        averageIntervalItems.add(getString(R.string.minutes_values, Integer.valueOf(15)));
        ArrayAdapter<String> averageIntervalDataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, averageIntervalItems);
        averageIntervalDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        averageSpeedInterval.setAdapter(averageIntervalDataAdapter);
        // Starts at the interval last reported on Set, or at index 0 before any was reported.
        averageSpeedInterval.setSelection(currentAverageIntervalIndex);
        ((Button) view.findViewById(R.id.cancelButton)).setOnClickListener(v -> ChartSettingsDialog.this.dismiss());
        this.mHistogramSwitch = (SwitchCompat) view.findViewById(R.id.histogramSwitch);
        this.mHistogramSwitch.setChecked(showHistogram);
        this.mRssSwitch = (SwitchCompat) view.findViewById(R.id.rssSwitch);
        this.mRssSwitch.setChecked(showRss);
        // Not checked here; onResume sets it from EXTRA_STATS_ENABLED once the view exists.
        this.mStatsSwitch = (SwitchCompat) view.findViewById(R.id.statsSwitch);
        ((Button) view.findViewById(R.id.setButton)).setOnClickListener(v -> {
            // Calls the callbacks in a fixed order: histogram, RSS, stats, then width. All of them
            // go to the target fragment resolved in onAttach.
            ChartSettingsDialog.this.mListener.onShowHistogram(ChartSettingsDialog.this.mHistogramSwitch.isChecked());
            ChartSettingsDialog.this.mListener.onShowRss(ChartSettingsDialog.this.mRssSwitch.isChecked());
            ChartSettingsDialog.this.mListener.onShowStats(ChartSettingsDialog.this.mStatsSwitch.isChecked());
            ChartSettingsDialog.this.mListener.onSetViewWidthSecs(ChartSettingsDialog.this.mViewWidthSeconds);
            // Example: if the last reported index is 1 and isFirstTime is false, selecting 1
            // reports nothing. Selecting 3 calls the listener with 3 and stores 3.
            if (currentAverageIntervalIndex != averageSpeedInterval.getSelectedItemPosition() || isFirstTime) {
                // Requires initAvgSpdListener to have been called first.
                averageSPeedIntervalChangeListener.averageSpeedIntervalChanged(averageSpeedInterval.getSelectedItemPosition());
                currentAverageIntervalIndex = averageSpeedInterval.getSelectedItemPosition();
                isFirstTime = false;
            }
            ChartSettingsDialog.this.dismiss();
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is the target fragment, not the host context. A target of the wrong
            // type is rethrown with a message that names it.
            this.mListener = (IChartSettingsListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getTargetFragment().toString() + " must implement IChartSettingsListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so any change made through setStatsEnabled or by the user
        // before a pause is replaced by the argument value.
        boolean showStats = getArguments().getInt(EXTRA_STATS_ENABLED) == 1;
        this.mStatsSwitch.setChecked(showStats);
        // Resets the baseline, so after a resume only changes made since then are reported on Set,
        // unless isFirstTime is set.
        this.currentAverageIntervalIndex = averageSpeedInterval.getSelectedItemPosition();
    }

    /**
     * Does nothing before the view is created, because the switch field is still null then.
     */
    public void setStatsEnabled(boolean enabled) {
        SwitchCompat switchCompat = this.mStatsSwitch;
        if (switchCompat != null) {
            switchCompat.setChecked(enabled);
        }
    }

    /**
     * Returns 1 before the view is created; afterwards it returns the spinner position, 0 to 3.
     */
    public int getSelectedTimeInterval() {
        if (averageSpeedInterval == null) {
            return 1;
        }
        return averageSpeedInterval.getSelectedItemPosition();
    }

    public void initAvgSpdListener(OnAverageSPeedIntervalChangeListener averageSPeedIntervalChangeListener) {
        this.averageSPeedIntervalChangeListener = averageSPeedIntervalChangeListener;
    }

    /**
     * Makes the next Set call the average interval listener even if the selection has not changed.
     */
    public void markAsFirstTime() {
        isFirstTime = true;
    }
}
