/*
 * Edits the speed-lane detection settings: the display units, chosen in a spinner, and the TC
 * value, entered as minutes and seconds. Start values come from the saved bundle when the spinner
 * position and both texts are present, and otherwise from the radar object held by
 * SpeedLaneOperations. Spinner and text changes are checked and handed to the shared
 * ConfigurationOperations instance, which also receives this tab's error flag. A button sends a
 * clutter-initialisation request on a background thread. A local broadcast receiver, registered
 * only while the fragment is resumed, turns the next status broadcast after a button press into a
 * result dialog.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.messages.pd300.BGCRequest;
import com.prilavan.radarsync.model.UnitsTypeEnum;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

public class SLDetectionAndUnitsFragment extends Fragment {
    private final String KEY_MINUTES_VALUE = "minutesValue";
    private final String KEY_SECONDS_VALUE = "secondsValue";
    /**
     * Bundle keys for the saved minute and second texts and the spinner position.
     */
    private final String KEY_UNITS_INDEX_VALUE = "unitIndexValue";
    private Spinner spUnitsSelect;
    private EditText etMinutes, etSeconds;
    private TextView tcErrorMessage;
    private ConfigurationOperations configurationOperations;
    /**
     * Last result dialog, kept so onPause can dismiss it.
     */
    private AlertDialog bgcDialog;
    /**
     * Set by the clutter button and cleared by the receiver after it handles one status broadcast,
     * so broadcasts arriving while no request is pending are ignored.
     */
    private boolean isInitializeClutterPressed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View mView;
        mView = inflater.inflate(R.layout.fragment_sl_detection_and_units, container, false);
        spUnitsSelect = mView.findViewById(R.id.sp_unit);
        etMinutes = mView.findViewById(R.id.et_minutes);
        etSeconds = mView.findViewById(R.id.et_seconds);
        Button btInitializeClutter = mView.findViewById(R.id.bt_initialize_clutter);
        tcErrorMessage = mView.findViewById(R.id.tv_tc_error_message);
        configurationOperations = ConfigurationOperations.getInstance();

        if (savedInstanceState != null) {
            // 999 marks a missing position; the bundle is used only if the position and both texts
            // are present, otherwise the radar is read as on a fresh start.
            int unitsIndex = savedInstanceState.getInt(KEY_UNITS_INDEX_VALUE, 999);
            String minutesValue = savedInstanceState.getString(KEY_MINUTES_VALUE);
            String secondsValue = savedInstanceState.getString(KEY_SECONDS_VALUE);

            if (unitsIndex != 999 && minutesValue != null && secondsValue != null) {
                spUnitsSelect.setSelection(unitsIndex);
                etMinutes.setText(minutesValue);
                etSeconds.setText(secondsValue);
            } else {
                initUi();
            }
        } else {
            initUi();
        }

        spUnitsSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                SpeedLaneBxxRadar speedLaneBxxRadar =
                        SpeedLaneOperations.getInstance().getRadarReference();

                // Only a change from the radar's current units index is written; selecting the
                // index the radar already has writes nothing.
                int prevUnit0Idx1Mph1KPH = speedLaneBxxRadar.getRadarUnitsIndex();
                int updatedUnit0Idx1Mph1Kph = UnitsTypeEnum.fromInt(position).getValue();
                if (updatedUnit0Idx1Mph1Kph != prevUnit0Idx1Mph1KPH) {
                    //write UN data
                    short un;
                    try {
                        // UN carries more than the units: its upper byte is kept and its lower
                        // byte is replaced by the new units value, e.g. a stored 0x0201 with new
                        // value 0 gives 0x0200.
                        un = (short) (speedLaneBxxRadar.getVariableData("UN") & 0xff00);
                    } catch (Exception e) {
                        // If UN cannot be read, the upper byte is taken from the previous units
                        // index, masked the same way.
                        un = (short) (prevUnit0Idx1Mph1KPH & 0xff00);
                    }
                    short updatedUnShortValue = (short) (un | (short) updatedUnit0Idx1Mph1Kph);
                    configurationOperations.setUpdatedData("UN", updatedUnShortValue);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btInitializeClutter.setOnClickListener(View -> {
            isInitializeClutterPressed = true;
            // The request runs off the UI thread; its outcome arrives later through
            // mStatusReceiver.
            new Thread(BGCRequest::sendAsHrProtocol).start();
        });

        etMinutes.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields run the same check, because TC is built from minutes and seconds
                // together.
                validateAndUpdateTcValue();
            }
        });

        etSeconds.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateAndUpdateTcValue();
            }
        });
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        if (context != null) {
            // Paired with the unregistration in onPause; a status broadcast sent while the
            // fragment is paused is not received, and the pending flag then stays set.
            IntentFilter filter = new IntentFilter("INTENT_HR_NOTIFY_STATUS");
            LocalBroadcastManager.getInstance(context).registerReceiver(mStatusReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        Activity activity = getActivity();
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mStatusReceiver);
            // An open result dialog is dismissed on pause, unless the activity is already
            // finishing.
            if (bgcDialog != null && bgcDialog.isShowing() && !activity.isFinishing()) {
                bgcDialog.dismiss();
            }
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_MINUTES_VALUE, String.valueOf(etMinutes.getText()));
        outState.putString(KEY_SECONDS_VALUE, String.valueOf(etSeconds.getText()));
        outState.putInt(KEY_UNITS_INDEX_VALUE, spUnitsSelect.getSelectedItemPosition());
        super.onSaveInstanceState(outState);
    }


    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isInitializeClutterPressed) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // Get extra data included in the Intent
                    int rCode = intent.getIntExtra("EXTRA_HR_NOTE_STATUS_VALUE", -1);
                    if (rCode < 0) {
                        bgcDialog = new AlertDialog.Builder(activity)
                                .setMessage(getText(R.string.failed_to_set_bgc).toString())
                                .setPositiveButton(android.R.string.ok, null)
                                .create();
                    } else {
                        bgcDialog = new AlertDialog.Builder(activity)
                                .setMessage(getText(R.string.bgc_success_message).toString())
                                .setPositiveButton(android.R.string.ok, null)
                                .create();
                    }
                    // Cleared before showing, so only the first status broadcast after a press
                    // produces a dialog.
                    isInitializeClutterPressed = false;
                    activity.runOnUiThread(bgcDialog::show);
                }
            }
        }
    };

    /**
     * Method used to set initial values in the UI.
     *
     */
    public void initUi() {
        SpeedLaneBxxRadar speedLaneBxxRadar =
                SpeedLaneOperations.getInstance().getRadarReference();
        try {
            // TC is held in seconds and masked to read as unsigned; e.g. 125 is shown as 2 minutes
            // and 5 seconds.
            int tc = speedLaneBxxRadar.getVariableData("TC") & 0xffff;
            int unitIndex = speedLaneBxxRadar.getRadarUnitsIndex();
            spUnitsSelect.setSelection(unitIndex);
            etMinutes.setText(String.valueOf(tc / 60));
            etSeconds.setText(String.valueOf(tc % 60));
        } catch (Exception pException) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity)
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

    private void validateAndUpdateTcValue() {
        int updatedTcValue;
        try {
            // Both texts are parsed on each call; an empty or non-numeric field throws
            // NumberFormatException and is reported with the generic invalid-values message.
            updatedTcValue = (Integer.parseInt(String.valueOf(etMinutes.getText())) * 60)
                    + (Integer.parseInt(String.valueOf(etSeconds.getText())));
            // Checks run in order and only the first failing one is shown: minutes over 1000, then
            // seconds over 59, then a total of zero; e.g. 2 and 5 pass and store TC 125, while 0
            // and 0 fail the last check.
            if (Integer.parseInt(String.valueOf(etMinutes.getText())) > 1000) {
                configurationOperations.setErrorInDetectionAndUnits(true);
                tcErrorMessage.setVisibility(View.VISIBLE);
                tcErrorMessage.setText(
                        getString(R.string.tc_minutes_should_not_be_greater_than, 1000));
            } else if (Integer.parseInt(String.valueOf(etSeconds.getText())) > 59) {
                configurationOperations.setErrorInDetectionAndUnits(true);
                tcErrorMessage.setVisibility(View.VISIBLE);
                tcErrorMessage.setText(
                        getString(R.string.tc_seconds_should_not_be_greater_than, 59));
            } else if (updatedTcValue == 0) {
                configurationOperations.setErrorInDetectionAndUnits(true);
                tcErrorMessage.setVisibility(View.VISIBLE);
                tcErrorMessage.setText(
                        getString(R.string.tc_value_should_be_greater_than, 0));
            } else {
                configurationOperations.setErrorInDetectionAndUnits(false);
                tcErrorMessage.setVisibility(View.GONE);
                // setUpdatedData is reached only when every check passes; on any error the tab's
                // error flag is set and no TC is written.
                configurationOperations.setUpdatedData("TC", (short) updatedTcValue);
            }
        } catch (NumberFormatException numberFormatException) {
            configurationOperations.setErrorInDetectionAndUnits(true);
            tcErrorMessage.setVisibility(View.VISIBLE);
            tcErrorMessage.setText(R.string.set_valid_values);
        }
    }
}
