/*
 * Maps the PNL10 detection settings onto the page's controls and back. Travel direction and target
 * choice are radio groups, sensitivity is a seek bar whose progress is a percent shown beside it,
 * and favor rejection is a check box. updateSettings fills the controls from a PNL10Settings and
 * applySettings writes them into one. onCreateView runs updateSettings once with the settings
 * passed to newInstance. Direction and target use the SS300Settings enums.
 */
package com.prilavan.radarsync.fragments.pnl10;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.PNL10Settings;
import com.prilavan.radarsync.model.SS300Settings;

public class DetectionAndUnitsFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private RadioGroup mDetectionDirectionRadioGroup;
    private TextView mDetectionSensitivityTextView;
    private SeekBar mDetectionSensitivitySeekBar;

    private RadioGroup mSelectTargetRadioGroup;
    private CheckBox mFavorRejectionCheckBox;

    public DetectionAndUnitsFragment() {
    }

    /**
     * Keeps the settings in the arguments, so they survive the framework rebuilding the fragment
     * through the empty constructor.
     */
    public static Fragment newInstance(PNL10Settings settings) {
        DetectionAndUnitsFragment fragment = new DetectionAndUnitsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.fragment_pnl10_detection_and_units, container, false);

        mDetectionDirectionRadioGroup = (RadioGroup) res.findViewById(R.id.detectionDirectionRadioGroup);
        mDetectionSensitivityTextView = (TextView) res.findViewById(R.id.detectionSensitivityTextView);
        mDetectionSensitivitySeekBar = (SeekBar) res.findViewById(R.id.detectionSensitivitySeekBar);
        // The listener keeps the percent label in step with the bar while the user drags it.
        mDetectionSensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                updateDetectionSensitivity(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSelectTargetRadioGroup = (RadioGroup) res.findViewById(R.id.selectTargetRadioGroup);
        mFavorRejectionCheckBox = (CheckBox) res.findViewById(R.id.favorRejectionCheckBox);

        // Runs after every control and the listener are set up, since updateSettings writes into
        // all of them.
        PNL10Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);

        return res;
    }

    /**
     * Formats a whole percent for the label, so 40 shows as "40%".
     */
    private void updateDetectionSensitivity(int sensitivityInPercent) {
        mDetectionSensitivityTextView.setText(sensitivityInPercent + "%");
    }

    @Override
    public void updateSettings(PNL10Settings settings) {
        // An enum value with no case here leaves the group's current check unchanged; the target
        // switch below behaves the same way.
        switch (settings.getDetectionDirection()) {
            case DetectionDirectionOutgoing:
                mDetectionDirectionRadioGroup.check(R.id.detectionDirectionOutgoingRadioButton);
                break;
            case DetectionDirectionIncoming:
                mDetectionDirectionRadioGroup.check(R.id.detectionDirectionIncomingRadioButton);
                break;
        }

        // Scales the stored fraction to a percent and truncates it, so 0.757 becomes 75.7 and then
        // 75. applySettings divides by 100, so a round trip keeps only whole percents.
        int detectionSensitivityPercent = (int) (settings.getDetectionSensitivity() * 100.0f);
        mDetectionSensitivitySeekBar.setProgress(detectionSensitivityPercent);
        // setProgress calls the listener only when the value changes, so the label is set here
        // directly in case the bar already held this value.
        updateDetectionSensitivity(detectionSensitivityPercent);

        switch (settings.getTargetSelectMode()) {
            case TargetSelectModeFastest:
                mSelectTargetRadioGroup.check(R.id.fastestRadioButton);
                break;
            case TargetSelectModeStrongest:
                mSelectTargetRadioGroup.check(R.id.strongestRadioButton);
                break;
        }

        mFavorRejectionCheckBox.setChecked(settings.isFavorRejectionEnabled());
    }

    @Override
    public void applySettings(PNL10Settings settings) {
        // With no button checked the id is -1, no case matches, and the stored direction is kept;
        // the target switch below follows the same rule.
        switch (mDetectionDirectionRadioGroup.getCheckedRadioButtonId()) {
            case R.id.detectionDirectionOutgoingRadioButton:
                settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionOutgoing);
                break;
            case R.id.detectionDirectionIncomingRadioButton:
                settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionIncoming);
                break;
        }

        // Turns the percent back into a fraction, so progress 75 is stored as 0.75.
        settings.setDetectionSensitivity(mDetectionSensitivitySeekBar.getProgress() / 100.0f);

        switch (mSelectTargetRadioGroup.getCheckedRadioButtonId()) {
            case R.id.fastestRadioButton:
                settings.setTargetSelectMode(SS300Settings.TargetSelectModeEnum.TargetSelectModeFastest);
                break;
            case R.id.strongestRadioButton:
                settings.setTargetSelectMode(SS300Settings.TargetSelectModeEnum.TargetSelectModeStrongest);
                break;
        }

        settings.setFavorRejectionEnabled(mFavorRejectionCheckBox.isChecked());
    }
}
