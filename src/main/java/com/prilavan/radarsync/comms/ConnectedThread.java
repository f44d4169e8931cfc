/*
 * Runs one device connection's receive loop on its own thread, reading up to 1024 bytes at a time
 * from the socket and handing each chunk to the current protocol handler, which starts as HR and
 * can be switched to ASCII. Writes go straight to the socket's output stream; the four-argument
 * form first tells the protocol which reply to expect. When the stream ends or a read fails, the
 * loop reports the lost connection to the ConnectionService, cancels the protocol's response
 * thread and clears the connected time.
 */
package com.prilavan.radarsync.comms;

import android.util.Log;

import com.prilavan.radarsync.comms.protocols.ASCIIProtocolImpl;
import com.prilavan.radarsync.comms.protocols.HRProtocolImpl;
import com.prilavan.radarsync.comms.protocols.IProtocol;
import com.prilavan.radarsync.model.RadarConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class ConnectedThread extends Thread {


    private static String TAG = "ConnectedThread";
    private final ConnectionService mService;
    private final InputStream mInStream;
    private final OutputStream mOutStream;
    private final IDeviceSocket mSocket;
    private final RadarConfig mRadarConfig;
    private Date mConnectedTime;
    private IProtocol mCurrentProtocol;
    private IProtocol mHRProtocol;
    private IProtocol mASCIIProtocol;
    /**
     * Starts as NONE so that the constructor's first setProtocol call skips reset(), since no
     * handler is active yet.
     */
    private ProtocolType mCurrentProtocolType = ProtocolType.PROTOCOL_NONE;

    public enum ProtocolType {
        PROTOCOL_NONE,
        PROTOCOL_HR,
        PROTOCOL_ASCII
    }

    public ConnectedThread(ConnectionService connectionService, IDeviceSocket socket, RadarConfig config) {
        Log.d(TAG, "create ConnectedThread");
        mService = connectionService;
        mSocket = socket;
        mRadarConfig = config;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the socket input and output streams
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.e(TAG, "temp sockets not created", e);
        }

        // If getting the streams failed, these stay null; the first read in run() then throws
        // NullPointerException, which is caught and handled as a disconnect.
        mInStream = tmpIn;
        mOutStream = tmpOut;

        // Both handlers are built once and share the service, so switching protocols only swaps
        // which one mCurrentProtocol points at.
        mHRProtocol = new HRProtocolImpl(mService);
        mASCIIProtocol = new ASCIIProtocolImpl(mService);

        setProtocol(ProtocolType.PROTOCOL_HR);
    }

    public void run() {
        Log.i(TAG, "BEGIN ConnectedThread");
        mConnectedTime = new Date();
        // Reused across reads, so receive gets the byte count and only the first `bytes` entries
        // are from the latest read.
        byte[] buffer = new byte[1024];
        int bytes;

        // Keep listening to the InputStream while connected
        while (true) {
            try {
                // Read from the InputStream
                bytes = mInStream.read(buffer, 0, buffer.length);
                // The radar closed the link (e.g. it rebooted): later reads only return -1 again
                if (bytes < 0) throw new IOException("End of stream");

                // handle the message protocol-side
                mCurrentProtocol.receive(bytes, buffer);

            } catch (IOException | NullPointerException e) {
                Log.d(TAG, "disconnected");
                // The service is told first, then the protocol's response thread is cancelled and
                // the connected time cleared; the loop then exits and the thread ends.
                mService.connectionLost(mRadarConfig);
                //cancel the response thread when it connection is lost
                mCurrentProtocol.cancelRunningResponseThread();
                mConnectedTime = null;
                break;
            }
        }
    }

    /**
     * Tells the protocol the message type, reply timeout and retry count so it can match and
     * time the response, then sends the whole buffer (so that a quick reply finds its monitor).
     */
    public void write(int msgType, byte[] buffer, int timeoutMsec, int retries) {
        try {
            mCurrentProtocol.writeNotify(msgType, buffer, timeoutMsec, retries);
            mOutStream.write(buffer);
        } catch (NullPointerException e) {
            Log.e(TAG, "Exception during write", e);
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
        }
    }

    /**
     * Sends the bytes without notifying the protocol, so no reply timeout or retry is set up for
     * them.
     */
    public void write(byte[] buffer) {
        try {
            mOutStream.write(buffer);
        } catch (IOException e) {
            Log.e(TAG, "Exception during write", e);
        }
    }

    public void cancelResponseTimeout(int msgType) {
        mCurrentProtocol.cancelResponseTimeout(msgType);
    }

    /**
     * Only closes the socket; any read in run() that then fails ends the loop through the same
     * connection-lost path.
     */
    public void cancel() {
        try {
            mSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }

    public ProtocolType getProtocol() {
        return mCurrentProtocolType;
    }

    public void setProtocol(ProtocolType protocol) {
        // The outgoing handler is reset only if one was active, so its state does not carry over
        // into the next protocol.
        if (mCurrentProtocolType != ProtocolType.PROTOCOL_NONE && mCurrentProtocol != null) {
            mCurrentProtocol.reset();
        }
        // PROTOCOL_NONE matches no case, so the previous handler stays in mCurrentProtocol while
        // the recorded type becomes NONE.
        switch(protocol) {
            case PROTOCOL_ASCII:
                Log.d(TAG, "Protocol is ASCII");
                mCurrentProtocol = mASCIIProtocol;
                break;
            case PROTOCOL_HR:
                Log.d(TAG, "Protocol is HR");
                mCurrentProtocol = mHRProtocol;
                break;
        }
        mCurrentProtocolType = protocol;
    }

    /**
     * Null before run() starts and again after the connection is lost.
     */
    public Date getConnectedTime() { return mConnectedTime; }
}
