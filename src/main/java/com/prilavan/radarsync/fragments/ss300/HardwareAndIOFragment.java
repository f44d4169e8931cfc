package com.prilavan.radarsync.fragments.ss300;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.databinding.DialogCalibrateTempSensorBinding;
import com.prilavan.radarsync.databinding.FragmentSs300HwAndIoBinding;
import com.prilavan.radarsync.helpers.CompletionCallback;
import com.prilavan.radarsync.messages.TempCalRequest;
import com.prilavan.radarsync.model.SS300Settings;
import com.prilavan.radarsync.model.radars.BaseRadar;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.util.Locale;

/**
 * Hardware and IO page: trigger output options, low-voltage power down, and reading the radar's
 * temperature and input voltage, with calibration of the temperature sensor.
 */
public class HardwareAndIOFragment extends Fragment implements ISettings {

    private static final String ARG_SETTINGS = "ARG_SETTINGS";

    private FragmentSs300HwAndIoBinding mBinding;

    /**
     * The settings travel in the arguments, so they survive recreation; onCreateView reads them
     * back.
     */
    public static Fragment newInstance(SS300Settings settings) {
        Fragment fragment = new HardwareAndIOFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_SETTINGS, settings);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor; use newInstance so the arguments are set.
     */
    public HardwareAndIOFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSs300HwAndIoBinding.inflate(inflater, container, false);

        // Both buttons need the radar's temperature and voltage readings, so they are off for a
        // radar that does not report them.
        BaseRadar radar = RadarManager.getRadar();
        // No current radar counts as unsupported.
        boolean tempVoltageSupported = radar != null && radar.isTempVoltageReadingSupported();
        mBinding.readButton.setEnabled(tempVoltageSupported);
        mBinding.calibrateButton.setEnabled(tempVoltageSupported);

        mBinding.readButton.setOnClickListener(v -> readTemperatureAndVoltage());
        mBinding.calibrateButton.setOnClickListener(v -> showCalibrateDialog());

