package com.prilavan.radarsync.comms;

import static com.prilavan.radarsync.comms.HRMsgIds.MSG_ASCII;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_BL_STATUS;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_FILECHUNK;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_FSPAGE;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_FSPAGES;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_LNSTREAM;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_PEAK_TYPE1;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_PEAK_TYPE2;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_QUERY;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_STATUS;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_SYSINFO;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_TEMP;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_TGSTREAM;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_TGSTREAM_PAIR;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_TGSTREAM_SUMM;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_VAR;
import static com.prilavan.radarsync.comms.HRMsgIds.MSG_VIN;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.R;
import com.prilavan.radarsync.handlers.AsciiOobParser;
import com.prilavan.radarsync.handlers.BootloaderStatusParser;
import com.prilavan.radarsync.handlers.FileChunkParser;
import com.prilavan.radarsync.handlers.FsPageParser;
import com.prilavan.radarsync.handlers.GetResponseQueryParser;
import com.prilavan.radarsync.handlers.GetVarParser;
import com.prilavan.radarsync.handlers.IParseMessage;
import com.prilavan.radarsync.handlers.LaneStreamParser;
import com.prilavan.radarsync.handlers.PeakType1Parser;
import com.prilavan.radarsync.handlers.PeakType2Parser;
import com.prilavan.radarsync.handlers.RadarInfoParser;
import com.prilavan.radarsync.handlers.StatusParser;
import com.prilavan.radarsync.handlers.TemperatureParser;
import com.prilavan.radarsync.handlers.TgStreamPairedParser;
import com.prilavan.radarsync.handlers.TgStreamParser;
import com.prilavan.radarsync.handlers.TgStreamSummaryParser;
import com.prilavan.radarsync.handlers.VinParser;
import com.prilavan.radarsync.helpers.StringFormatter;
import com.prilavan.radarsync.model.RadarConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton wrapper around {@link ConnectionService}; comms with the Radar
 * are encapsulated here.
 * <p>
 * Tracks the connection state, forwards writes to the connection service and
 * dispatches received messages to the parser registered for their message id.
 * Interested classes add themselves as a {@link CommsStateListener} to get
 * notified of connection state changes.
 */
public class DeviceMgr
{

    private static final String TAG = "DeviceMgr";

    /**
     * The singleton instance of DeviceMgr
     */
    private static DeviceMgr sInstance;
    /**
     * The connection on which we'll be sending and receiving packets
     */
    private ConnectionService mConnectionService = null;
    /**
     * The list of objects that get notifications of connection state changes
     */
    private List<CommsStateListener> mStateListeners;
    /**
     * The map of message ids to a class to parse the payload for that message
     */
    private Map<Byte, IParseMessage> mMsgMap = new HashMap<>();

    /**
     * Singleton constructor
     */
    private DeviceMgr(Context context)
    {
        // Held for the life of the singleton and passed to every parser and to
        // LocalBroadcastManager, so an Activity passed to initInstance stays referenced.
        mContext = context;
        // Copy-on-write so a listener may add or remove itself from inside a callback without
        // breaking the loop that is notifying it.
        mStateListeners = new CopyOnWriteArrayList<>();
        // The connection service posts its events to mHandler, so messages are parsed and
        // listeners called on the looper that owns mHandler.
        mConnectionService = new ConnectionService(context, mHandler);

        // System Message IDs
        mMsgMap.put(MSG_SYSINFO, new RadarInfoParser());
        mMsgMap.put(MSG_VAR, new GetVarParser());
        mMsgMap.put(MSG_STATUS, new StatusParser());

        // Playback Messages
        mMsgMap.put(MSG_PEAK_TYPE1, new PeakType1Parser());
        mMsgMap.put(MSG_PEAK_TYPE2, new PeakType2Parser());

        // Download Message IDs
        mMsgMap.put(MSG_FILECHUNK, new FileChunkParser());
        // One parser instance handles both single and multi page replies, so any state it keeps is
        // shared between the two ids.
        FsPageParser filePageParser = new FsPageParser();
        mMsgMap.put(MSG_FSPAGE, filePageParser);
        mMsgMap.put(MSG_FSPAGES, filePageParser);
        mMsgMap.put(MSG_LNSTREAM, new LaneStreamParser());
        mMsgMap.put(MSG_TGSTREAM, new TgStreamParser());
        mMsgMap.put(MSG_TGSTREAM_PAIR, new TgStreamPairedParser());
        mMsgMap.put(MSG_TGSTREAM_SUMM, new TgStreamSummaryParser());

        // Utility Message IDs
        mMsgMap.put(MSG_ASCII, new AsciiOobParser());

        // Bootloader IDs
        mMsgMap.put(MSG_BL_STATUS, new BootloaderStatusParser());

        // Temperature Messages
        mMsgMap.put(MSG_TEMP, new TemperatureParser());

        // VIN Messages
        mMsgMap.put(MSG_VIN, new VinParser());

        // Query Messages
        mMsgMap.put(MSG_QUERY, new GetResponseQueryParser());

    }

