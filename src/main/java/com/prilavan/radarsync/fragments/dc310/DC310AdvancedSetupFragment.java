/*
 * Shows and edits the DC310 radar's advanced options: true average speed output with its averaging
 * time and a send-zeros option, plus ASCII speed event output. onCreateView takes the current
 * radar from RadarManager. It then fills the widgets either from the saved instance state or from
 * the radar via loadValuesToUi, and only after that attaches listeners that forward each user
 * change to the shared ConfigurationOperations singleton. Each edit of the averaging time is
 * checked against 1 to 3600, and validateFields reports whether its error label is showing through
 * setErrorInDC310AdvancedSetup.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.DC310Radar;
import com.prilavan.radarsync.model.radars.RadarManager;

public class DC310AdvancedSetupFragment extends Fragment {

    //UI Components
    private CheckBox cbEnableTrueAverageSpeedOutput, cbEnableSendZeros, cbEnableAscii;
    /**
     * Averaging time in seconds; its text is sent as variable "TA" only when it parses to a value
     * from 1 to 3600.
     */
    private EditText etAverageTime;
    private ConstraintLayout clTrueBiDirectionalSpeedOutput, clAsciiOutputEvent;
    /**
     * Its visibility is the signal validateFields reads: VISIBLE means the averaging time
     * currently holds an invalid entry.
     */
    private TextView tvAverageTimeError;

    //Model
    private DC310Radar dc310Radar;
    /**
     * Shared configuration object that receives every change the user makes in this fragment.
     */
    private ConfigurationOperations configurationOperations;

    //Saved instance state keys
    private final String IS_TRUE_AVERAGE_SPEED_ENABLED = "isTrueAverageSpeedEnabled";
    private final String IS_SEND_ZEROES_ENABLED = "isSendZeroesEnabled";
    private final String IS_ASCII_ENABLED = "isAsciiEnabled";
    /**
     * Bundle key for the averaging time text, kept as a string so an empty or out-of-range entry
     * is restored exactly as typed.
     */
    private final String AVERAGE_TIME_VALUE = "isTrueAverageTimeEnabled";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dc310_advanced_setup, container, false);

        // dc310Radar stays null when the current radar is not a DC310. Restoration is then
        // skipped, and loadValuesToUi throws a NullPointerException that its catch turns into an
        // alert dialog.
        BaseRadar baseRadar = RadarManager.getRadar();
        if (baseRadar instanceof DC310Radar) {
            dc310Radar = (DC310Radar) baseRadar;
        }
        configurationOperations = ConfigurationOperations.getInstance();

        initialiseUiComponents(view);
        // After recreation the user's values come from the bundle rather than the radar, so edits
        // in progress are not replaced by the radar's stored ones; which groups are supported is
        // still asked of the radar.
        if (savedInstanceState != null && dc310Radar != null) {
            if (dc310Radar.isTrueAvgSpedModeSupported()) {
                Utils.setViewAndChildrenEnabled(clTrueBiDirectionalSpeedOutput, true);
                etAverageTime.setText(savedInstanceState.getString(AVERAGE_TIME_VALUE, ""));
                boolean isEnabled = savedInstanceState.getBoolean(IS_TRUE_AVERAGE_SPEED_ENABLED, false);
                cbEnableTrueAverageSpeedOutput.setChecked(isEnabled);
                // Send zeros is editable only while true average output is checked, matching the
                // listener attached below.
                cbEnableSendZeros.setEnabled(isEnabled);
                boolean isSendZeroesEnabled = savedInstanceState.getBoolean(IS_SEND_ZEROES_ENABLED, false);
                cbEnableSendZeros.setChecked(isSendZeroesEnabled);
            } else {
                Utils.setViewAndChildrenEnabled(clTrueBiDirectionalSpeedOutput, false);
            }
            if (dc310Radar.isASCIISpeedEventModeSupported()) {
                Utils.setViewAndChildrenEnabled(clAsciiOutputEvent, true);
                boolean isAsciiEnabled = savedInstanceState.getBoolean(IS_ASCII_ENABLED, false);
                cbEnableAscii.setChecked(isAsciiEnabled);
            } else {
                Utils.setViewAndChildrenEnabled(clAsciiOutputEvent, false);
            }
        } else {
            loadValuesToUi();
        }

        // Listeners are attached after the initial setChecked and setText calls, so filling the
        // widgets does not send those values back to ConfigurationOperations as user changes.
        cbEnableTrueAverageSpeedOutput.setOnCheckedChangeListener((buttonView, isChecked) -> {
            cbEnableSendZeros.setEnabled(isChecked);
            configurationOperations.trueAvgSpeedEn(isChecked);
        });

        // Checking send zeros also turns on heartbeatSuppressLeadingQ; unchecking it leaves that
        // setting as it was.
        cbEnableSendZeros.setOnCheckedChangeListener((buttonView, isChecked) -> {
            configurationOperations.heartbeatZeros(isChecked);
            if (isChecked)
                configurationOperations.heartbeatSuppressLeadingQ(true);
        });

        cbEnableAscii.setOnCheckedChangeListener((buttonView, isChecked) -> configurationOperations.asciiSpeedOutEn(isChecked));

        etAverageTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Context context = getContext();
                if (context == null) return;
                // An empty field counts as invalid, and no value is sent.
                if (TextUtils.isEmpty(s)) {
                    tvAverageTimeError.setVisibility(View.VISIBLE);
                    tvAverageTimeError.setText(R.string.set_valid_values);
                    etAverageTime.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                } else {
                    // For example "90" parses to 90 and is sent as (short) 90 under "TA". "0" or
                    // "4000" only shows the range message, and nothing is sent.
                    int value = Utils.parseDigits(s);
                    if (value < 1 || value > 3600 ) {
                        tvAverageTimeError.setVisibility(View.VISIBLE);
                        tvAverageTimeError.setText(getString(R.string.values_should_be_in_the_range, 1, 3600));
                        etAverageTime.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_red_light_border));
                    } else {
                        tvAverageTimeError.setVisibility(View.GONE);
                        tvAverageTimeError.setText("");
                        etAverageTime.setBackground(ContextCompat.getDrawable(context, R.drawable.holo_blue_light_border));
                        configurationOperations.setUpdatedData("TA", (short) value);
                    }
                }
                // Runs after every edit, valid or not, so the error flag follows the label's
                // current visibility.
                validateFields();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Checkbox states are saved even when their group is disabled; restoration reads them back
        // only for groups the radar supports.
        outState.putBoolean(IS_TRUE_AVERAGE_SPEED_ENABLED, cbEnableTrueAverageSpeedOutput.isChecked());
        outState.putBoolean(IS_SEND_ZEROES_ENABLED, cbEnableSendZeros.isChecked());
        outState.putBoolean(IS_ASCII_ENABLED, cbEnableAscii.isChecked());
        outState.putString(AVERAGE_TIME_VALUE, String.valueOf(etAverageTime.getText()));
        super.onSaveInstanceState(outState);
    }

    /**
     * Method to initialise all UI components in the fragment
     *
     * @param view Inflated view
     */
    private void initialiseUiComponents(View view) {
        cbEnableTrueAverageSpeedOutput = view.findViewById(R.id.cb_enable_true_average_speed_output);
        cbEnableSendZeros = view.findViewById(R.id.cb_enable_send_0_when_no_traffic_in_average_period);
        cbEnableAscii = view.findViewById(R.id.cb_enable_on_vehicle_logged);

        etAverageTime = view.findViewById(R.id.et_average_time_in_secs);

        clTrueBiDirectionalSpeedOutput = view.findViewById(R.id.cl_bi_directional_speed_output);
        clAsciiOutputEvent = view.findViewById(R.id.cl_ascii_output_event);

        tvAverageTimeError = view.findViewById(R.id.tv_average_time_error);
    }

    /**
     * Method to load values to the UI from the app internal logic
     */
    private void loadValuesToUi() {
        // Any exception while reading the radar, including a missing DC310, stops filling the
        // remaining widgets. If the fragment is still attached to an activity, a non-cancelable
        // alert is shown instead.
        try {
            if (dc310Radar.isTrueAvgSpedModeSupported()) {
                Utils.setViewAndChildrenEnabled(clTrueBiDirectionalSpeedOutput, true);
                // Masking with 0xFFFF keeps the low 16 bits as a non-negative number, so a value
                // written by the watcher as (short) 3600 reads back as 3600.
                etAverageTime.setText(String.valueOf(dc310Radar.getVariableData("TA") & 0xFFFF));
                boolean isEnabled = dc310Radar.getTrueAvgSpeedEn();
                cbEnableTrueAverageSpeedOutput.setChecked(isEnabled);
                // Keeps send zeros disabled whenever true average output is off, the same rule the
                // checkbox listener applies later.
                cbEnableSendZeros.setEnabled(isEnabled);
                cbEnableSendZeros.setChecked(dc310Radar.heartbeatZeros());
            } else {
                Utils.setViewAndChildrenEnabled(clTrueBiDirectionalSpeedOutput, false);
            }
            if (dc310Radar.isASCIISpeedEventModeSupported()) {
                Utils.setViewAndChildrenEnabled(clAsciiOutputEvent, true);
                cbEnableAscii.setChecked(dc310Radar.asciiSpeedOutEn());
            } else {
                Utils.setViewAndChildrenEnabled(clAsciiOutputEvent, false);
            }
        } catch (Exception e) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, id) -> dialog.dismiss());
                AlertDialog alert11 = alertDialog.create();
                alert11.show();
            }
        }
    }

    /**
     * Method to check DC310AdvancedSetupFragment fields for errors
     */
    private void validateFields() {
        // The flag is cleared first and set again only while the error label is visible, so
        // correcting the value also clears an earlier error.
        configurationOperations.setErrorInDC310AdvancedSetup(false);
        if (tvAverageTimeError.getVisibility() == View.VISIBLE) {
            configurationOperations.setErrorInDC310AdvancedSetup(true);
        }
    }

}
