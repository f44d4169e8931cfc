/*
 * Edits the DC310 speed units, minimum and maximum display speeds and detection direction, staging
 * each accepted change on the shared ConfigurationOperations instance. onCreateView fills the
 * widgets from the saved bundle or, via loadValuesToUi, from the radar. It attaches listeners only
 * afterwards, so the text and radio values set there are neither validated nor sent. The two speed
 * watchers check their own field against the limits and the other field, stage "HI" or "LO" when
 * valid, and may restage the other field. Both then call validateFields to set the shared
 * user-setup error flag. The derived speed limits go into the saved state because recreation does
 * not derive them again.
 */
package com.prilavan.radarsync.fragments.dc310;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.DC310Operations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

/**
 * Below fragment is used to configure user setup for DC310 radar.
 */
public class DC310UserSetupFragment extends Fragment {

    /**
     * Bundle keys. The two display-speed keys hold the raw field text, so an empty or invalid
     * entry is restored exactly as typed.
     */
    private final String MINIMUM_DISPLAY_SPEED = "minimumDisplaySpeed";
    private final String MAXIMUM_DISPLAY_SPEED = "maximumDisplaySpeed";
    private final String RG_DETECTION_DIRECTION_SELECTED_VALUE = "rgDetectionDirectionSelectedValue";
    private final String KEY_UNITS_INDEX_VALUE = "unitIndexValue";
    private final String MAXIMUM_DISPLAY_SPEED_LIMIT = "maximumDisplaySpeedLimit";
    private final String MINIMUM_DISPLAY_SPEED_LIMIT = "minimumDisplaySpeedLimit";

