/*
 * Form for adding or editing a radar reached over TCP/IP, identified by host address and port.
 * When launched with the address and port of a stored radar, it fills the fields from that record
 * and remembers the original address and port. A save that changes either one then removes the old
 * record first. The Set button stays disabled until every field passes validation, which is re-run
 * after each text change. Remove deletes the remembered record and is hidden when no address was
 * passed.
 */
package com.prilavan.radarsync;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.model.RadarConfig;

public class ModifyRemoteRadarActivity extends AppCompatActivity {
    public static final String EXTRA_RADAR_ADDRESS = "radarAddress";
    public static final String EXTRA_RADAR_PORT_NUMBER = "portNumber";

    /**
     * 1 << 9 is 512. It is returned as the result code after a successful save. Cancel returns
     * RESULT_CANCELED, so callers should compare against this constant rather than RESULT_OK.
     */
    public static final int SET_OK_RESULT_CODE = 1 << 9;

    /**
     * Stays null for a new radar. mPreviousPortNumber is only meaningful while this is non-null.
     */
    private String mPreviousAddress = null;     //Storing the value of previously selected address to handle address/IP change
    private int mPreviousPortNumber;
    private EditText mAliasEditText, mHostnameEditText, mPortNumberEditText, mTimeoutEditText;
    private Button removeButton, cancel,mSetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_remote_radar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initUI();

