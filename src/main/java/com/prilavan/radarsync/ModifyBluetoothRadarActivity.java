/*
 * Screen for editing a paired Bluetooth radar. It reads the device name and address from the
 * launching intent, shows any stored alias, and lets the user save or clear that alias or unpair
 * the device. Records are looked up and saved through the shared DataManager, always keyed by the
 * address with port 0. Saving non-empty text creates the record if none exists. Saving empty text
 * only nulls the alias of an existing record. Every button except Clear closes the screen.
 */
package com.prilavan.radarsync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.model.RadarConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class ModifyBluetoothRadarActivity extends AppCompatActivity {
    /**
     * Intent extra keys. The address is what matches a stored record and a bonded device. The name
     * is optional and falls back to the stored radar's name.
     */
    public static final String EXTRA_RADAR_ADDRESS = "radarAddress";


    public static final String EXTRA_DEVICE_NAME = "deviceName";
    private static final String TAG =
            ModifyBluetoothRadarActivity.class.getSimpleName();


    /**
     * Both stay null when the intent carries no extras.
     */
    private String mDeviceName, mRadarAddress;
    private EditText mAliasEditText;
    private Button mOkayButton, unpairButton,clearButton, cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_modify_bluetooth);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Must run before the listeners below are attached, since it assigns the button fields
        // they use.
        initGui();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mDeviceName = extras.getString(EXTRA_DEVICE_NAME);
            mRadarAddress = extras.getString(EXTRA_RADAR_ADDRESS);
        }
        mAliasEditText = findViewById(R.id.aliasEditText);

        if(mRadarAddress != null) {   //if the selected an already added radar
            // Bluetooth radars are stored with port 0, so that is the lookup key here, in
            // setRadarAlias and in removeRadarAlias.
            RadarConfig existingRadar = DataManager.getInstance().getRadarByAddress(mRadarAddress,0);
            if(existingRadar != null) {
                if(mDeviceName == null) // possibility that mDeviceName is empty, if we selected from the list
                    mDeviceName = existingRadar.getName();

                String alias = existingRadar.getAlias(); //get the alias - "friendly name" that the user named it in the app
                mAliasEditText.setText(alias); //set the text combo box with the name, so the user can change it
            }
        }

        mOkayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //check if the edittext has anything
                if(mAliasEditText.getText().length() > 0)
                    setRadarAlias(); //set the radar alias - 'friendly name'
                else
                    removeRadarAlias(); //if the edittext is empty, remove the radar alias

                finish();
            }
        });
        unpairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unpairDevice(); //unpair the device from android Bluetooth

                // Closes 500 ms later on the main thread's looper, whether or not unpairing
                // succeeded. The result of unpairDevice is not used.
                new Handler().postDelayed(() -> finish(),500); //finish the activity after a delay
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //clear the textbox entry
                mAliasEditText.setText("");
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }//onCreate

    private void initGui(){
        unpairButton = findViewById(R.id.unpairButton);
        mOkayButton = findViewById(R.id.okayButton);
        clearButton = findViewById(R.id.clearButton);
        cancelButton = findViewById(R.id.cancelButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }   //onOptionsItemSelected

    /**
     * Looks for a bonded device whose address equals mRadarAddress and invokes its removeBond
     * method through reflection. Reflection failures are only logged at debug level. It returns
     * false, and logs an error, when no bonded device matched or the invocation threw. A true
     * result means removeBond was called, and the toast is shown at that point.
     */
    private boolean unpairDevice() {
        boolean success = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        for(BluetoothDevice device : pairedDevices){
            if(device.getAddress().equals(mRadarAddress))  {
                try {
                    Method m = device.getClass().getMethod("removeBond", (Class[]) null);
                    m.invoke(device, (Object[]) null);
                    Toast.makeText(this,"Unpairing " + mRadarAddress,Toast.LENGTH_SHORT).show();
                    success = true;
                } catch (SecurityException | IllegalAccessException | NoSuchMethodException
                        | InvocationTargetException e) {
                    Log.d(TAG,"unpairDevice: " + e.getMessage());
                }
            }
        }
        if(!success) {
            Log.e(TAG,"Failed to unpair Bluetooth device: " + mRadarAddress);
        }
        return success;
    }

    /**
     * When no record exists for the address, it creates a Bluetooth record with port 0, a false
     * flag and a timeout of 1500. Otherwise it overwrites name, alias, address, connection type
     * and timeout on the stored record and saves it again. Any other settings on that record are
     * kept.
     */
    private void setRadarAlias(){
        DataManager dataManager = DataManager.getInstance();
        RadarConfig selectedRadar = dataManager.getRadarByAddress(mRadarAddress,0);
        //if that radarSetup was not already stored, under it's respective units setup key
        if(selectedRadar == null) {
            RadarConfig customRadar = new RadarConfig(mDeviceName,
                    mAliasEditText.getText().toString(),
                    mRadarAddress,
                    0,
                    false,
                    ConnectionTypeEnum.BLUETOOTH,
                    1500);
            dataManager.saveRadar(customRadar);             //save radar setup
        } else {    //this bluetooth address was already saved, update the setup
            selectedRadar.setName(mDeviceName);
            selectedRadar.setAlias(mAliasEditText.getText().toString());
            selectedRadar.setAddress(mRadarAddress);
            selectedRadar.setConnectionType(ConnectionTypeEnum.BLUETOOTH);
            selectedRadar.setTimeout(1500);
            dataManager.saveRadar(selectedRadar);  //update the radar setup
        }
    }   //setRadarAlias

    /**
     * Does nothing when no record exists for the address, so an empty alias on a device that was
     * never saved stores nothing.
     */
    private void removeRadarAlias(){
        DataManager dataManager = DataManager.getInstance();
        RadarConfig selectedRadar = dataManager.getRadarByAddress(mRadarAddress,0);

        if(selectedRadar != null)                       //radar was already stored
        {
            selectedRadar.setAlias(null);            //remove the Alias
            dataManager.saveRadar(selectedRadar);   //update the radar setup
        }
    }
}
