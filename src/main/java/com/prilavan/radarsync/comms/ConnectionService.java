package com.prilavan.radarsync.comms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.bootloader.ManageBootloader;
import com.prilavan.radarsync.comms.bluetooth.BluetoothClient;
import com.prilavan.radarsync.comms.tcpip.TcpClient;
import com.prilavan.radarsync.comms.utils.DataManager;
import com.prilavan.radarsync.messages.RadarInfoRequest;
import com.prilavan.radarsync.model.RadarConfig;
import com.prilavan.radarsync.model.RadarInfo;
import com.prilavan.radarsync.model.RadarType;
import com.prilavan.radarsync.model.RadarTypeEnum;
import com.prilavan.radarsync.model.radars.RadarManager;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Runs one connection at a time: a ConnectThread attempts the link and ping, then a
 * ConnectedThread keeps it open; state changes go to the UI handler.
 */
public class ConnectionService {
    private static final String TAG = "ConnectionService";

    // Member fields
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private ConnectionStateEnum mState;
    private ConnectionTypeEnum mCurrentConnectionType;
    private String mCurrentDeviceAddress;
    private String mCurrentDeviceName;

    private int mCurrentDeviceTimeout = -1;
    private boolean isSerial = false;
    private boolean isTCP = false;

    /**
     * Package-private, unlike the other fields.
     */
    int mCurrentPortNumber = 0;
    private static final int NUM_CONNECT_ATTEMPTS = 3;

    private final Context mContext;
    private RadarConfig currentRadarConfig;


    /**
     * Constructor. Prepares a new connection session.
     *
     * @param context The UI Activity Context
     * @param handler A Handler to send messages back to the UI Activity
     */
    public ConnectionService(Context context, Handler handler) {
        mContext = context;
        mState = ConnectionStateEnum.STATE_NONE;
        mHandler = handler;
    }

    /**
     * Set the current state of the connection
     *
     * @param state The new connection state
     */
    public synchronized void setState(ConnectionStateEnum state) {
        Log.d(TAG, "setState() " + mState + " -> " + state);
        mState = state;

        // Returning to STATE_NONE forgets the current device so a later connect to the same
        // address is not short-circuited.
        if (state == ConnectionStateEnum.STATE_NONE) {
            mCurrentConnectionType = ConnectionTypeEnum.UNDEFINED;
            mCurrentDeviceAddress = null;
            mCurrentDeviceName = null;
            mCurrentDeviceTimeout = -1;
        }
        // Give the new state to the Handler so the UI Activity can update
        mHandler.obtainMessage(Constants.MESSAGE_STATE_CHANGE, state.getValue(), -1).sendToTarget();
    }

    /**
     * Return the current connection state.
     */
    public synchronized ConnectionStateEnum getState() {
        return mState;
    }

