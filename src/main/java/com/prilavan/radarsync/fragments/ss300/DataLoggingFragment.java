/*
 * Shows and edits the data-logging part of an SS300Settings object. newInstance stores the
 * settings in the fragment arguments, and onCreateView binds the views and fills them through
 * updateSettings. applySettings writes the widget state back into whatever settings object the
 * caller passes. Whether the logging controls and the strict rain filter can be used depends on
 * the radar that RadarManager currently returns, not on the settings.
 */
package com.prilavan.radarsync.fragments.ss300;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.SS300Settings;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

public class DataLoggingFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private Spinner mSaveIntervalSpinner;
    private CheckBox mStrictRainFilterCheckBox;
    private CheckBox mEnable3mphLoggingCheckBox;
    private View mDataLoggingView;
    private View mDataLoggingViewDisabledTextView;

    public static Fragment newInstance(SS300Settings settings) {
        Fragment fragment = new DataLoggingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    public DataLoggingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ss300_data_logging, container, false);
        mSaveIntervalSpinner = view.findViewById(R.id.saveIntervalSpinner);
        mStrictRainFilterCheckBox = view.findViewById(R.id.strictRainFilterCheckBox);
        mEnable3mphLoggingCheckBox = view.findViewById(R.id.enable3mphLoggingCheckBox);
        mDataLoggingView = view.findViewById(R.id.dataLoggingView);
        mDataLoggingViewDisabledTextView = view.findViewById(R.id.dataLoggingDisabledTextView);

        // The settings come from the arguments set in newInstance, so the fragment has to be
        // created through that method rather than the empty constructor.
        SS300Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);
        return view;
    }

    @Override
    public void updateSettings(SS300Settings settings) {

        // Both flags stay false unless the current radar is a streaming radar. For any other radar
        // the logging controls are hidden and the strict rain filter checkbox is disabled.
        boolean isStatsEnabled = false;
        boolean isRainFilterEnabled = false;
        BaseRadar radar = RadarManager.getRadar();
        if (radar instanceof BaseStreamingRadar) {
            BaseStreamingRadar streamingRadar = (BaseStreamingRadar)radar;
            isStatsEnabled = streamingRadar.isStatsEn();
            isRainFilterEnabled = streamingRadar.isRainFilterEnabled();
        }
        // Exactly one of the two views is visible: the logging controls when stats are enabled,
        // otherwise the disabled message.
        mDataLoggingView.setVisibility(isStatsEnabled ? View.VISIBLE : View.GONE);
        mDataLoggingViewDisabledTextView.setVisibility(!isStatsEnabled ? View.VISIBLE : View.GONE);

        // Spinner items are numeric strings, and the first item whose parsed value equals the
        // stored interval is selected, e.g. 5 selects the item "5". If no item matches, the
        // current selection is left as it is.
        int saveIntervalMin = settings.getSaveIntervalInMinutes();
        for(int i=0; i< mSaveIntervalSpinner.getAdapter().getCount(); i++) {
            if (saveIntervalMin == Integer.parseInt((String)mSaveIntervalSpinner.getAdapter().getItem(i))) {
                mSaveIntervalSpinner.setSelection(i);
                break;
            }
        }

        mStrictRainFilterCheckBox.setChecked(settings.isStrictRainFilterEnabled());
        // The checkbox keeps its stored checked state even while disabled, and applySettings still
        // writes that state back.
        mStrictRainFilterCheckBox.setEnabled(isRainFilterEnabled);

        mEnable3mphLoggingCheckBox.setChecked(settings.is3mphLoggingEnabled());
    }

    @Override
    public void applySettings(SS300Settings settings) {
        // The interval is parsed back from the selected item's text, the inverse of the lookup in
        // updateSettings.
        settings.setSaveIntervalInMinutes(Integer.parseInt((String)mSaveIntervalSpinner.getSelectedItem()));
        settings.setStrictRainFilterEnabled(mStrictRainFilterCheckBox.isChecked());
        settings.set3mphLoggingEnabled(mEnable3mphLoggingCheckBox.isChecked());
    }
}
