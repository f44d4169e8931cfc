/*
 * Builds a seven-byte camera-control payload that starts or stops streaming. HRPacket wraps it,
 * and the result goes to the shared DeviceMgr with HRMsgIds.MSG_STATUS and the caller's timeout
 * and retries. sendStart and sendStop differ only in the control value packed.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.CameraControlEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CameraStreamRequest {
    public static byte[] packMsg( boolean shouldStream ) {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        // Seven bytes: one leading byte, a four-byte int, the message id and the control value; a
        // smaller buffer would overflow on the last put.
        ByteBuffer rawBuffer = ByteBuffer.allocate(7);
        rawBuffer.order(ByteOrder.LITTLE_ENDIAN);

        rawBuffer.put( (byte) 0xFF );
        // Little-endian order writes this int as bytes 0C 00 03 00, so changing the byte order
        // would change the bytes sent.
        rawBuffer.putInt( 0x0003000C );
        rawBuffer.put(HRMsgIds.MSG_CAMERA_CTL);
        if ( shouldStream ) {
            rawBuffer.put( (byte) CameraControlEnum.CAMERA_CTL_START.getValue() );
        } else {
            rawBuffer.put((byte) CameraControlEnum.CAMERA_CTL_STOP.getValue());
        }

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    public static void sendStart( int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(true);
        deviceMgr.write(HRMsgIds.MSG_STATUS, msg, timeout, retries);
    }

    public static void sendStop( int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(false);
        deviceMgr.write(HRMsgIds.MSG_STATUS, msg, timeout, retries);
    }
}