    /**
     * Return the handler
     */
    public synchronized Handler getHandler() {
        return mHandler;
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     *
     * @param radarConfig The radar to connect
     */
    public synchronized void connect(RadarConfig radarConfig) {

        // Check if we are already connected to current device
        // Send back to display even if not connected
        if ((getState() != ConnectionStateEnum.STATE_NONE) &&
                (radarConfig.getAddress().equals(mCurrentDeviceAddress))) {
            sendConnectedMsgToHandler(radarConfig);
            return;
        }

        // Cancel any thread attempting to make a connection
        if ((mState == ConnectionStateEnum.STATE_CONNECTING) || (mState == ConnectionStateEnum.STATE_PINGING)) {
            if (mConnectThread != null) {
                mConnectThread.cancel(true);
                mConnectThread = null;
            }
        }

        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        // Start the thread to connect with the given device
        Log.d(TAG, "connect to: " + radarConfig.getName());
        // The socket is built in the constructor, so the connection type must be BLUETOOTH or
        // TCPIP or doInBackground meets a null socket.
        mConnectThread = new ConnectThread(radarConfig, radarConfig.isConnectSecured());
        // The thread pool executor lets this attempt run alongside other async tasks instead of
        // queuing behind them.
        mConnectThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mCurrentDeviceName = radarConfig.getName();
        setState(ConnectionStateEnum.STATE_CONNECTING);
    }

    /**
     * Start the ConnectedThread to begin managing a device connection
     *
     * @param socket The socket on which the connection was made
     */
    public synchronized void connected(IDeviceSocket socket, String socketType, RadarConfig radarConfig) {
        Log.d(TAG, "connected, Socket Type:" + socketType);

        // Cancel any thread currently running a connection
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        // Start the thread to manage the connection and perform transmissions
        currentRadarConfig = radarConfig;
        mConnectedThread = new ConnectedThread(this, socket, radarConfig);
        mConnectedThread.start();

    }

    /**
     * This thread runs while attempting to make an outgoing connection
     * with a device. It runs straight through; the connection either
     * succeeds or fails.
     * Device MUST implement HR ping message.
     */
    private class ConnectThread extends AsyncTask<Void, Void, Void> {

        private final RadarConfig mmDevice;
        private final IDeviceSocket mmSocket;
        private String mSocketType;
        private boolean mPingSuccess = false;
        private boolean mContinuePingWait = true;

        public ConnectThread(RadarConfig radarConfig, boolean secure) {
            IDeviceSocket tmp = null;
            mmDevice = radarConfig;
            mSocketType = secure ? "Secure" : "Insecure";

            // Create the socket matching the device's connection type

            if (radarConfig.getConnectionType() == ConnectionTypeEnum.BLUETOOTH) {
                tmp = new BluetoothClient(radarConfig, secure);
            } else if (radarConfig.getConnectionType() == ConnectionTypeEnum.TCPIP) {
                tmp = new TcpClient(radarConfig.getAddress(), radarConfig.getPortNumber(), radarConfig.getTimeout());
            }

            mmSocket = tmp;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.i(TAG, "BEGIN mConnectThread (" + mmDevice.getName() + ")" + " SocketType: " + mSocketType);

            int connectAttempts = 1;
            boolean connected = false;
            while (!connected && !isCancelled()) {
                // Make a connection to the socket
                Log.d(TAG, "Connect attempt " + connectAttempts + " to device " + mmDevice.getName() + "...");
                try {
                    mmSocket.connect();
                    connected = true;
                } catch (IOException e) {

                    Log.d(TAG, "Failed to connect with (" + mmDevice.getName() + ")", e);

                    // With NUM_CONNECT_ATTEMPTS of 3, the third failure brings the counter to 4
                    // and ends the retries.
                    if (++connectAttempts > NUM_CONNECT_ATTEMPTS) {
                        // Close the socket
                        try {
                            mmSocket.close();
                        } catch (IOException e2) {
                            Log.e(TAG, "unable to close() " + mSocketType +
                                    " socket during connection failure", e2);
                        }
                        if (!isCancelled()) {
                            connectionFailed();
                        }
                        return null;
                    }
                }
            }

            if (isCancelled()) {
                return null;
            }

            // Start a connected thread for this radar connection (uses hidden message with timeout)
            setState(ConnectionStateEnum.STATE_PINGING);
            connected(mmSocket, mSocketType, mmDevice);

            // The receiver is registered before the first ping so the reply cannot be missed.
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mRadarInfoReceiver,
                    new IntentFilter("INTENT_HR_NOTIFY_RADAR_INFO"));

            sendPing();
            Date now = new Date();

            int pingAttempts = 0;
            // Polls every 100 ms; the ping is re-sent after each device timeout, twice at most, so
            // with the 1500 ms default the wait is about 4.5 s in all.
            while (!isCancelled() && !mPingSuccess && mContinuePingWait) {

                try {
                    Thread.sleep(100);

                    // If timeout occurs - let's send the ping again
                    long ms = (new Date()).getTime() - now.getTime();
                    // Uses the timeout from DeviceMgr, not this service's own
                    // getCurrentDeviceTimeout.
                    if (!mPingSuccess && ms > DeviceMgr.getInstance().getCurrentDeviceTimeout()) {
                        pingAttempts++;
                        if (pingAttempts > 2) {
                            mContinuePingWait = false;
                        } else {
                            sendPing();
                            now = new Date();
                        }
                    }
                } catch (InterruptedException e) {
                    mContinuePingWait = false;
                }
            }

            // Unregister the broadcast receiver
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mRadarInfoReceiver);

            // Reset the ConnectThread because we're done
            synchronized (ConnectionService.this) {
                if (mConnectThread == this) {
                    mConnectThread = null;
                }
            }

            if (isCancelled()) {
                return null;
            }

            // No reply means the device may be sitting in its bootloader instead of running
            // firmware.
            if (mPingSuccess) {
                pingSuccess(mmDevice);
            } else {
                // Look for the bootloader
                RadarManager.setReconnectingAfterFirmwareUpgrade(false);
                setState(ConnectionStateEnum.STATE_ACQUIRE_BOOTLOADER);
                ManageBootloader.BootloaderResult result = ManageBootloader.findBootLoader(mContext);
                if (result.isFound) {
                    Log.d(TAG, "Found the bootloader, hw version = " + result.hwVerNum);
                    // A placeholder radar of unknown type is built from the hardware version the
                    // bootloader reported.
                    RadarManager.createRadarFromRadarInfo(new RadarInfo(null, new RadarType(RadarTypeEnum.UNKNOWN, result.hwVerNum)));
                    RadarManager.getRadar().setBootLoader(true);
                    setState(ConnectionStateEnum.STATE_BOOTLOADER_ACQUIRED);
                } else {
                    Log.d(TAG, "Failed to find the bootloader");
                    if (!isCancelled()) {
                        connectionFailed();
                    }
                }
            }

            return null;
        }

