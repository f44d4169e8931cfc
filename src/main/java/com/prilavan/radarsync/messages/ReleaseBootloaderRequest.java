/*
 * Builds a one-byte bootloader-release request, frames it with HRPacket, and sends it through
 * DeviceMgr's writeIgnoreConnection path instead of the plain write the other requests use.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class ReleaseBootloaderRequest {

    public static byte[] packMsg()  {

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        ByteBuffer releaseBLBuf = ByteBuffer.allocate(1);
        // Byte order has no effect here because only one single byte is written.
        releaseBLBuf.order(ByteOrder.LITTLE_ENDIAN);
        releaseBLBuf.put(HRMsgIds.MSG_BL_RELEASE);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, releaseBLBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(int timeout, int retries) {
        // The body carries MSG_BL_RELEASE, while MSG_BL_STATUS is the id handed to
        // writeIgnoreConnection.
        DeviceMgr.getInstance().writeIgnoreConnection(HRMsgIds.MSG_BL_STATUS, packMsg(), timeout, retries);
    }
}