        String selectedRadarAddress = null;

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            selectedRadarAddress = extras.getString(EXTRA_RADAR_ADDRESS);
            // getInt gives 0 when the port extra is absent, so the lookup then uses port 0.
            int selectedRadarPortNumber = extras.getInt(EXTRA_RADAR_PORT_NUMBER);
            if (selectedRadarAddress != null) {   //if the selected an already added radar we need to retrieve that radar's config data
                RadarConfig existingRadar = DataManager.getInstance().getRadarByAddress(selectedRadarAddress, selectedRadarPortNumber);
                if (existingRadar != null) {
                    mPreviousAddress = existingRadar.getAddress(); //store the previous/existing address
                    mPreviousPortNumber = existingRadar.getPortNumber(); //store the previous/existing port number
                    //display the previous values
                    mAliasEditText.setText(existingRadar.getAlias());
                    mHostnameEditText.setText(existingRadar.getAddress());
                    mPortNumberEditText.setText(String.valueOf(existingRadar.getPortNumber()));
                    mTimeoutEditText.setText(String.valueOf(existingRadar.getTimeout()));
                }
            }
        }

        // Closes right away without waiting for the removal callback. The button stays visible
        // when an address was passed but no stored record matched, and in that case
        // mPreviousAddress is still null.
        removeButton.setOnClickListener((view) -> {
            removeRemoteRadarSetup();
            finish();
        });
        mSetButton.setOnClickListener((view) -> {
            if (setRemoteRadarSetup()) {
                setResult(SET_OK_RESULT_CODE);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.toast_error_in_complete_the_operation), Toast.LENGTH_SHORT).show();
            }
        });

        // Watchers are added after the fields were prefilled, so the prefill triggers no
        // validation.
        addFieldWatcher(mAliasEditText);
        addFieldWatcher(mHostnameEditText);
        addFieldWatcher(mPortNumberEditText);
        addFieldWatcher(mTimeoutEditText);

        if (selectedRadarAddress == null) {
            removeButton.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(view -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        // Starts disabled even when the prefilled values are valid. The first edit to any field
        // re-runs isSetupValid, which can enable it.
        mSetButton.setEnabled(false);
    }

    private void initUI() {
        mAliasEditText = findViewById(R.id.aliasEditText);
        mHostnameEditText = findViewById(R.id.hostnameEditText);
        mPortNumberEditText = findViewById(R.id.portNumberEditText);
        mTimeoutEditText = findViewById(R.id.timeoutEditText);

        removeButton = findViewById(R.id.removeButton);
        cancel = findViewById(R.id.cancelButton);
        mSetButton = findViewById(R.id.setButton);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //Sets the remote radar setup
    private boolean setRemoteRadarSetup() {
        // Port and timeout are parsed after trimming. A parse failure is the only false result,
        // and it leads the Set handler to show the error toast. The new config uses the alias as
        // both name and alias.
        boolean setupSuccessful = false;
        DataManager dataManager = DataManager.getInstance();

        //Parse port number and timeout, and return false if error
        int portNumber;
        int timeout;
        try {
            portNumber = Integer.parseInt(mPortNumberEditText.getText().toString().trim());
            timeout = Integer.parseInt(mTimeoutEditText.getText().toString().trim());
        } catch(NumberFormatException e) {
            return false;
        }

        //Create a temporary radar configuration with the new entered settings
        RadarConfig radar = new RadarConfig(mAliasEditText.getText().toString(),
                mAliasEditText.getText().toString(),
                mHostnameEditText.getText().toString().trim(), //Trim white space and remove it from hostname
                portNumber,
                false,
                ConnectionTypeEnum.TCPIP,
                timeout);

        //If the previous address was different than the new one, then you must have changed the IP or port number
        //delete the previous radar at the address, then save the new one
        if(mPreviousAddress != null &&
                (!mPreviousAddress.equalsIgnoreCase(radar.getAddress()) || mPreviousPortNumber != radar.getPortNumber())) {
            dataManager.removeRadar(mPreviousAddress, mPreviousPortNumber, (isRemoved) -> {
                dataManager.saveRadar(radar);
            });
        }
        else {
            // Same address and port as before, or a new radar: a missing record is saved as built.
            // An existing record keeps its stored name, and all other fields take the entered
            // values.
            if(dataManager.getRadarByAddress(radar.getAddress(), radar.getPortNumber()) == null){
                dataManager.saveRadar(radar);
            }
            else {
                //Only update radar with name unchanged
                RadarConfig existingRadar = dataManager.getRadarByAddress(radar.getAddress(), radar.getPortNumber());
                RadarConfig modifiedRadar = new RadarConfig(existingRadar.getName(),
                        mAliasEditText.getText().toString(),
                        mHostnameEditText.getText().toString(),
                        portNumber,
                        false,
                        ConnectionTypeEnum.TCPIP,
                        timeout);
                dataManager.saveRadar(modifiedRadar);
            }
        }
        setupSuccessful = true;
        return setupSuccessful;
    }

    private void removeRemoteRadarSetup() {
        DataManager dataManager = DataManager.getInstance();
        // Removes by the remembered address and port. The empty callback means the outcome of the
        // removal is not used.
        dataManager.removeRadar(mPreviousAddress, mPreviousPortNumber, (isRemoved) -> {
        });
    }

    //Adds a text changed watcher to each parameter
    protected void addFieldWatcher(EditText textbox) {
        // Every field gets the same watcher, so any edit re-validates the whole form. Validation
        // also sets or clears the error text on the port and timeout fields.
        textbox.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                mSetButton.setEnabled(isSetupValid());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private final boolean isValidName(CharSequence target) {
        // Rejects null, empty and whitespace-only text. For example, "  " trims to empty and
        // fails.
        return (target != null && !TextUtils.isEmpty(target.toString().trim()));
    }

    private boolean isValidTimeOut(EditText param, String value) {
        // Accepts whole numbers from 1 to 30000. For example, 0, -5, 30001, "abc" or a value
        // beyond int range set the error text and return false. Empty input returns false without
        // setting an error. The single | evaluates both sides and gives the same result as ||
        // here.
        if (value != null && !TextUtils.isEmpty(value)) {
            try {
                long valueToInt = Integer.parseInt(value);
                if (valueToInt > 30000 | valueToInt <= 0) {
                    param.setError(getString(R.string.error_inavlid_timeout, 1, 30000));
                    return false;
                }
            } catch (NumberFormatException e) {
                param.setError(getString(R.string.error_inavlid_timeout, 1, 30000));
                return false;
            }
            param.setError(null);
            return true;
        } else {
            return false;
        }
    }

        //This sets the error value on the parameter text boxes if any errors
    private boolean isValidPortNumber(EditText param, String value) {
        //Initial Setup check
        if (value != null && !TextUtils.isEmpty(value)) {
            //Integer check
            try {
                // Accepts 1 to 65535, the TCP port range. For example, 0 or 70000 sets the error
                // and 502 clears it. Input beyond int range throws and takes the same error path.
                long valueToInt = Integer.parseInt(value);
                if (valueToInt < 1 || valueToInt > 65535) {
                    param.setError(getString(R.string.error_invalid_port_number, 1, 65535));
                    return false;
                }
            } catch (NumberFormatException e) {
                param.setError(getString(R.string.error_invalid_port_number, 1, 65535));
                return false;
            }
            param.setError(null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks alias, hostname, port and timeout in that order and stops at the first failure.
     * Fields after it are not checked and keep whatever error text they were already showing.
     */
    private boolean isSetupValid() {
        if (!isValidName(mAliasEditText.getText().toString())) {
            return false;
        } else if (!isValidName(mHostnameEditText.getText().toString())) {
            return false;
        } else if (!isValidPortNumber(mPortNumberEditText, mPortNumberEditText.getText().toString())) {
            return false;
        } else if (!isValidTimeOut(mTimeoutEditText, mTimeoutEditText.getText().toString())) {
            return false;
        }
        return true;
    }

}
