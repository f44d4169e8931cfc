package com.prilavan.radarsync.fragments.pnl10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

/**
 * Display page; the save interval, rain filter and 3 mph logging controls are looked up, but only
 * the radar flags are read here.
 */
public class DisplaySetupFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";
    private View mDataLoggingView;
    private View mDataLoggingViewDisabledTextView;
    private Spinner mSaveIntervalSpinner;
    private CheckBox mStrictRainFilterCheckBox;
    private CheckBox mEnable3mphLoggingCheckBox;

    public DisplaySetupFragment() {
    }

    public static Fragment newInstance(PNL10Settings settings) {
        DisplaySetupFragment fragment = new DisplaySetupFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_pnl10_display_setup, container, false);

        mSaveIntervalSpinner = (Spinner) res.findViewById(R.id.saveIntervalSpinner);
        mStrictRainFilterCheckBox = (CheckBox) res.findViewById(R.id.strictRainFilterCheckBox);
        mEnable3mphLoggingCheckBox = (CheckBox) res.findViewById(R.id.enable3mphLoggingCheckBox);

        mDataLoggingView = res.findViewById(R.id.dataLoggingView);
        mDataLoggingViewDisabledTextView = res.findViewById(R.id.dataLoggingDisabledTextView);

        // Uses the arguments from newInstance, so the fragment must be created through that
        // method.
        PNL10Settings settings = getArguments().getParcelable(ARG_SETTINGS);

        updateSettings(settings);

        return res;
    }

    /**
     * Reads stats and rain filter flags from a streaming radar and defaults both to false for any
     * other radar; they are not applied to any view.
     */
    @Override
    public void updateSettings(PNL10Settings settings) {
        BaseRadar radar = RadarManager.getRadar();
        boolean statsEnabled = false;
        boolean rainFilterEnabled = false;

        if (radar instanceof BaseStreamingRadar) {
            BaseStreamingRadar streamingRadar = (BaseStreamingRadar) radar;

            statsEnabled = streamingRadar.isStatsEn();
            rainFilterEnabled = streamingRadar.isRainFilterEnabled();
        }
    }

    /**
     * Writes nothing, so this page leaves the settings object unchanged.
     */
    @Override
    public void applySettings(PNL10Settings settings) {

    }
}
