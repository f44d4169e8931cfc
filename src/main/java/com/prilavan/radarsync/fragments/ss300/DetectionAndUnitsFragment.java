/*
 * Shows and edits the detection and unit part of an SS300Settings object: speed unit, detection
 * direction, minimum and maximum detectable speed, sensitivity, target selection and favor
 * rejection. onCreateView binds the views, wires the listeners, sets the speed slider's range from
 * the current SS300 radar, and then fills the widgets through updateSettings. applySettings later
 * copies the widget state into a settings object. The speed limits live in a two-thumb slider,
 * with thumb 0 for the minimum and thumb 1 for the maximum, kept in step with two text fields.
 * Moving the slider rewrites the text, and confirming a text field with the Done action moves the
 * matching thumb.
 */
package com.prilavan.radarsync.fragments.ss300;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.model.SS300Settings;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;
import com.prilavan.radarsync.model.radars.SS300Radar;

import io.apptik.widget.MultiSlider;

public class DetectionAndUnitsFragment extends Fragment implements ISettings {

    private static final String TAG = "DetectionAndUnitsFragment";
    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private Spinner mSpeedUnitSpinner;
    private RadioGroup mDetectionDirectionRadioGroup;
    private EditText mMinDetectableEditText;
    private EditText mMaxDetectableEditText;
    private TextView mMinDetectionLimitTextView;
    private TextView mMaxDetectionLimitTextView;
    private MultiSlider mDetectionRangeSlider;
    private SeekBar mDetectionSensitivitySeekBar;
    private TextView mDetectionSensitivityTextView;
    private RadioGroup mSelectTargetRadioGroup;
    private CheckBox mFavorRejectionCheckBox;

    public static Fragment newInstance(SS300Settings settings) {
        Fragment fragment = new DetectionAndUnitsFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    public DetectionAndUnitsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ss300_detection_and_units, container, false);
        mSpeedUnitSpinner = view.findViewById(R.id.speedUnitSSpinner);
        mDetectionDirectionRadioGroup = view.findViewById(R.id.detectionDirectionRadioGroup);

        mMinDetectableEditText = view.findViewById(R.id.minDetectableEditText);
        // On the Done action, a number typed into the min field moves thumb 0, raised to the
        // slider minimum if it is below it. Other actions return false so the editor handles them
        // normally.
        mMinDetectableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String enteredValue = v.getText().toString();
                    // Empty or non-numeric text keeps the current thumb value and restores the text.
                    int enteredMinSpeedLimit;
                    try {
                        enteredMinSpeedLimit = Integer.valueOf(enteredValue);
                    } catch (NumberFormatException e) {
                        enteredMinSpeedLimit = mDetectionRangeSlider.getThumb(0).getValue();
                        v.setText(String.valueOf(enteredMinSpeedLimit));
                    }
                    // ensure that entered value is not below slider min
                    int validatedLowerLimit = Math.max(mDetectionRangeSlider.getMin(), enteredMinSpeedLimit);
                    // E.g. with a slider minimum of 5, an entry of 2 places thumb 0 at 5, and an
                    // entry of 40 places it at 40.
                    mDetectionRangeSlider.getThumb(0).setValue(validatedLowerLimit);

