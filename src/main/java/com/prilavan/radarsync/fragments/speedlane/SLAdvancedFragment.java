/*
 * Shows and edits the advanced speed-lane settings: three reject-vehicle checkboxes and three
 * numeric fields for the BN, MV and OM values. Starting values come from the saved instance state
 * when the view is recreated, or from the radar object held by SpeedLaneOperations on a fresh
 * start. The MV and OM fields are filled and enabled only when that radar reports minimum-vehicle
 * average-speed support. Each numeric edit is range-checked in its own text watcher, which marks
 * the field blue or red, writes a valid value to the shared ConfigurationOperations instance, and
 * then refreshes that instance's advanced-tab error flag from the visibility of the three error
 * labels. Checkbox changes go straight to ConfigurationOperations without any check.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class SLAdvancedFragment extends Fragment {
    /**
     * Bundle keys under which onSaveInstanceState stores the three checkbox states and the three
     * raw field texts; onCreateView reads them back when the view is recreated.
     */
    private final String REJECT_VEHICLES_OUTSIDE_LANE_VALUE = "rejectVehiclesOutsideLaneValue";
    private final String REJECT_VEHICLES_OPPOSITE_DIRECTION_VALUE =
            "rejectVehiclesOppositeDirectionValue";
    private final String REJECT_VEHICLES_SIMULTANEOUS_TARGETS_VALUE =
            "rejectVehiclesSimultaneousTargetsValue";
    private final String RECORD_MINUTES_VALUE = "recordMinutesValue";
    private final String AVERAGE_SPEED_VALUE = "averageSpeedValue";
    private final String LANE_OCCUPANCY_VALUE = "laneOccupancyValue";
    private CheckBox cbRejectVehiclesOutsideLanes, cbRejectVehiclesOppositeDirection,
            cbRejectVehiclesSimultaneousTargets;
    private TextView tvRecordMinutesErrorView, tvAverageSpeedErrorView, tvLaneOccupancyErrorView;
    private EditText etRecordMinutes, etAverageSpeed, etLaneOccupancy;
    /**
     * Container of the average-speed and lane-occupancy controls, enabled or disabled as a whole
     * depending on radar support.
     */
    private ConstraintLayout clAverageSpeedCalculation;
    /**
     * Shared singleton that collects edited values and error flags; it is fetched in onCreateView,
     * so the watchers, listeners and validateFields depend on that having run first.
     */
    private ConfigurationOperations configurationOperations;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        final View mView;
        mView = inflater.inflate(R.layout.fragment_sl_advanced, container, false);
        cbRejectVehiclesOutsideLanes = mView.findViewById(R.id.cb_reject_outside_lanes);
        cbRejectVehiclesOppositeDirection =
                mView.findViewById(R.id.cb_reject_vehicle_opposite_direction_lanes);
        cbRejectVehiclesSimultaneousTargets =
                mView.findViewById(R.id.cb_reject_simultaneous_targets_same_lane);
        etLaneOccupancy = mView.findViewById(R.id.et_lane_occupancy);
        etAverageSpeed = mView.findViewById(R.id.et_average_speed);
        etRecordMinutes = mView.findViewById(R.id.et_record_minutes);
        tvRecordMinutesErrorView = mView.findViewById(R.id.tv_record_minutes_error_message);
        tvAverageSpeedErrorView = mView.findViewById(R.id.tv_average_speed_error_message);
        tvLaneOccupancyErrorView = mView.findViewById(R.id.tv_lane_occupancy_error_message);

        clAverageSpeedCalculation = mView.findViewById(R.id.cl_average_speed_calculation);
        configurationOperations = ConfigurationOperations.getInstance();

        TextView tvMinutes = mView.findViewById(R.id.tv_minutes);
        tvMinutes.setText(getString(R.string.minutes).toLowerCase());

        // On recreation the values come from the bundle rather than the radar, so the user's
        // current entries survive; a missing field text defaults to "0" and a missing checkbox
        // state to unchecked.
        if (savedInstanceState != null) {
            cbRejectVehiclesSimultaneousTargets.setChecked(
                    savedInstanceState.getBoolean(REJECT_VEHICLES_SIMULTANEOUS_TARGETS_VALUE, false));

            cbRejectVehiclesOppositeDirection.setChecked(
                    savedInstanceState.getBoolean(REJECT_VEHICLES_OPPOSITE_DIRECTION_VALUE, false));

            cbRejectVehiclesOutsideLanes.setChecked(
                    savedInstanceState.getBoolean(REJECT_VEHICLES_OUTSIDE_LANE_VALUE, false));

            etRecordMinutes.setText(savedInstanceState.getString(RECORD_MINUTES_VALUE, "0"));
            // Support is still read from the live radar here; when it is absent, the MV and OM
            // fields keep their layout text and the whole average-speed block is disabled.
            if (SpeedLaneOperations.getInstance()
                    .getRadarReference()
                    .isMinVehAvgSpeedSupported()) {

                etLaneOccupancy.setText(savedInstanceState.getString(LANE_OCCUPANCY_VALUE, "0"));

                etAverageSpeed.setText(savedInstanceState.getString(AVERAGE_SPEED_VALUE, "0"));
                Utils.setViewAndChildrenEnabled(clAverageSpeedCalculation, true);
            } else {
                Utils.setViewAndChildrenEnabled(clAverageSpeedCalculation, false);
            }

        } else {
            // Fresh start: every control is filled from the radar.
            initialiseUi();
        }

        // Watchers and checkbox listeners are attached only after the starting values are set, so
        // filling the UI does not itself validate anything or push values to
        // ConfigurationOperations.
        etRecordMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable updatedBnValue) {
                // getContext returns null once the fragment is detached; the edit is then ignored
                // completely, including the error-flag refresh.
                Context context = getContext();
                if (context != null) {
                    if (!TextUtils.isEmpty(updatedBnValue)) {
                        // The parse assumes digits only, probably from the layout's input type. A
                        // value beyond int range falls outside the range.
                        int enteredValue = Utils.parseDigits(updatedBnValue);
                        // Record minutes must be 1 to 60; for example "45" is stored as BN 45,
                        // while "0" or "75" turns the field red, shows the range message and
                        // leaves the last stored BN untouched.
                        if (enteredValue >= 1 && enteredValue <= 60) {
                            etRecordMinutes.setBackground(
                                    ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                            tvRecordMinutesErrorView.setVisibility(View.GONE);
                            tvRecordMinutesErrorView.setText("");
                            // The raw text is parsed again as a short for storage; any value that
                            // passed the 1 to 60 check fits in a short.
                            configurationOperations.setUpdatedData(
                                    "BN",
                                    Short.parseShort(String.valueOf(updatedBnValue)));
                        } else {
                            etRecordMinutes.setBackground(
                                    ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                            tvRecordMinutesErrorView.setVisibility(View.VISIBLE);
                            tvRecordMinutesErrorView.setText(
                                    getString(R.string.values_should_be_in_the_range, 1, 60));
                        }
                    } else {
                        // An empty field is also an error, but it gets the generic "set valid
                        // values" message instead of the range message.
                        etRecordMinutes.setBackground(
                                ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                        tvRecordMinutesErrorView.setVisibility(View.VISIBLE);
                        tvRecordMinutesErrorView.setText(R.string.set_valid_values);
                    }
                    // Called on each branch so the tab's error flag follows the label visibility
                    // just set above.
                    validateFields();
                }
            }
        });

        etAverageSpeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable updatedMvValue) {
                Context context = getContext();
                if (context != null) {
                    if (!TextUtils.isEmpty(updatedMvValue)) {
                        int enteredValue = Utils.parseDigits(updatedMvValue);
                        // Average speed allows 0 to 30, so unlike BN a zero is valid; for example
                        // "12" is stored as MV 12 and "31" is rejected.
                        if (enteredValue >= 0 && enteredValue <= 30) {
                            etAverageSpeed.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.holo_blue_light_border));
                            tvAverageSpeedErrorView.setVisibility(View.GONE);
                            tvAverageSpeedErrorView.setText("");
                            configurationOperations.setUpdatedData(
                                    "MV",
                                    Short.parseShort(String.valueOf(updatedMvValue)));
                        } else {
                            etAverageSpeed.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.holo_red_light_border));
                            tvAverageSpeedErrorView.setVisibility(View.VISIBLE);
                            tvAverageSpeedErrorView.setText(
                                    getString(R.string.values_should_be_in_the_range, 0, 30));
                        }

                    } else {
                        etAverageSpeed.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.holo_red_light_border));
                        tvAverageSpeedErrorView.setVisibility(View.VISIBLE);
                        tvAverageSpeedErrorView.setText(R.string.set_valid_values);
                    }

                    validateFields();
                }
            }
        });

        etLaneOccupancy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable updatedOmValue) {
                Context context = getContext();
                if (context != null) {
                    if (!TextUtils.isEmpty(updatedOmValue)) {
                        int enteredValue = Utils.parseDigits(updatedOmValue);
                        // Lane occupancy allows 0 to 100; "100" is stored as OM 100 and "101" is
                        // rejected.
                        if (enteredValue >= 0 && enteredValue <= 100) {
                            etLaneOccupancy.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.holo_blue_light_border));
                            tvLaneOccupancyErrorView.setVisibility(View.GONE);
                            tvLaneOccupancyErrorView.setText("");
                            configurationOperations.setUpdatedData(
                                    "OM",
                                    Short.parseShort(String.valueOf(updatedOmValue)));
                        } else {
                            etLaneOccupancy.setBackground(ContextCompat.getDrawable(context,
                                    R.drawable.holo_red_light_border));
                            tvLaneOccupancyErrorView.setVisibility(View.VISIBLE);
                            tvLaneOccupancyErrorView.setText(
                                    getString(R.string.values_should_be_in_the_range, 0, 100));
                        }
                    } else {
                        etLaneOccupancy.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.holo_red_light_border));
                        tvLaneOccupancyErrorView.setVisibility(View.VISIBLE);
                        tvLaneOccupancyErrorView.setText(R.string.set_valid_values);
                    }
                    validateFields();
                }
            }
        });

        // Checkbox changes are sent as-is; they never touch the advanced-tab error flag.
        cbRejectVehiclesOutsideLanes.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    configurationOperations.setMultipathRejectOutsideLane(isChecked);
                });

        cbRejectVehiclesOppositeDirection.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    configurationOperations.setMultipathRejectWrongWay(isChecked);
                });

        cbRejectVehiclesSimultaneousTargets.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    configurationOperations.setMultipathRejectMultiPerLane(isChecked);
                });

        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(REJECT_VEHICLES_OUTSIDE_LANE_VALUE,
                cbRejectVehiclesOutsideLanes.isChecked());
        outState.putBoolean(REJECT_VEHICLES_OPPOSITE_DIRECTION_VALUE,
                cbRejectVehiclesOppositeDirection.isChecked());
        outState.putBoolean(REJECT_VEHICLES_SIMULTANEOUS_TARGETS_VALUE,
                cbRejectVehiclesSimultaneousTargets.isChecked());
        // Texts are saved as typed, even when empty or invalid; on restore they are set back
        // before the watchers exist, so a restored invalid value shows no red border or error
        // label until it is edited again.
        outState.putString(RECORD_MINUTES_VALUE, String.valueOf(etRecordMinutes.getText()));
        outState.putString(LANE_OCCUPANCY_VALUE, String.valueOf(etLaneOccupancy.getText()));
        outState.putString(AVERAGE_SPEED_VALUE, String.valueOf(etAverageSpeed.getText()));

        super.onSaveInstanceState(outState);
    }

    /**
     * Method used to set initial values in the UI.
     *
     */
    private void initialiseUi() {
        // Any exception while reading the radar stops filling the remaining controls and shows a
        // non-cancelable alert; controls already set keep the values they received.
        try {
            SpeedLaneBxxRadar speedLaneBxxRadar =
                    SpeedLaneOperations.getInstance().getRadarReference();
            cbRejectVehiclesOutsideLanes.setChecked(
                    speedLaneBxxRadar.getMultipathRejectOutsideLaneEn());
            cbRejectVehiclesOppositeDirection.setChecked(
                    speedLaneBxxRadar.getMultipathRejectWrongWayEn());
            cbRejectVehiclesSimultaneousTargets.setChecked(
                    speedLaneBxxRadar.getMultipathRejectMultiPerLaneEn());
            // Masking with 0xffff shows the stored 16-bit value as unsigned, so a stored -1
            // appears as 65535 rather than a negative number.
            etRecordMinutes.setText(String.valueOf(speedLaneBxxRadar.getVariableData("BN")
                    & 0xffff));
            if (speedLaneBxxRadar.isMinVehAvgSpeedSupported()) {
                etLaneOccupancy.setText(String.valueOf(speedLaneBxxRadar.getVariableData("OM")
                        & 0xffff));
                etAverageSpeed.setText(String.valueOf(speedLaneBxxRadar.getVariableData("MV")
                        & 0xffff));
                Utils.setViewAndChildrenEnabled(clAverageSpeedCalculation, true);
            } else {
                Utils.setViewAndChildrenEnabled(clAverageSpeedCalculation, false);
            }
        } catch (Exception pException) {
            // No alert is shown when the fragment is not attached to an activity.
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok,
                                (dialogInterface, i) -> dialogInterface.dismiss())
                        .create()
                        .show();
            }
        }
    }

    private void validateFields() {
        // The flag is cleared first and set again if any of the three error labels is visible; the
        // labels are the only state read here, so a field that has not been edited since the view
        // was created counts as valid.
        configurationOperations.setErrorInAdvancedTab(false);

        if (tvRecordMinutesErrorView.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInAdvancedTab(true);
        } else if (tvLaneOccupancyErrorView.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInAdvancedTab(true);
        } else if (tvAverageSpeedErrorView.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInAdvancedTab(true);
        }
    }
}
