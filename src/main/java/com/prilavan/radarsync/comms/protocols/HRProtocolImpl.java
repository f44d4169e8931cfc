/*
 * Frames binary packets from the device through the HRPacket singleton and pairs outgoing requests
 * with response timeouts. writeNotify starts a ResponseTimeoutThread per message type when a
 * timeout is given, then posts the bytes to the service handler as a write message. receive posts
 * each complete packet as a read message keyed by its first byte, and that key also stops the
 * matching timeout thread. The thread map is state shared by writes, receipts and cancellation.
 */
package com.prilavan.radarsync.comms.protocols;

import android.util.Log;

import com.prilavan.radarsync.comms.ConnectionService;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HRProtocolImpl implements IProtocol {
    private static final String TAG = HRProtocolImpl.class.getSimpleName();
    private final ConnectionService mService;
    private Map<Integer, Thread>mResponseMonitorThreadMap = new HashMap<Integer, Thread>();
    private ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
    private int mBytesInBuffer = 0;
    public HRProtocolImpl(ConnectionService service) {
        mService = service;
    }

    @Override
    public void writeNotify(int msgType, byte[] msgOut, int timeoutMilliSec, int numOfRetries) {
        if (timeoutMilliSec > 0) {
            // Interrupting the older thread makes it exit without a message, so only the newest
            // request of a type can retry or time out.
            if (mResponseMonitorThreadMap.get(msgType) != null) {
                mResponseMonitorThreadMap.get(msgType).interrupt();
            }
            Thread responseTimeoutThread = new ResponseTimeoutThread(mService, msgType, msgOut, timeoutMilliSec, numOfRetries);
            responseTimeoutThread.start();
            mResponseMonitorThreadMap.put(msgType, responseTimeoutThread);
        }
        mService.getHandler().obtainMessage(Constants.MESSAGE_WRITE, -1, -1, msgOut).sendToTarget();
    }

    @Override
    public void receive(int numBytesRead, byte[] bytesFromDevice) {
        boolean done = true;
        int idx = 0;
        try {
            if (numBytesRead != -1) {
                mBytesInBuffer += numBytesRead;
                byte[] copyOfMsgIn;
                do {
                    copyOfMsgIn = Arrays.copyOfRange(bytesFromDevice, idx, idx + mBytesInBuffer);
                    done = HRPacket.getInstance().unpack(mOutputStream, copyOfMsgIn);


            if (done) {
                byte[] msgIn = mOutputStream.toByteArray();
                mOutputStream.reset();
              /* Pass the received packet payload on to the handler */
               int responseType = msgIn[0] & 0xff;
               cancelResponseTimeout(responseType);
               // The type byte and the last two bytes are dropped, so a payload [t, a, b, c, x, y]
               // is posted as [a, b, c] with t as arg1.
               byte [] trm = Arrays.copyOfRange(msgIn, 1, msgIn.length - 2);
              mService.getHandler().obtainMessage(Constants.MESSAGE_READ, responseType, -1, trm).sendToTarget();
           }
              // HRPacket reports how many bytes its last unpack consumed. The loop moves past them
              // and keeps going while bytes remain and a packet was completed.
              int numBytesUnpacked = HRPacket.getInstance().getNumBytesRead();
              mBytesInBuffer -= numBytesUnpacked;
              idx += numBytesUnpacked;
            } while (mBytesInBuffer > 0 && done);
        } else {
            mBytesInBuffer = 0;
        }
      } catch (Exception e){
        Log.e(TAG, "Illegal argument in buffer handling", e);
      }
    }
    @Override
    public void cancelResponseTimeout(int msgId) {
        if (mResponseMonitorThreadMap.get(msgId) != null) {
            mResponseMonitorThreadMap.get(msgId).interrupt();
            // The key stays with a null value, and cancelRunningResponseThread skips such entries.
            mResponseMonitorThreadMap.put(msgId, null);
        }
    }

    @Override
    public void reset() {
        mOutputStream.reset();
        mBytesInBuffer = 0;
    }

    @Override
    public void cancelRunningResponseThread() {
        // Interrupts each pending timeout thread but leaves the entries in the map.
        for (Integer key: mResponseMonitorThreadMap.keySet()) {
            if (mResponseMonitorThreadMap.get(key) != null) {
                mResponseMonitorThreadMap.get(key).interrupt();
            }
        }
    }
}
