/*
 * Splits raw device bytes into newline-terminated text lines and posts each finished line to the
 * connection service's handler as a read message tagged ASCII. Partial lines stay in mOutputStream
 * between receive() calls, so a line split across two reads is rebuilt. The write, timeout and
 * response-thread hooks do nothing here.
 */
package com.prilavan.radarsync.comms.protocols;

import com.prilavan.radarsync.comms.ConnectionService;
import com.prilavan.radarsync.comms.Constants;
import com.prilavan.radarsync.comms.HRMsgIds;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class ASCIIProtocolImpl implements IProtocol {
    private final ConnectionService mService;
    private ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();
    private int mBytesInBuffer = 0;
    /**
     * Set by unpack to how many bytes of its slice it consumed. receive uses it to move idx
     * forward and to shrink mBytesInBuffer.
     */
    private int mNumBytesRead = 0;
    public ASCIIProtocolImpl(ConnectionService service) {
        mService = service;
    }

    @Override
    public void writeNotify(int msgType, byte[] msgOut, int timeoutMilliSec, int numOfRetries) {

    }

    @Override
    public void receive(int numBytesRead, byte[] bytesFromDevice) {
        boolean done = true;
        if (numBytesRead != -1) {
            mBytesInBuffer += numBytesRead;
            byte[] copyOfMsgIn;
            int idx = 0;
            do {
                copyOfMsgIn = Arrays.copyOfRange(bytesFromDevice, idx, idx + mBytesInBuffer);
                done = unpack(mOutputStream, copyOfMsgIn);
                if (done) {
                    byte[] msgIn = mOutputStream.toByteArray();
                    mOutputStream.reset();
                    // Pass the received line on to the handler
                    mService.getHandler().obtainMessage(Constants.MESSAGE_READ, HRMsgIds.MSG_ASCII, -1, msgIn).sendToTarget();
                }
                mBytesInBuffer -= mNumBytesRead;
                idx += mNumBytesRead;
            } while (mBytesInBuffer > 0 && done);
        } else {
            mBytesInBuffer = 0;
        }
    }

    @Override
    public void cancelResponseTimeout(int msgId) {
    }

    @Override
    public void reset() {
        mOutputStream.reset();
        mBytesInBuffer = 0;
        mNumBytesRead = 0;
    }

    @Override
    public void cancelRunningResponseThread() {

    }

    /**
     * Appends bytes up to the first '\n', which is consumed but not kept, and drops every '\r', so
     * "OK\r\n" yields "OK". It returns false when the slice ends before a newline.
     */
    private boolean unpack(ByteArrayOutputStream outputStream, byte[] msgIn) {
        mNumBytesRead = 0;
        boolean done = false;
        while (mNumBytesRead < msgIn.length && !done) {
            int inByte = msgIn[mNumBytesRead++] & 0xFF;
            char inChar = (char) inByte;
            if (inChar == '\n') {
                done = true;
            } else if (inChar != '\r') {
                outputStream.write(inChar);
            }
        }
        return done;
    }

}
