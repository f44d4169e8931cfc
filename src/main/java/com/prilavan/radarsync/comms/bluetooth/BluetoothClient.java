/*
 * Opens an RFCOMM Bluetooth link to the radar whose address comes from the config, behind the
 * shared device-socket interface. The constructor only builds the socket, and connect() must
 * succeed before the streams are read or written. If socket creation throws, the socket stays
 * null, so connect() and close() do nothing and both stream getters return null.
 */
package com.prilavan.radarsync.comms.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.prilavan.radarsync.comms.IDeviceSocket;
import com.prilavan.radarsync.model.RadarConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothClient implements IDeviceSocket {
    private static final String TAG = BluetoothClient.class.getSimpleName();
    private static final UUID HR_UUID_SECURE = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final UUID HR_UUID_INSECURE = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private final BluetoothSocket mSocket;
    private final BluetoothAdapter mAdapter;

    /**
     * The secure flag picks an authenticated, encrypted RFCOMM socket or one that skips those
     * checks. Creation errors, including a SecurityException for a missing Bluetooth permission,
     * are only logged.
     */
    public BluetoothClient(RadarConfig radarConfig, boolean secure) {
        BluetoothSocket tmp = null;
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        String socketType = secure ? "Secure" : "Insecure";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice radar = bluetoothAdapter.getRemoteDevice(radarConfig.getAddress());
            if (secure) {
                tmp = radar.createRfcommSocketToServiceRecord(HR_UUID_SECURE);
            } else {
                tmp = radar.createInsecureRfcommSocketToServiceRecord(HR_UUID_INSECURE);
            }
        } catch (IOException |SecurityException e) {
            Log.e(TAG, "Socket Type: " + socketType + "create() failed", e);
        }
        // Going through tmp lets the final field be assigned exactly once on both the success and
        // the failure path.
        mSocket = tmp;

    }
    public InputStream getInputStream() throws IOException {
        if (mSocket != null) {
            return mSocket.getInputStream();
        }
        return null;
    }

    public OutputStream getOutputStream() throws IOException {
        if (mSocket != null) {
            return mSocket.getOutputStream();
        }
        return null;
    }

    public void connect() throws IOException {
        if (mSocket != null) {
            try {
                // Discovery is cancelled first because an active scan slows connecting. connect()
                // then blocks until the link is up or throws IOException, while a
                // SecurityException is only logged and the method returns normally.
                mAdapter.cancelDiscovery();
                mSocket.connect();
            } catch (SecurityException e) {
                Log.d(TAG, "connect: " + e);
            }
        }
    }

    public void close() throws IOException {
        if (mSocket != null) {
            mSocket.close();
        }
    }
}