    /**
     * Call this before the first call to {@link #getInstance()}
     */
    public static void initInstance(Context context)
    {
        // Later calls are ignored while an instance exists, including any with a different
        // context; this check is not synchronized.
        if (sInstance == null)
        {
            sInstance = new DeviceMgr(context);
        }
    }

    /**
     * Call this after the first call to {@link #initInstance(Context)}.
     */
    public static DeviceMgr getInstance()
    {
        // Returns null until initInstance has been called.
        return sInstance;
    }

    /**
     * Add this {@link CommsStateListener} to the list of registered listeners
     * waiting for callbacks for connection state changes
     */
    public void addListener(CommsStateListener listener)
    {
        // Keeps each listener at most once, so it gets one callback per event even if added twice.
        if (!mStateListeners.contains(listener))
        {
            mStateListeners.add(listener);
        }
    }

    /**
     * Remove this {@link CommsStateListener} from the list of registered listeners
     */
    public void removeListener(CommsStateListener listener)
    {
        if (mStateListeners.contains(listener))
        {
            mStateListeners.remove(listener);
        }
    }

    /**
     * Call this when the state of the connection changes
     */
    private void onStateChanged(ConnectionStateEnum newState)
    {
        // Listeners run in the order they were added, on the handler's thread.
        for (CommsStateListener listener : mStateListeners)
        {
            listener.onStateChanged(newState);
        }

    }

    /**
     * Call this when we have connected to a device
     *
     * @param deviceName The name of the device we just connected to
     */
    private void onDeviceConnected(String deviceName)
    {
        for (CommsStateListener listener : mStateListeners)
        {
            listener.onDeviceConnected(deviceName);
        }
    }

    /**
     * Call this when we failed to connect to a device
     */
    private void onConnectFailed()
    {
        for (CommsStateListener listener : mStateListeners)
        {
            listener.onConnectFailed();
        }
    }

    /**
     * Call this when we lose connection to a device
     */
    private void onConnectionLost(String deviceName)
    {
        for (CommsStateListener listener : mStateListeners)
        {
            listener.onConnectionLost(deviceName);
        }
    }

    /**
     * @return the Radar Unit name of the current device
     */
    public String getCurrentDeviceName()
    {
        return mConnectionService.getCurrentDeviceName();
    }

    /**
     * Stores the name on the connection service only; no listener is notified.
     */
    public void setDeviceName(String deviceName)
    {
        mConnectionService.setCurrentDeviceName(deviceName);
    }

    /**
     * @return the current Radar Unit config held by the connection service
     */
    public RadarConfig getRadarConfigBeforeReset()
    {
        return mConnectionService.getCurrentRadarConfig();
    }

    /**
     * @return true if the current connection is a serial connection
     */
    public boolean isSerial()
    {
        return mConnectionService.isSerial();
    }

    /**
     * @return true if the current connection is a tcp connection
     */
    public boolean isTCP()
    {
        return mConnectionService.isTcp();
    }

    /**
     * @return the address of the current connection (if any)
     */
    public String getCurrentDeviceAddress()
    {
        return mConnectionService.getCurrentDeviceAddress();
    }

    /**
     * @return the port that we are currently connected to
     */
    public int getCurrentPortNumber()
    {
        return mConnectionService.getCurrentPortNumber();
    }

    /**
     * @return the current {@link ConnectionTypeEnum}
     */
    public ConnectionTypeEnum getCurrentConnectionType()
    {
        return mConnectionService.getCurrentConnectionType();
    }

