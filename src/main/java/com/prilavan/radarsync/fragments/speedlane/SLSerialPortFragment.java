/*
 * Edits the radar's primary serial port: interface type (RS-232, four-wire RS-422, two-wire
 * RS-485), RTS/CTS flow control, bus termination and baud rate. On first creation the controls are
 * loaded from the shared radar model; after recreation they come from the saved bundle. Listeners
 * attached after that loading push each user change to the configuration controller, with flow
 * control applied only while RS-232 is checked and termination only while RS-422 or RS-485 is
 * checked. When the radar does not support configuring the port, the panel is disabled and shown
 * as RS-232 with both options off.
 */
package com.prilavan.radarsync.fragments.speedlane;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.controllers.ConfigurationOperations;
import com.prilavan.radarsync.controllers.SpeedLaneOperations;
import com.prilavan.radarsync.helpers.Utils;
import com.prilavan.radarsync.model.radars.SpeedLaneBxxRadar;

import java.util.ArrayList;
import java.util.List;

public class SLSerialPortFragment extends Fragment {

    private RadioGroup rgSerialInterface;
    private CheckBox cbEnableRtsCts, cbEnableRS485Term;
    private ConstraintLayout clSerialInterface;
    private Spinner spBaudRates;
    private SpeedLaneBxxRadar mRadar;
    private ConfigurationOperations configurationOperations;

    //Bundle Values
    private final String CB_ENABLE_RTS_CTS_VALUE = "cbEnableRtsCtsValue";
    private final String CB_ENABLE_RS485_VALUE = "cbEnableRS485Value";
    private final String RG_SERIAL_INTERFACE_VALUE = "rgNumberOfClassesSelectedValue";
    private final String BAUD_RATE_INDEX_VALUE = "baudRateIndexValue";