        /**
         * A write failure or a missing stream ends the ping wait at once instead of waiting for
         * the timeouts.
         */
        private void sendPing() {
            try {
                OutputStream outStream = mmSocket.getOutputStream();
                outStream.write(RadarInfoRequest.packMsg());
            } catch (IOException | NullPointerException e) {
                mContinuePingWait = false;
            }
        }

        /**
         * Any non-empty payload counts as a successful ping; an empty one gives up waiting.
         */
        private BroadcastReceiver mRadarInfoReceiver = new BroadcastReceiver() {
            // When message from radar is received
            @Override
            public void onReceive(Context context, Intent intent) {
                String hex = intent.getStringExtra("EXTRA_HR_NOTE_RADAR_INFO");
                if (hex.length() > 0) {
                    mPingSuccess = true;
                } else {
                    mContinuePingWait = false;
                }
            }
        };

        @Override
        protected void onCancelled() {
            Log.d(TAG, "Connect thread for device (" + mmDevice.getName() + ") cancelled");

            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close() of connect " + mSocketType + " socket failed", e);
            }
        }
    }

    /**
     * Ping was successful, mark the device as connected.
     **/
    private synchronized void pingSuccess(RadarConfig device) {

        // Reset the ConnectThread because we're done
        if (mConnectThread != null) {
            mConnectThread.cancel(true);
            mConnectThread = null;
        }

        //Send connected to device UI
        sendConnectedMsgToHandler(device);

        // Update UI title
        setState(ConnectionStateEnum.STATE_CONNECTED);

        RadarManager.setReconnectingAfterFirmwareUpgrade(false);

        mCurrentConnectionType = device.getConnectionType();
        mCurrentDeviceAddress = device.getAddress();
        mCurrentDeviceName = device.getName();
        mCurrentPortNumber = device.getPortNumber();
        isSerial = (mCurrentConnectionType == ConnectionTypeEnum.BLUETOOTH);
        isTCP = (mCurrentConnectionType == ConnectionTypeEnum.TCPIP);
    }

    public synchronized void disconnect() {
        Log.d(TAG, "disconnect");

        if (mConnectThread != null) {
            mConnectThread.cancel(true);
            mConnectThread = null;
        }

        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }

        setState(ConnectionStateEnum.STATE_NONE);
        RadarManager.releaseRadar();
    }

    public String getCurrentDeviceName() {
        return mCurrentDeviceName;
    }

    public void setCurrentDeviceName(String name) {
        mCurrentDeviceName = name;
    }

    public RadarConfig getCurrentRadarConfig() {
        return currentRadarConfig;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public boolean isTcp() {
        return isTCP;
    }

    public String getCurrentDeviceAddress() {
        return mCurrentDeviceAddress;
    }

    public int getCurrentPortNumber() {
        return mCurrentPortNumber;
    }

    public ConnectionTypeEnum getCurrentConnectionType() {
        return mCurrentConnectionType;
    }

    /**
     * Looks up the timeout from the stored radar once and caches it; a stored value of zero or
     * less yields 1500 ms each call without being cached.
     */
    public int getCurrentDeviceTimeout() {
        if ((mCurrentDeviceTimeout < 0) && (mCurrentDeviceAddress != null)) {
            RadarConfig device = DataManager.getInstance().getRadarByAddress(mCurrentDeviceAddress, mCurrentPortNumber);
            if (device != null) {
                mCurrentDeviceTimeout = device.getTimeout();
            }
        }

        // Fall back to a default timeout in ms without storing it
        if (mCurrentDeviceTimeout <= 0) {
            return 1500;
        }
        return mCurrentDeviceTimeout;
    }

    // Send back to display even if not connected
    private void sendConnectedMsgToHandler(RadarConfig radarConfig) {
        // Send the name of the connected device back to the UI Activity
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", radarConfig.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Dropped silently unless fully connected; the thread reference is copied under the lock and
     * used outside it, so a slow write does not hold the lock.
     */
    public void write(int msgType, byte[] buffer, int timeoutMsec, int retries) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != ConnectionStateEnum.STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(msgType, buffer, timeoutMsec, retries);
    }

    /**
     * We do the same thing as the public write method with the
     * exception of ignoring connection state.
     */
    public void writeIgnoreConnection(int msgType, byte[] buffer, int timeoutMsec, int retries) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            r = mConnectedThread;
        }
        if (r != null) {
            // Perform the write unsynchronized
            r.write(msgType, buffer, timeoutMsec, retries);
        }
    }

    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param out The bytes to write
     * @see ConnectedThread#write(byte[])
     */
    public void write(byte[] out) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != ConnectionStateEnum.STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    public void cancelResponseTimeout(int msgType) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != ConnectionStateEnum.STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.cancelResponseTimeout(msgType);
    }


    /**
     * Get the protocol of the ConnectedThread.
     *
     * @return protocol
     */
    public ConnectedThread.ProtocolType getProtocol() {
        ConnectedThread r;

        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            r = mConnectedThread;
        }
        if (r == null) return ConnectedThread.ProtocolType.PROTOCOL_NONE;
        // Read the protocol unsynchronized
        return r.getProtocol();
    }

    /**
     * Set the protocol of the ConnectedThread.
     *
     * @param protocol the protocol to use
     */
    public void setProtocol(ConnectedThread.ProtocolType protocol) {
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (mState != ConnectionStateEnum.STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        // Change the protocol unsynchronized
        r.setProtocol(protocol);
    }

    /**
     * Bootloader has been released; reset the state.
     */
    public void bootloaderReleased() {
        setState(ConnectionStateEnum.STATE_NONE);
    }

    /**
     * Indicate that the connection attempt failed.
     */
    private void connectionFailed() {
        // Send a failure message back to the Activity
        RadarManager.releaseRadar();
        RadarManager.setReconnectingAfterFirmwareUpgrade(false);
        setState(ConnectionStateEnum.STATE_NONE);
        Message msg = mHandler.obtainMessage(Constants.MESSAGE_CONNECT_FAILED);
        mHandler.sendMessage(msg);
        disconnect();
    }

    /**
     * Indicate that the connection was lost and notify the UI Activity.
     */
    public void connectionLost(RadarConfig radarConfig) {
        RadarManager.releaseRadar();
        setState(ConnectionStateEnum.STATE_NONE);

        // Send the failure message back to the Activity
        Log.d(TAG, "Sending connection lost to device " + radarConfig.getName());

        Message msg = mHandler.obtainMessage(Constants.MESSAGE_CONNECTION_LOST);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", radarConfig.getName());
        msg.setData(bundle);
        mHandler.sendMessage(msg);

        Intent intent = new Intent("connectionLost");
        // Add data to the intent, the name of the device whose connection was lost.
        intent.putExtra("deviceName", radarConfig.getName());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        if (RadarManager.isProgrammingFirmware()) {
            RadarManager.setProgrammingFirmware(false);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "Attempting to reconnect with the device just programmed.", Toast.LENGTH_SHORT).show();
                }
            });
            connect(radarConfig);
        }
    }

    public Date getConnectedTime() {
        ConnectedThread r;
        synchronized (this) {
            if (mState != ConnectionStateEnum.STATE_CONNECTED) return null;
            r = mConnectedThread;
        }

        return r.getConnectedTime();
    }

}
