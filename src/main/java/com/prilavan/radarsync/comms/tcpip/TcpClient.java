/*
 * TCP form of the device socket. The constructor only stores host, port and connect timeout, and
 * connect() resolves the host and opens the socket. The stream getters need a prior connect(),
 * since mSocket stays null until then.
 */
package com.prilavan.radarsync.comms.tcpip;

import android.util.Log;

import com.prilavan.radarsync.comms.IDeviceSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClient implements IDeviceSocket {
    private static final String TAG = TcpClient.class.getSimpleName();
    private final String mServerIpAddr;
    private final int mPortNum;
    private final int mTimeoutMillis;
    private Socket mSocket;

    public TcpClient(String serverIp, int portNumber, int timeout) {
        mServerIpAddr = serverIp;
        mPortNum = portNumber;
        mTimeoutMillis = timeout;
    }
    public InputStream getInputStream() throws IOException {
        return mSocket.getInputStream();
    }
    public OutputStream getOutputStream() throws IOException {
        return mSocket.getOutputStream();
    }

    public void connect() throws IOException {
        try {
            Log.d(TAG, "Connecting...");
            // A resolution or connection failure, including a timeout after mTimeoutMillis (zero
            // waits without limit), is logged and rethrown. Java's precise rethrow lets the caught
            // Exception pass under the IOException clause.
            InetAddress inetAddr = InetAddress.getByName(mServerIpAddr);
            mSocket = new Socket();
            mSocket.connect(new InetSocketAddress(inetAddr, mPortNum), mTimeoutMillis);
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
            throw e;
        }
    }
    public void close() throws IOException {
        if (mSocket != null) {
            mSocket.close();
        }
    }

}