        // Requires the arguments set by newInstance; without them getArguments() returns null.
        SS300Settings settings = getArguments().getParcelable(ARG_SETTINGS);
        updateSettings(settings);
        return mBinding.getRoot();
    }

    /**
     * mBinding is kept after the view goes: the settings activity calls applySettings on every
     * page it has created, also on pages whose view the pager has destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Context context = getContext();
        if (context != null) {
            // Also runs when no calibration is pending; LocalBroadcastManager ignores a receiver
            // it does not hold.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mCalibrateStatusReceiver);
        }
    }

    /**
     * Both reads are sent at once; each answer fills its own text view, and a failed read shows
     * the failure text there instead.
     */
    private void readTemperatureAndVoltage() {
        BaseRadar radar = RadarManager.getRadar();
        if (radar == null) {
            return;
        }
        // Placeholders, so values from an earlier read are not shown while these reads are
        // pending.
        mBinding.ambientTempTextView.setText("--");
        mBinding.inputVoltageTextView.setText("--");

        radar.getTemperature(new CompletionCallback<Intent>() {
            @Override
            public void onCompleted(Intent intent) {
                // Whole degrees Celsius, e.g. 23 shows as "23°C".
                showReading(true, intent.getIntExtra("EXTRA_HR_TEMPERATURE_VALUE", 0) + "\u00B0C");
            }

            @Override
            public void onFailed(String issueDescription) {
                showReading(true, getFailedText());
            }
        });

        radar.getVIn(new CompletionCallback<Intent>() {
            @Override
            public void onCompleted(Intent intent) {
                // Millivolts shown as volts with one decimal place: 12345 shows as "12.3V".
                int milliVolts = intent.getIntExtra("EXTRA_HR_VIN_VALUE", 0);
                showReading(false, String.format(Locale.US, "%3.1f", milliVolts / 1000.0) + "V");
            }

            @Override
            public void onFailed(String issueDescription) {
                showReading(false, getFailedText());
            }
        });
    }

    private String getFailedText() {
        Context context = getContext();
        // Gives an empty string once the fragment is detached; showReading then skips the text
        // anyway.
        return context != null ? context.getString(R.string.failed) : "";
    }

    /**
     * Callbacks may come from another thread; the text is set on the UI thread, and skipped once
     * the fragment has left its activity.
     */
    private void showReading(boolean isTemperature, String text) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (isTemperature) {
                mBinding.ambientTempTextView.setText(text);
            } else {
                mBinding.inputVoltageTextView.setText(text);
            }
        });
    }

    /**
     * Asks for the ambient temperature in whole degrees Celsius and sends it to the radar as the
     * temperature sensor calibration.
     */
    private void showCalibrateDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        DialogCalibrateTempSensorBinding dialogBinding = DialogCalibrateTempSensorBinding.inflate(getLayoutInflater());
        new AlertDialog.Builder(context)
                .setTitle(R.string.ss300_calibrate_temp_sensor_title)
                .setView(dialogBinding.getRoot())
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Decimals are accepted and rounded to the nearest degree: "23.5" gives 24 and
                    // "-0.4" gives 0. An empty entry fails to parse.
                    String entered = dialogBinding.ambientTempEditText.getText().toString().trim();
                    short ambientTemp;
                    try {
                        // The cast keeps the low 16 bits, so an entry of 40000 arrives as -25536.
                        ambientTemp = (short) Math.round(Float.parseFloat(entered));
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, R.string.ss300_calibrate_temp_sensor_invalid, Toast.LENGTH_SHORT).show();
                        // The dialog closes either way; to try again the user opens it again.
                        return;
                    }
                    requestCalibrate(context, ambientTemp);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void requestCalibrate(Context context, short ambientTemp) {
        // Stays disabled until the status note arrives, so only one calibration request is pending
        // at a time.
        mBinding.calibrateButton.setEnabled(false);
        // The radar answers with a status note; the receiver shows it and removes itself.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(mCalibrateStatusReceiver, new IntentFilter("INTENT_HR_NOTIFY_STATUS"));
        // Sent on its own thread so the UI thread is not held while the request goes out.
        new Thread(() -> TempCalRequest.send(ambientTemp, DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2)).start();
    }

    private final BroadcastReceiver mCalibrateStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removed on the first status note, so one registration handles one answer.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            // LocalBroadcastManager delivers on the main thread, so views may be touched here
            // directly.
            mBinding.calibrateButton.setEnabled(true);
            // A status value of 0 or more counts as success; a missing extra reads as -1.
            if (intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1) >= 0) {
                Toast.makeText(context, R.string.ss300_calibrate_temp_sensor_done, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.ss300_calibrate_temp_sensor_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void updateSettings(SS300Settings settings) {
        float outputHoldTime = settings.getOutputHoldTime();
        // Spinner entries are seconds as decimal strings; the one that parses to the stored hold
        // time is selected, and if none matches the selection is left as it was.
        for (int i = 0; i < mBinding.outputHoldTimeSpinner.getAdapter().getCount(); i++) {
            // The float comparison is exact; the stored value and "1.5" both parse to the same
            // float, so they match.
            if (outputHoldTime == Float.parseFloat((String) mBinding.outputHoldTimeSpinner.getAdapter().getItem(i))) {
                mBinding.outputHoldTimeSpinner.setSelection(i);
                break;
            }
        }

        // Each box maps to the same field that applySettings writes back.
        mBinding.splitTriggerOutputsCheckBox.setChecked(settings.isSplitTriggerOutputsEnabled());
        mBinding.trigger1ActiveLowCheckBox.setChecked(settings.isTrigger1ActiveLowEnabled());
        mBinding.trigger1BlinkOutputWhenTriggeredCheckBox.setChecked(settings.isTrigger1BlinkOutputWhenTriggeredEnabled());
        mBinding.trigger1EnablePWMCheckBox.setChecked(settings.isTrigger1EnablePWMEnabled());
        mBinding.trigger2ActiveLowCheckBox.setChecked(settings.isTrigger2ActiveLowEnabled());
        mBinding.trigger2BlinkOutputWhenTriggeredCheckBox.setChecked(settings.isTrigger2BlinkOutputWhenTriggeredEnabled());
        mBinding.trigger2EnablePWMCheckBox.setChecked(settings.isTrigger2EnablePWMEnabled());
        mBinding.enablePowerDownOnLowVoltageCheckBox.setChecked(settings.isPowerDownOnLowVoltageEnabled());
    }

    @Override
    public void applySettings(SS300Settings settings) {
        // Seconds, e.g. "1.5" stores 1.5; the radar keeps it as milliseconds.
        settings.setOutputHoldTime(Float.parseFloat((String) mBinding.outputHoldTimeSpinner.getSelectedItem()));
        settings.setSplitTriggerOutputsEnabled(mBinding.splitTriggerOutputsCheckBox.isChecked());
        settings.setTrigger1ActiveLowEnabled(mBinding.trigger1ActiveLowCheckBox.isChecked());
        settings.setTrigger1BlinkOutputWhenTriggeredEnabled(mBinding.trigger1BlinkOutputWhenTriggeredCheckBox.isChecked());
        settings.setTrigger1EnablePWMEnabled(mBinding.trigger1EnablePWMCheckBox.isChecked());
        settings.setTrigger2ActiveLowEnabled(mBinding.trigger2ActiveLowCheckBox.isChecked());
        settings.setTrigger2BlinkOutputWhenTriggeredEnabled(mBinding.trigger2BlinkOutputWhenTriggeredCheckBox.isChecked());
        settings.setTrigger2EnablePWMEnabled(mBinding.trigger2EnablePWMCheckBox.isChecked());
        settings.setPowerDownOnLowVoltageEnabled(mBinding.enablePowerDownOnLowVoltageCheckBox.isChecked());
    }
}