                    // hide keyboard:
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Returning true marks the Done action as consumed.
                    handled = true;
                }
                return handled;
            }
        });

        mMaxDetectableEditText = view.findViewById(R.id.maxDetectableEditText);
        // Mirror of the min field for thumb 1: the entered value is capped at the slider maximum,
        // so with a maximum of 120 an entry of 150 places thumb 1 at 120.
        mMaxDetectableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String enteredValue = v.getText().toString();
                    // Empty or non-numeric text keeps the current thumb value, as in the min field.
                    int enteredMaxSpeedLimit;
                    try {
                        enteredMaxSpeedLimit = Integer.valueOf(enteredValue);
                    } catch (NumberFormatException e) {
                        enteredMaxSpeedLimit = mDetectionRangeSlider.getThumb(1).getValue();
                        v.setText(String.valueOf(enteredMaxSpeedLimit));
                    }
                    // ensure that entered value is not above slider max
                    int validatedUpperLimit = Math.min(mDetectionRangeSlider.getMax(), enteredMaxSpeedLimit);
                    mDetectionRangeSlider.getThumb(1).setValue(validatedUpperLimit);

                    // hide keyboard:
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    handled = true;
                }
                return handled;
            }
        });

        mMinDetectionLimitTextView = view.findViewById(R.id.minDetectionLimitTextView);
        mMaxDetectionLimitTextView = view.findViewById(R.id.maxDetectionLimitTextView);
        mDetectionRangeSlider = view.findViewById(R.id.detectionRangeSlider);
        // Keeps the text fields showing the thumb values: thumb 0 writes the min field, and any
        // other index writes the max field.
        mDetectionRangeSlider.setOnThumbValueChangeListener(new MultiSlider.OnThumbValueChangeListener() {
            @Override
            public void onValueChanged(MultiSlider multiSlider, MultiSlider.Thumb thumb, int thumbIndex, int value) {
                if (thumbIndex == 0) {
                    mMinDetectableEditText.setText(String.valueOf(value));
                } else {
                    mMaxDetectableEditText.setText(String.valueOf(value));
                }
            }
        });

        mDetectionSensitivityTextView = view.findViewById(R.id.detectionSensitivityTextView);
        mDetectionSensitivitySeekBar = view.findViewById(R.id.detectionSensitivitySeekBar);
        // Only progress changes matter here, and the label shows the raw progress as a percentage.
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

        mSelectTargetRadioGroup = view.findViewById(R.id.selectTargetRadioGroup);
        mFavorRejectionCheckBox = view.findViewById(R.id.favorRejectionCheckBox);

        // The slider bounds are set before updateSettings positions the thumbs from the stored
        // limits. That way the thumbs are placed against the radar's range rather than the range
        // the slider had after inflation.
        updateSpeedDetectionLimits();

        SS300Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);
        return view;
    }

    /**
     * Sets the slider range and the two limit labels from the current radar. The minimum is the
     * radar's own minimum speed. The maximum is the largest of the radar maximum and the cached SP
     * and HI settings, e.g. 100, 120 and 110 give 120. Any other radar type, or any exception,
     * leaves the range unchanged and shows a toast instead.
     */
    private void updateSpeedDetectionLimits() {
        try {
            BaseRadar radar = RadarManager.getRadar();
            if (radar instanceof SS300Radar) {
                SS300Radar ss300Radar = (SS300Radar) radar;

                int minSpeedLimit = ss300Radar.getMinSpeed();
                mMinDetectionLimitTextView.setText(String.valueOf(minSpeedLimit));
                mDetectionRangeSlider.setMin(minSpeedLimit);

                // getCachedSetting returns a short, which is promoted to int in the max
                // computation below.
                short speedLimit = ss300Radar.getCachedSetting("SP");
                short upperSpeedLimit = ss300Radar.getCachedSetting("HI");
                int maxSpeedLimit = Math.max(
                        Math.max(ss300Radar.getMaxSpeed(), speedLimit),
                        upperSpeedLimit); // also factor in the cached "SP" and "HI" settings
                mMaxDetectionLimitTextView.setText(String.valueOf(maxSpeedLimit));
                mDetectionRangeSlider.setMax(maxSpeedLimit);
            } else {
                Toast.makeText(getContext(), "Internal error: radar was not expected type", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e ) {
            Toast.makeText(getContext(), "Internal error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void updateDetectionSensitivity(int value) {
        // E.g. progress 75 is shown as "75%".
        mDetectionSensitivityTextView.setText(value + "%");
    }

    @Override
    public void updateSettings(SS300Settings settings) {
        // Spinner position 0 is mph and position 1 is kph. applySettings passes the selected
        // position to UnitsTypeEnum.fromInt, so these positions and that conversion must stay in
        // step.
        switch(settings.getSpeedUnit()) {
            case UN_MPH:
                mSpeedUnitSpinner.setSelection(0);
                break;
            case UN_KPH:
                mSpeedUnitSpinner.setSelection(1);
                break;
        }

        switch(settings.getDetectionDirection()) {
            case DetectionDirectionIncoming:
                mDetectionDirectionRadioGroup.check(R.id.detectionDirectionIncomingRadioButton);
                break;
            case DetectionDirectionOutgoing:
                mDetectionDirectionRadioGroup.check(R.id.detectionDirectionOutgoingRadioButton);
                break;
        }

        // The text fields and the thumbs are both set from the stored limits, so they agree before
        // any slider movement.
        mMinDetectableEditText.setText(String.valueOf(settings.getSpeedDetectionLimitsMin()));
        mMaxDetectableEditText.setText(String.valueOf(settings.getSpeedDetectionLimitsMax()));
        mDetectionRangeSlider.getThumb(0).setValue(settings.getSpeedDetectionLimitsMin());
        mDetectionRangeSlider.getThumb(1).setValue(settings.getSpeedDetectionLimitsMax());

        // Sensitivity is stored as a fraction and shown as a whole percentage truncated by the
        // cast, e.g. 0.5 becomes 50.
        int detectionSensitivity = (int) (settings.getDetectionSensitivity() * 100.0f);
        mDetectionSensitivitySeekBar.setProgress(detectionSensitivity);
        // The label is set directly because setProgress calls the listener only when the progress
        // actually changes.
        updateDetectionSensitivity(detectionSensitivity);

        switch(settings.getTargetSelectMode()) {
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
    public void applySettings(SS300Settings settings) {
        // The spinner position is converted back through UnitsTypeEnum.fromInt, the inverse of the
        // position choice in updateSettings.
        settings.setSpeedUnit(UnitsTypeEnum.fromInt(mSpeedUnitSpinner.getSelectedItemPosition()));

        // If neither direction button is checked, the switch matches nothing and the settings keep
        // their previous direction. The target selection switch below behaves the same way.
        switch (mDetectionDirectionRadioGroup.getCheckedRadioButtonId()) {
            case R.id.detectionDirectionIncomingRadioButton:
                settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionIncoming);
                break;
            case R.id.detectionDirectionOutgoingRadioButton:
                settings.setDetectionDirection(SS300Settings.DetectionDirectionEnum.DetectionDirectionOutgoing);
                break;
        }

        // The limits are taken from the slider thumbs, not the text fields, so text typed without
        // pressing Done is not saved.
        settings.setSpeedDetectionLimitsMin(mDetectionRangeSlider.getThumb(0).getValue());
        settings.setSpeedDetectionLimitsMax(mDetectionRangeSlider.getThumb(1).getValue());

        // Progress is turned back into a fraction, the inverse of the scaling in updateSettings,
        // e.g. 50 becomes 0.5.
        float detectionSensitivityPerc = mDetectionSensitivitySeekBar.getProgress() / 100.0f;
        settings.setDetectionSensitivity(detectionSensitivityPerc);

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