    //Serial Interface options
    private final int RB_RS_232_value = 2;
    /**
     * Codes written to the bundle in place of radio button view ids; onSaveInstanceState maps ids
     * to these codes and onCreateView maps them back.
     */
    private final int RB_RS_422_value = 3;
    private final int RB_RS_485_value = 4;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sl_serial_port, container, false);
        // Views must be looked up before either restore path writes into them.
        initialiseUiComponents(view);
        mRadar = SpeedLaneOperations.getInstance().getRadarReference();
        configurationOperations = ConfigurationOperations.getInstance();
        if(savedInstanceState != null) {
            // Support is checked on the live radar, not the bundle; onSaveInstanceState writes the
            // serial keys only when supported, so the unsupported branch sets fixed defaults
            // instead.
            if (mRadar.isSW_RS232RS485CfgSupported()) {
                // The spinner needs its items before setSelection can pick the saved position.
                initialiseBaudRatesDropDown();
                int baudRateIndexValue = savedInstanceState.getInt(BAUD_RATE_INDEX_VALUE, 999);
                spBaudRates.setSelection(baudRateIndexValue);
                cbEnableRtsCts.setChecked(savedInstanceState.getBoolean(CB_ENABLE_RTS_CTS_VALUE, false));
                cbEnableRS485Term.setChecked(savedInstanceState.getBoolean(CB_ENABLE_RS485_VALUE, false));
                // A missing key gives 0, which matches none of the codes, so no button is checked
                // here.
                int radioButtonCheckedIndex = savedInstanceState.getInt(RG_SERIAL_INTERFACE_VALUE, 0);
                switch (radioButtonCheckedIndex) {
                    case RB_RS_232_value:
                        rgSerialInterface.check(R.id.rb_rs232);
                        break;
                    case RB_RS_422_value:
                        rgSerialInterface.check(R.id.rb_rs422_4_wire_full_duplex);
                        break;
                    case RB_RS_485_value:
                        rgSerialInterface.check(R.id.rb_rs485_2_wire_half_duplex);
                        break;

                }
            } else {
                Utils.setViewAndChildrenEnabled(clSerialInterface, false);
                rgSerialInterface.check(R.id.rb_rs232);
                cbEnableRtsCts.setChecked(false);
                cbEnableRS485Term.setChecked(false);
            }

        } else {
            loadValueToUi();
        }

        // Attached only after loading, so the check and setChecked calls above do not send values
        // back to the radar.
        rgSerialInterface.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (checkedId == R.id.rb_rs232) {
                this.configurationOperations.setPriSerialRS232En(true);
            } else if (checkedId == R.id.rb_rs485_2_wire_half_duplex) {
                this.configurationOperations.setPriSerialRS485HalfDuplexEn(true);
            } else {
                this.configurationOperations.setPriSerialRS422FullDuplexEn(true);
            }
            //Reapply the RTS/CTS and termination settings for the selected interface
            setPriSerialRS232FlowControlEnable(cbEnableRtsCts.isChecked(), checkedId);
            setPriSerialRS485TermEnable(cbEnableRS485Term.isChecked(), checkedId);
        });

        // Passes the currently checked interface so the termination change is filtered by it.
        cbEnableRS485Term.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> setPriSerialRS485TermEnable(isChecked, rgSerialInterface.getCheckedRadioButtonId()));

        cbEnableRtsCts.setOnCheckedChangeListener((buttonView, isChecked) -> setPriSerialRS232FlowControlEnable(isChecked, rgSerialInterface.getCheckedRadioButtonId()));

        spBaudRates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // A Spinner can report a selection after layout even when it was set by code,
                    // so the value is sent only if it differs from the radar's current rate; with
                    // the radar at 115200, selecting "115200" writes nothing and selecting "9600"
                    // calls setBaudRatePri(9600).
                    if(!((String.valueOf(mRadar.getBaudRatePRI())).equals(spBaudRates.getSelectedItem().toString()))) {
                        SLSerialPortFragment.this.configurationOperations.setBaudRatePri(Integer.parseInt(spBaudRates.getSelectedItem().toString()));
                    }
                } catch (Exception e) {
                    //Discard error
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // When not supported nothing is saved, and restore takes the unsupported branch.
        if (mRadar.isSW_RS232RS485CfgSupported()) {
            outState.putBoolean(CB_ENABLE_RTS_CTS_VALUE, cbEnableRtsCts.isChecked());
            outState.putBoolean(CB_ENABLE_RS485_VALUE, cbEnableRS485Term.isChecked());
            // If no button is checked no interface code is written, and restore then reads 0.
            int radioButtonIndex = rgSerialInterface.getCheckedRadioButtonId();
            if (radioButtonIndex == R.id.rb_rs232) {
                outState.putInt(RG_SERIAL_INTERFACE_VALUE, RB_RS_232_value);
            } else if (radioButtonIndex == R.id.rb_rs422_4_wire_full_duplex) {
                outState.putInt(RG_SERIAL_INTERFACE_VALUE, RB_RS_422_value);
            } else if (radioButtonIndex == R.id.rb_rs485_2_wire_half_duplex) {
                outState.putInt(RG_SERIAL_INTERFACE_VALUE, RB_RS_485_value);
            }
            outState.putInt(BAUD_RATE_INDEX_VALUE, spBaudRates.getSelectedItemPosition());
        }
        super.onSaveInstanceState(outState);
    }

    private void initialiseUiComponents(View view) {
        rgSerialInterface = view.findViewById(R.id.rg_serial_interface);
        cbEnableRtsCts = view.findViewById(R.id.cb_enable_rts_cts);
        cbEnableRS485Term = view.findViewById(R.id.cb_enable_rs485_rs422);
        clSerialInterface = view.findViewById(R.id.cl_serial_interface);
        spBaudRates = view.findViewById(R.id.sp_baud_rate);
    }

    private void loadValueToUi() {
        try {
            //Check if its supported or not
            if (mRadar.isSW_RS232RS485CfgSupported()) {
                //Unlock the serial interface layout
                Utils.setViewAndChildrenEnabled(clSerialInterface, true);
                initialiseBaudRatesDropDown();

                // Looks up the radar's rate in the supported list to get the spinner position;
                // with supported rates 9600, 19200 and 115200 and the radar at 19200, position 1
                // is selected. A rate not in the list leaves the spinner on its first item.
                int baud_rate_pri = mRadar.getBaudRatePRI();
                int[] supportedBaudRates = mRadar.supportedBaudRates();
                for (int i = 0; i < mRadar.supportedBaudRates().length; i++) {
                    if (supportedBaudRates[i] == baud_rate_pri) {
                        spBaudRates.setSelection(i);
                        break;
                    }
                }

                // A RadioGroup keeps one button checked, so if several flags are set the later
                // check wins: RS-485 over RS-422 over RS-232.
                if (mRadar.priSerialRS232En()) {
                    rgSerialInterface.check(R.id.rb_rs232);
                }
                if (mRadar.priSerialRS422FullDuplexEn()) {
                    rgSerialInterface.check(R.id.rb_rs422_4_wire_full_duplex);
                }
                if (mRadar.priSerialRS485HalfDuplexEn()) {
                    rgSerialInterface.check(R.id.rb_rs485_2_wire_half_duplex);
                }

                cbEnableRtsCts.setChecked(mRadar.priSerialRS232FlowControlEnable());
                cbEnableRS485Term.setChecked(mRadar.priSerialRS485TermEnable());

            } else {
                // Disables the layout and its children so the user cannot change a port the radar
                // cannot configure.
                Utils.setViewAndChildrenEnabled(clSerialInterface, false);
                rgSerialInterface.check(R.id.rb_rs232);
                cbEnableRtsCts.setChecked(false);
                cbEnableRS485Term.setChecked(false);
            }
        } catch (Exception e) {
            // Any exception while reading the radar shows a non-cancelable alert; controls set
            // before the failure keep their values.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.alert)
                        .setMessage(R.string.cannot_initialise_ui)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .create().show();
            }
        }
    }

    /**
     * Turning termination on is forwarded only when RS-485 or RS-422 is checked, so with RS-232
     * checked the request is dropped; turning it off is forwarded whatever the interface.
     */
    private void setPriSerialRS485TermEnable(boolean enableRsCts, int checkedRadioButtonId) {
        //If its enabled
        if (enableRsCts) {
            //Required so that this can only be enabled for RS422 or RS485 2 wire half duplex
            if ((checkedRadioButtonId == R.id.rb_rs485_2_wire_half_duplex)                                             //RB_RS_485_value
                    || (checkedRadioButtonId == R.id.rb_rs422_4_wire_full_duplex)) {                                   //RB_RS_422_value
                this.configurationOperations.setPriSerialRS485TermEnable(true);
            }
        } else {
            this.configurationOperations.setPriSerialRS485TermEnable(false);
        }
    }

    /**
     * Turning flow control on is forwarded only when RS-232 is checked; turning it off is
     * forwarded whatever the interface, so switching to RS-422 or RS-485 with the box ticked sends
     * nothing for it.
     */
    private void setPriSerialRS232FlowControlEnable(boolean enableRts, int checkedRadioButtonId) {
        //If its enabled
        if (enableRts) {
            //Required so that this can only be enabled for RS232
            if ((checkedRadioButtonId == R.id.rb_rs232)) {                                                                 //RB_RS_232_value
                this.configurationOperations.setPriSerialRS232FlowControlEnable(true);
            }
        } else {
            this.configurationOperations.setPriSerialRS232FlowControlEnable(false);
        }
    }

    /**
     * Items are the supported rates as strings in array order, so a spinner position equals an
     * index into supportedBaudRates, which loadValueToUi and the saved position depend on. Without
     * an activity no adapter is set.
     */
    private void initialiseBaudRatesDropDown() {
        int[] supportedBaudRates = mRadar.supportedBaudRates();
        List<String> baudRates = new ArrayList<>();
        for (int baudRate : supportedBaudRates) {
            baudRates.add(String.valueOf(baudRate));
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, baudRates);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spBaudRates.setAdapter(arrayAdapter);
        }
    }
}