    /**
     * Write a packet for the given message id through the connection service
     */
    public void write(int msgIdFull, byte[] packet, int timeoutMsec, int retries)
    {
        mConnectionService.write(msgIdFull, packet, timeoutMsec, retries);
    }

    /**
     * Same as {@link #write(int, byte[], int, int)} but handled by the
     * connection service's writeIgnoreConnection
     */
    public void writeIgnoreConnection(int msgIdFull, byte[] packet, int timeoutMsec, int retries)
    {
        mConnectionService.writeIgnoreConnection(msgIdFull, packet, timeoutMsec, retries);
    }

    /**
     * Write a raw packet through the connection service
     */
    public void write(byte[] packet)
    {
        mConnectionService.write(packet);
    }

    /**
     * Call this when you're ready to connect to the remote device
     *
     * @param config radar config to be used to connect to radar device
     */
    public void connect(RadarConfig config) throws Exception
    {
        mConnectionService.connect(config);
    }

    /**
     * Pair with the provided BT device
     *
     * @param config radar config with device address to be used to connect to radar device
     */
    public synchronized void pairDevice(RadarConfig config, Context context, Runnable failureCallback)
    {

        // Android 12+ requires BLUETOOTH_CONNECT permission for many BluetoothAdapter/BluetoothDevice calls.
        if (context != null)
        {
            // The runtime permission check applies only on API 31 and up; older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                if (context.checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) != android.content.pm.PackageManager.PERMISSION_GRANTED)
                {
                    // Thrown before any state change, so the connection state stays as it was.
                    throw new RuntimeException(context.getString(R.string.bluetooth_permission_denied));
                }
            }
        }

        ConnectionService connectionService = mConnectionService;
        // Set before pairing starts so listeners see a connecting state during the bond dialog;
        // every failure path below must reset it to STATE_NONE.
        connectionService.setState(ConnectionStateEnum.STATE_CONNECTING);

        // getDefaultAdapter returns null on a device without Bluetooth, which would throw here.
        final BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(config.getAddress());

        // Check if device is already paired
        Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        boolean isPaired = false;
        if (pairedDevices != null)
        {
            for (BluetoothDevice pairedDevice : pairedDevices)
            {
                // Address comparison is exact and case sensitive.
                if (pairedDevice.getAddress().equals(config.getAddress()))
                {
                    // Already paired
                    isPaired = true;
                    break;
                }
            }
        }