    private Spinner spUnits;
    private ConstraintLayout clSpeedDetectionUnits, clDetectionDirection;
    private RadioGroup rgDetectionDirectionOptions;
    /**
     * Set only when the current radar is a DC310Radar; both loading paths read from it.
     */
    private DC310Radar dc310Radar;
    private EditText etMinimumDisplaySpeed, etMaximumDisplaySpeed;
    private TextView tvMinimumDisplaySpeedError, tvMaximumDisplaySpeedError;
    /**
     * Inclusive bounds for the speed fields: the maximum must not exceed maximumSpeedLimit and the
     * minimum must not fall below minimumSpeedLimit. On a fresh load without cutoff limits, both
     * keep their default of 0.
     */
    private int maximumSpeedLimit;
    private int minimumSpeedLimit;
    private ConfigurationOperations configurationOperations;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dc310_user_setup_fragment, container, false);

        //Initialising UI components
        initialiseUiComponents(view);

        BaseRadar baseRadar = RadarManager.getRadar();
        if (baseRadar instanceof DC310Radar) {
            dc310Radar = (DC310Radar) baseRadar;
        }

        // Shared staging object; every radar write and the error flag in this fragment go through
        // it.
        configurationOperations = ConfigurationOperations.getInstance();

        // Field texts, units position and direction come from the bundle. The radar is asked only
        // for hasCutoffLimits, and for maxSpeed and minSpeed, which are used only if the limit
        // keys are missing.
        if (savedInstanceState != null) {
            // Initialise values from saved instance state
            maximumSpeedLimit = savedInstanceState.getInt(MAXIMUM_DISPLAY_SPEED_LIMIT, dc310Radar.maxSpeed());
            minimumSpeedLimit = savedInstanceState.getInt(MINIMUM_DISPLAY_SPEED_LIMIT, dc310Radar.minSpeed());
            // The text is set before the watchers exist, so no validation or staging runs. Without
            // cutoff limits the section is hidden here, whereas a fresh load only disables it.
            if (dc310Radar.hasCutoffLimits()) {
                etMinimumDisplaySpeed.setText(savedInstanceState.getString(MINIMUM_DISPLAY_SPEED, ""));
                etMaximumDisplaySpeed.setText(savedInstanceState.getString(MAXIMUM_DISPLAY_SPEED, ""));
            } else {
                clSpeedDetectionUnits.setVisibility(View.GONE);
            }
            spUnits.setSelection(savedInstanceState.getInt(KEY_UNITS_INDEX_VALUE, 999));
            // A missing direction key yields 999, which matches no case in
            // initialiseDetectionDirectionSection and leaves the group unchecked.
            initialiseDetectionDirectionSection((short) savedInstanceState.getInt(RG_DETECTION_DIRECTION_SELECTED_VALUE, 999));
        } else {
            // Initialise values from radar
            loadValuesToUi();
        }

        spUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Find unit index
                int currentIndexValue = DC310Operations.getInstance().getRadarReference().getRadarUnitsIndex();

                // Value corresponding to selected item in spinner
                int updatedIndexValue = UnitsTypeEnum.fromInt(position).getValue();

                if (currentIndexValue != updatedIndexValue) {
                    int un;
                    try {
                        // The units value shares the "UN" word with other data in its high byte.
                        // If the full word cannot be read, the current units index stands in for
                        // it.
                        un = DC310Operations.getInstance().getRadarReference().getVariableData("UN");
                    } catch (Exception e) {
                        un = currentIndexValue;
                    }
                    // Keeps the high byte and ORs in the new units value; for example, a word of
                    // 0x0301 with new value 2 gives 0x0302.
                    int newIndexValue = (un & 0xFF00) | (short) updatedIndexValue;
                    configurationOperations.setUpdatedData("UN", (short) newIndexValue);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no need to implement
            }
        });

        // To validate entered maximum display speed in ET and upper limit of max display speed.
        etMaximumDisplaySpeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no need to implement
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no need to implement
            }

            @Override
            public void afterTextChanged(Editable s) {

                Context context = getContext();

                if (context != null) {

                    // An empty field is flagged in the else branch below rather than treated as
                    // zero.
                    if (!TextUtils.isEmpty(s)) {

                        // Digits only; oversized input fails the upper-limit check.
                        int maximumValueFromUIET = Utils.parseDigits(s);

                        String minimumTextFromET = String.valueOf(etMinimumDisplaySpeed.getText());

                        // An empty minimum field is compared as if it held minimumSpeedLimit.
                        int minimumValueFromUIEt = (minimumTextFromET.equals(""))
                                ? minimumSpeedLimit : Utils.parseDigits(minimumTextFromET);

                        // The upper-limit check comes first. Example with limits 5 and 200 and
                        // minimum text "10": 250 fails here, 10 fails the next check, and 60
                        // passes and is staged as "HI".
                        if (maximumValueFromUIET > maximumSpeedLimit) {  //Check for Upper limit

                            //Show error message
                            tvMaximumDisplaySpeedError.setVisibility(View.VISIBLE);
                            tvMaximumDisplaySpeedError.setText(context.getString(R.string.maximum_display_speed_should_not_be_greater_than, maximumSpeedLimit));

                            //Set edit text with red focused border
                            etMaximumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));

                        } else if (maximumValueFromUIET <= minimumValueFromUIEt) {  //Check for Lower limit

                            //Show error message
                            tvMaximumDisplaySpeedError.setVisibility(View.VISIBLE);
                            // The message names the numeric floor when the minimum field is empty,
                            // and otherwise the minimum field's label.
                            tvMaximumDisplaySpeedError.setText(context.getString(R.string.value_should_not_be_less_than_or_equal_to, ((minimumTextFromET.equals("")) ? String.valueOf(minimumSpeedLimit) : context.getString(R.string.minimum_detection_speed))));

                            //Set edit text with red focused border
                            etMaximumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));

                        } else {
                            tvMaximumDisplaySpeedError.setVisibility(View.GONE);
                            etMaximumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                            // HI is staged only after both checks pass.
                            configurationOperations.setUpdatedData("HI", Short.parseShort(String.valueOf(etMaximumDisplaySpeed.getText())));

                            // A now-valid maximum may clear an earlier minimum error. In the
                            // example, a minimum of 10 lies in [5, 60), so its error is hidden and
                            // "LO" is restaged. An empty minimum makes parseInt throw, and the
                            // minimum field is then left as it is.
                            try {
                                if (Integer.parseInt(minimumTextFromET) < maximumValueFromUIET
                                        && Integer.parseInt(minimumTextFromET) >= minimumSpeedLimit) {

                                    // Remove error message
                                    tvMinimumDisplaySpeedError.setVisibility(View.GONE);

                                    // Change edit text focus border to blue
                                    etMinimumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                                    configurationOperations.setUpdatedData("LO", Short.parseShort(String.valueOf(etMinimumDisplaySpeed.getText())));

                                }
                            } catch (Exception e) {
                                // ignore for now.
                            }
                        }
                    } else {
                        tvMaximumDisplaySpeedError.setVisibility(View.VISIBLE);
                        tvMaximumDisplaySpeedError.setText(R.string.set_valid_values);
                        etMaximumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    // Validate fields and set error in setup.
                    validateFields();
                }
            }
        });

        // To validate entered minimum display speed in ET and lower limit of min display speed.
        etMinimumDisplaySpeed.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no need to implement
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no need to implement
            }

            @Override
            public void afterTextChanged(Editable s) {

                Context context = getContext();

                if (context != null) {

                    if (!TextUtils.isEmpty(s)) {

                        int minimumValueFromUIEt = Utils.parseDigits(s);

                        String maximumTextFromET = String.valueOf(etMaximumDisplaySpeed.getText());

                        // An empty maximum field is compared as if it held maximumSpeedLimit.
                        int maximumValueFromUIET = (maximumTextFromET.equals("")) ? maximumSpeedLimit
                                : Utils.parseDigits(maximumTextFromET);

                        // The overlap check comes before the floor check. With limits 5 and 200
                        // and maximum text "60": 60 fails here, 3 fails the floor check, and 10
                        // passes and is staged as "LO".
                        if (minimumValueFromUIEt >= maximumValueFromUIET) {

                            //Show error message
                            tvMinimumDisplaySpeedError.setVisibility(View.VISIBLE);
                            // Names the numeric ceiling when the maximum field is empty, and
                            // otherwise the maximum field's label.
                            tvMinimumDisplaySpeedError.setText(context.getString(R.string.value_should_not_be_greater_than_or_equal_to, ((maximumTextFromET.equals("")) ? String.valueOf(maximumSpeedLimit) : context.getString(R.string.maximum_detection_speed))));
                            etMinimumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));

                        } else if (minimumValueFromUIEt < minimumSpeedLimit) {

                            //Show error message
                            tvMinimumDisplaySpeedError.setVisibility(View.VISIBLE);
                            tvMinimumDisplaySpeedError.setText(context.getString(R.string.minimum_display_speed_should_not_be_lesser_than, minimumSpeedLimit));
                            etMinimumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));

                        } else {
                            tvMinimumDisplaySpeedError.setVisibility(View.GONE);
                            etMinimumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                            configurationOperations.setUpdatedData("LO", Short.parseShort(String.valueOf(etMinimumDisplaySpeed.getText())));

                            try {
                                // Mirrors the maximum watcher: a maximum above the new minimum and
                                // within maximumSpeedLimit has its error cleared and "HI"
                                // restaged. An empty maximum throws in parseInt and is skipped.
                                if (Integer.parseInt(maximumTextFromET) > minimumValueFromUIEt
                                        && Integer.parseInt(maximumTextFromET) <= maximumSpeedLimit) {

                                    // Remove error message
                                    tvMaximumDisplaySpeedError.setVisibility(View.GONE);

                                    // Change edit text focus to blue
                                    etMaximumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                                    configurationOperations.setUpdatedData("HI", Short.parseShort(String.valueOf(etMaximumDisplaySpeed.getText())));

                                }
                            } catch (Exception e) {
                                // ignore for now.
                            }
                        }
                    } else {
                        // Clearing the field is flagged as an error, and nothing is staged.
                        tvMinimumDisplaySpeedError.setVisibility(View.VISIBLE);
                        tvMinimumDisplaySpeedError.setText(R.string.set_valid_values);
                        etMinimumDisplaySpeed.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    }

                    // Validate fields and set error in setup.
                    validateFields();
                }
            }
        });

        // Detection direction: incoming, outgoing or bidirectional
        rgDetectionDirectionOptions.setOnCheckedChangeListener((radioGroup, i) -> {

            // Codes 0, 1 and 2 match initialiseDetectionDirectionSection and onSaveInstanceState;
            // any id other than incoming or outgoing sends 2.
            if (i == R.id.rb_incoming) {
                configurationOperations.trackingFilterDirectionMode((short) 0);

            } else if (i == R.id.rb_outgoing) {
                configurationOperations.trackingFilterDirectionMode((short) 1);

            } else {
                configurationOperations.trackingFilterDirectionMode((short) 2);
            }
        });

        return view;
    }

    /**
     * Save current values in saved instance state.
     *
     * @param outState save current value in {@link Bundle}.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The spinner position is stored, not the units value sent to the radar.
        outState.putInt(KEY_UNITS_INDEX_VALUE, spUnits.getSelectedItemPosition());

        outState.putString(MINIMUM_DISPLAY_SPEED, String.valueOf(etMinimumDisplaySpeed.getText()));
        outState.putString(MAXIMUM_DISPLAY_SPEED, String.valueOf(etMaximumDisplaySpeed.getText()));

        // Direction is stored with the same 0/1/2 codes. With no button checked the key is absent,
        // and restore gets 999.
        int selectedValue = rgDetectionDirectionOptions.getCheckedRadioButtonId();
        if (selectedValue == R.id.rb_incoming) {
            outState.putInt(RG_DETECTION_DIRECTION_SELECTED_VALUE, 0);
        } else if (selectedValue == R.id.rb_outgoing) {
            outState.putInt(RG_DETECTION_DIRECTION_SELECTED_VALUE, 1);
        } else if (selectedValue == R.id.rb_bidirectional) {
            outState.putInt(RG_DETECTION_DIRECTION_SELECTED_VALUE, 2);
        }

        // The limits are saved because loadValuesToUi derived them from HI and the radar, and the
        // restore path does not derive them again.
        outState.putInt(MAXIMUM_DISPLAY_SPEED_LIMIT, maximumSpeedLimit);
        outState.putInt(MINIMUM_DISPLAY_SPEED_LIMIT, minimumSpeedLimit);
        super.onSaveInstanceState(outState);
    }

    /**
     * Initialise all UI components.
     *
     * @param rootView root view.
     */
    private void initialiseUiComponents(View rootView) {
        spUnits = rootView.findViewById(R.id.sp_unit);
        etMinimumDisplaySpeed = rootView.findViewById(R.id.et_minimum_display_speed);
        etMaximumDisplaySpeed = rootView.findViewById(R.id.et_maximum_display_speed);
        rgDetectionDirectionOptions = rootView.findViewById(R.id.rg_detection_direction_options);
        clDetectionDirection = rootView.findViewById(R.id.cl_detection_direction);
        clSpeedDetectionUnits = rootView.findViewById(R.id.cl_speed_detection_limits);
        tvMinimumDisplaySpeedError = rootView.findViewById(R.id.tv_minimum_display_speed_error_message);
        tvMaximumDisplaySpeedError = rootView.findViewById(R.id.tv_maximum_display_speed_error_message);
    }

    /**
     * Load values from {@link DC310Radar} to UI.
     */
    private void loadValuesToUi() {

        // Any failure while reading the radar stops filling the remaining widgets and shows a
        // non-cancelable alert; widgets already set keep their values.
        try {
            // Select unit index
            spUnits.setSelection(dc310Radar.getRadarUnitsIndex());

            //Show/Hide based on cutoff limits available or not.
            if (dc310Radar.hasCutoffLimits()) {

                // Masking keeps the low 16 bits as a non-negative number. The ceiling then becomes
                // the larger of HI and maxSpeed, so a stored HI of 250 with a maxSpeed of 200
                // yields 250, and the loaded value is not flagged.
                int maximumValue = dc310Radar.getVariableData("HI") & 0xFFFF;
                int minimumValue = dc310Radar.getVariableData("LO") & 0xFFFF;

                // Highest speed from upper speed index or max speed.
                maximumSpeedLimit = Math.max(maximumValue, dc310Radar.maxSpeed());

                // Minimum speed limit from the radar.
                minimumSpeedLimit = dc310Radar.minSpeed();

                // Set before onCreateView attaches the watchers, so the loaded values are not
                // validated or staged.
                etMinimumDisplaySpeed.setText(String.valueOf(minimumValue));
                etMaximumDisplaySpeed.setText(String.valueOf(maximumValue));
            } else {
                // The section stays visible but disabled, and both limits keep their default of 0.
                Utils.setViewAndChildrenEnabled(clSpeedDetectionUnits, false);
            }

            // Select detection direction option.
            initialiseDetectionDirectionSection(dc310Radar.getTrackingFilterDirectionMode());

        } catch (Exception e) {
            e.printStackTrace();
            FragmentActivity activity = getActivity();
            if (activity != null)
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
        }
    }

    /**
     * Initialises detection direction section based on selection
     *
     * @param detectionDirectionModeValue 0 = incoming, 1 = outgoing, 2 = both
     */
    private void initialiseDetectionDirectionSection(short detectionDirectionModeValue) {

        // Values other than 0, 1 or 2 check nothing. Without support, the whole section is hidden.
        if (dc310Radar.isSelectTrackingFilterDirectionSupport()) {
            switch (detectionDirectionModeValue) {

                case 0:
                    //Check for incoming direction
                    rgDetectionDirectionOptions.check(R.id.rb_incoming);
                    break;
                case 1:
                    // Check for outgoing direction
                    rgDetectionDirectionOptions.check(R.id.rb_outgoing);
                    break;
                case 2:
                    //Check for bidirectional detection
                    rgDetectionDirectionOptions.check(R.id.rb_bidirectional);
                    break;
            }
        } else {
            clDetectionDirection.setVisibility(View.GONE);
        }
    }

    /**
     * Validates fields and set error to {@link ConfigurationOperations}.
     */
    private void validateFields() {
        // Clears the shared flag first, so it ends true only while either error text is visible.
        configurationOperations.setErrorInUserSetup(false);
        if (this.tvMaximumDisplaySpeedError.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInUserSetup(true);
        } else if (this.tvMinimumDisplaySpeedError.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInUserSetup(true);
        }
    }
}
