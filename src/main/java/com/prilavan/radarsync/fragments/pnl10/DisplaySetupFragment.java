/*
 * Copies the display settings between a PNL10Settings and the page's speed fields, rotary check
 * box and two radio groups. The settings arrive through the argument bundle. updateSettings writes
 * the speeds as text and turns the ganged and steady-strobe flags into which radio button is
 * checked. applySettings reads the same controls back, parsing each speed field through readSpeed.
 * updateSettings also asks the current radar for its stats and rain-filter state.
 */
package com.prilavan.radarsync.fragments.pnl10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.BaseStreamingRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

/**
 * Display page: the speed limit, the minimum and maximum display speeds, the rotary switch, whether
 * it shifts all limits together, and the strobe style.
 */
public class DisplaySetupFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";
    private View mDataLoggingView;
    private View mDataLoggingViewDisabledTextView;
    private Spinner mSaveIntervalSpinner;
    private CheckBox mStrictRainFilterCheckBox;
    private CheckBox mEnable3mphLoggingCheckBox;
    private EditText mSpeedLimitEditText;
    private EditText mMinDisplayEditText;
    private EditText mMaxDisplayEditText;
    private CheckBox mEnableRotaryCheckBox;
    private RadioGroup mShiftLimitsSelectRadioGroup;
    private RadioGroup mStrobeStyleRadioGroup;

    public DisplaySetupFragment() {
    }

    /**
     * Stores the settings in the arguments, so a fragment rebuilt through the empty constructor
     * can still read them.
     */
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
        mSpeedLimitEditText = res.findViewById(R.id.speedLimitEditText);
        mMinDisplayEditText = res.findViewById(R.id.minDisplayEditText);
        mMaxDisplayEditText = res.findViewById(R.id.maxDisplayEditText);
        mEnableRotaryCheckBox = res.findViewById(R.id.enableRotaryCheckBox);
        mShiftLimitsSelectRadioGroup = res.findViewById(R.id.shiftLimitsSelectRadioGroup);
        mStrobeStyleRadioGroup = res.findViewById(R.id.strobeStyleRadioGroup);

        // Runs after every view field is bound, since updateSettings writes into them.
        PNL10Settings settings = getArguments().getParcelable(ARG_SETTINGS);

        updateSettings(settings);

        return res;
    }

    @Override
    public void updateSettings(PNL10Settings settings) {
        BaseRadar radar = RadarManager.getRadar();
        boolean statsEnabled = false;
        boolean rainFilterEnabled = false;

        // A null radar, or one that does not stream, leaves both flags false.
        if (radar instanceof BaseStreamingRadar) {
            BaseStreamingRadar streamingRadar = (BaseStreamingRadar) radar;

            statsEnabled = streamingRadar.isStatsEn();
            rainFilterEnabled = streamingRadar.isRainFilterEnabled();
        }

        // Speeds are shown as plain decimal text, so a threshold of 25 shows "25", which readSpeed
        // parses back.
        mSpeedLimitEditText.setText(String.valueOf(settings.getSpeedDetectionThreshold()));
        mMinDisplayEditText.setText(String.valueOf(settings.getSpeedDetectionLimitsMin()));
        mMaxDisplayEditText.setText(String.valueOf(settings.getSpeedDetectionLimitsMax()));
        mEnableRotaryCheckBox.setChecked(settings.isRotarySwitchEnabled());
        // Ganged speeds check shift-all and anything else checks shift-min-display, so exactly one
        // button ends up selected; strobe style works the same way.
        mShiftLimitsSelectRadioGroup.check(settings.isSpeedsGanged() ? R.id.shiftAllRadioButton : R.id.shiftMinDisplayRadioButton);
        mStrobeStyleRadioGroup.check(settings.isStrobeSteadyEnabled() ? R.id.strobeSolidRadioButton : R.id.strobeBlinkRadioButton);
    }

    /**
     * An empty speed field keeps the value the settings hold.
     */
    @Override
    public void applySettings(PNL10Settings settings) {
        settings.setSpeedDetectionThreshold(readSpeed(mSpeedLimitEditText, settings.getSpeedDetectionThreshold()));
        settings.setSpeedDetectionLimitsMin(readSpeed(mMinDisplayEditText, settings.getSpeedDetectionLimitsMin()));
        settings.setSpeedDetectionLimitsMax(readSpeed(mMaxDisplayEditText, settings.getSpeedDetectionLimitsMax()));
        settings.setRotarySwitchEnabled(mEnableRotaryCheckBox.isChecked());
        // Any id other than shift-all, including -1 when nothing is checked, stores false; the
        // strobe flag below follows the same rule.
        settings.setSpeedsGanged(mShiftLimitsSelectRadioGroup.getCheckedRadioButtonId() == R.id.shiftAllRadioButton);
        settings.setStrobeSteadyEnabled(mStrobeStyleRadioGroup.getCheckedRadioButtonId() == R.id.strobeSolidRadioButton);
    }

    /**
     * Trims spaces first, so " 30 " gives 30 and a field of only spaces counts as empty. Text that
     * is not a whole number makes Integer.parseInt throw NumberFormatException out of
     * applySettings.
     */
    private static int readSpeed(EditText editText, int current) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? current : Integer.parseInt(text);
    }
}