        if (!isPaired)
        {
            final IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // A receiver cannot be registered without a context, so the connecting state is undone
            // before failing.
            if (context == null)
            {
                connectionService.setState(ConnectionStateEnum.STATE_NONE);
                throw new RuntimeException();
            }
            else
            {
                // The receiver is registered for every bond change, not just this device's, and
                // unregisters itself only on BOND_NONE or BOND_BONDED.
                context.registerReceiver(new BroadcastReceiver()
                {
                    @Override
                    public void onReceive(Context context, Intent intent)
                    {
                        final String action = intent.getAction();

                        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action))
                        {
                            final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                            switch (state)
                            {
                                // BOND_BONDING and other states fall through and keep the receiver
                                // waiting.
                                case BluetoothDevice.BOND_NONE:
                                    // failureCallback is not null-checked; a null callback throws
                                    // here.
                                    failureCallback.run();
                                    context.unregisterReceiver(this);
                                    connectionService.setState(ConnectionStateEnum.STATE_NONE);
                                    break;
                                case BluetoothDevice.BOND_BONDED:
                                    context.unregisterReceiver(this);
                                    try
                                    {
                                        connect(config);
                                    }
                                    catch (Exception e)
                                    {
                                        connectionService.setState(ConnectionStateEnum.STATE_NONE);
                                        // Not thrown from onReceive; the failure is reported
                                        // through the callback instead.
                                        Log.e(TAG, "Connect after bond failed: " + e.getMessage());
                                        failureCallback.run();
                                    }
                                    break;
                            }
                        }
                    }
                }, filter);
                // Bonding is asynchronous; the connect happens later in the receiver once the bond
                // completes.
                device.createBond();
            }
        }
        else
        {
            try
            {
                connect(config);
            }
            catch (Exception e)
            {
                // As in the new-bond path, the connecting state is reset here on failure.
                connectionService.setState(ConnectionStateEnum.STATE_NONE);
                throw new RuntimeException(e.getMessage());
            }
        }
    }

    /**
     * Call this when you want to disconnect from the current remote device
     */
    public void disconnect()
    {
        mConnectionService.disconnect();
    }

    /**
     * Call this when you want to explicitly cancel a response timeout
     * for the given message id
     */
    public void cancelResponseTimeout(int msgIdFull)
    {
        mConnectionService.cancelResponseTimeout(msgIdFull);
    }

    public ConnectedThread.ProtocolType getProtocol()
    {
        return mConnectionService.getProtocol();
    }

    /**
     * Call this when you want to switch between the bootloader
     * protocol and the regular protocol
     */
    public void setProtocol(ConnectedThread.ProtocolType protocol)
    {
        mConnectionService.setProtocol(protocol);
    }

    /**
     * Notify the connection service that we released the bootloader
     */
    public void bootloaderReleased()
    {
        mConnectionService.bootloaderReleased();
    }

    /**
     * @return the current {@link ConnectionStateEnum} of the connection to the remote device
     */
    public ConnectionStateEnum getState()
    {
        return mConnectionService.getState();
    }

    /**
     * @return the current device timeout
     */
    public int getCurrentDeviceTimeout()
    {
        return mConnectionService.getCurrentDeviceTimeout();
    }

    public Date getConnectedTime()
    {
        return mConnectionService.getConnectedTime();
    }

    private Context mContext;

    /**
     * Handler bound to the looper of the thread that built DeviceMgr; the message codes below are
     * the ones ConnectionService sends.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case Constants.MESSAGE_STATE_CHANGE:
                    // fromInt may yield a state outside the listed cases; it is still forwarded to
                    // listeners.
                    ConnectionStateEnum csenum = ConnectionStateEnum.fromInt(msg.arg1);
                    switch (csenum)
                    {
                        case STATE_CONNECTING:
                            Log.d(TAG, "Connecting to device");
                            break;
                        case STATE_PINGING:
                            Log.d(TAG, "Pinging the device");
                            break;
                        case STATE_CONNECTED:
                            Log.d(TAG, "Connected to device");
                            break;
                        case STATE_NONE:
                            Log.d(TAG, "Not connected to device");
                            break;
                        default:
                            break;
                    }
                    onStateChanged(csenum);
                    break;
                case Constants.MESSAGE_WRITE:
                    byte[] writeBuf = (byte[]) msg.obj;
                    Log.d(TAG, "Wrote to device " + writeBuf.length + " bytes: " + StringFormatter.formatAsHexString(writeBuf));
                    break;
                case Constants.MESSAGE_READ:
                    byte[] readBuf = (byte[]) msg.obj;
                    // arg1 is narrowed to a byte so ids above 0x7F, such as 0x82, match the
                    // negative byte keys in mMsgMap.
                    Byte msgId = (byte) msg.arg1;
                    IParseMessage parser = mMsgMap.get(msgId);
                    if (parser != null)
                    {
                        parser.parseMessage(mContext, readBuf);
                    }
                    else
                    {
                        Log.e(TAG, "Failed to parse unknown msgId " + msgId);
                    }
                    break;
                case Constants.MESSAGE_DEVICE_NAME:
                    // The connection service puts the name under the "device_name" key; both cases
                    // 4 and 6 read it.
                    String connectedDeviceName = msg.getData().getString("device_name");
                    Log.d(TAG, "Connected to " + connectedDeviceName);
                    onDeviceConnected(connectedDeviceName);
                    break;
                case Constants.MESSAGE_CONNECT_FAILED:
                    onConnectFailed();
                    break;
                case Constants.MESSAGE_CONNECTION_LOST:
                    String disconnectedDeviceName = msg.getData().getString("device_name");
                    onConnectionLost(disconnectedDeviceName);
                    break;
                case Constants.MESSAGE_TIMEOUT:
                    int badMsgId = msg.arg1;
                    // Receivers must register for this action string and read the message id from
                    // the extra below.
                    Intent intent = new Intent("INTENT_HR_NOTIFY_TIMEOUT");
                    intent.putExtra("EXTRA_HR_NOTE_TIMEOUT_MSG_ID", badMsgId);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callbacks for connection state changes
     */
    public interface CommsStateListener
    {
        void onStateChanged(ConnectionStateEnum newState);

        void onDeviceConnected(String deviceName);

        void onConnectFailed();

        void onConnectionLost(String lastDeviceName);
    }
}
