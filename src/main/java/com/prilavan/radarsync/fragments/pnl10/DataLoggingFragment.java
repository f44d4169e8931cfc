/*
 * Shows the data-logging page of the PNL10 settings screen. The save-interval controls appear only
 * when the current radar is a streaming radar with stats turned on; otherwise a disabled notice
 * appears in their place. Settings come in as a parcelable argument, are copied into the spinner
 * by updateSettings, and are written back by applySettings.
 */
package com.prilavan.radarsync.fragments.pnl10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

public class DataLoggingFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";
    private View mDataLoggingView;
    private View mDataLoggingViewDisabledTextView;
    private Spinner mSaveIntervalSpinner;

    public DataLoggingFragment() {
    }

    /**
     * Stores the settings in the argument bundle, so the framework can rebuild the fragment
     * through the empty constructor and still find them.
     */
    public static Fragment newInstance(PNL10Settings settings) {
        DataLoggingFragment fragment = new DataLoggingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_pnl10_data_logging, container, false);

        mSaveIntervalSpinner = (Spinner) res.findViewById(R.id.saveIntervalSpinner);

        mDataLoggingView = res.findViewById(R.id.dataLoggingView);
        mDataLoggingViewDisabledTextView = res.findViewById(R.id.dataLoggingDisabledTextView);

        // updateSettings writes into the views bound above, so it can only run after they are
        // found.
        PNL10Settings settings = getArguments().getParcelable(ARG_SETTINGS);

        updateSettings(settings);

        return res;
    }

    @Override
    public void updateSettings(PNL10Settings settings) {
        BaseRadar radar = RadarManager.getRadar();
        boolean statsEnabled = false;

        // A null radar, or one that does not stream, fails instanceof, so statsEnabled stays false
        // and the disabled notice shows.
        if (radar instanceof BaseStreamingRadar) {
            BaseStreamingRadar streamingRadar = (BaseStreamingRadar) radar;

            statsEnabled = streamingRadar.isStatsEn();
        }

        mDataLoggingView.setVisibility(statsEnabled ? View.VISIBLE : View.GONE);
        mDataLoggingViewDisabledTextView.setVisibility(statsEnabled ? View.GONE : View.VISIBLE);

        {
            int saveIntervalInMinutes = settings.getSaveIntervalInMinutes();
            // Spinner entries are numeric strings, and the first entry equal to the stored
            // interval is selected. For example, 15 against entries 5, 15 and 30 selects index 1;
            // with no match the selection is left as it was.
            for (int i = 0; i < mSaveIntervalSpinner.getAdapter().getCount(); ++i) {
                int currentInterval = Integer.parseInt((String) mSaveIntervalSpinner.getAdapter().getItem(i));
                if (saveIntervalInMinutes == currentInterval) {
                    mSaveIntervalSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    public void applySettings(PNL10Settings settings) {
        // Parses the chosen entry back into minutes, the reverse of the lookup in updateSettings.
        settings.setSaveIntervalInMinutes(Integer.parseInt((String) mSaveIntervalSpinner.getSelectedItem()));
    }
}
