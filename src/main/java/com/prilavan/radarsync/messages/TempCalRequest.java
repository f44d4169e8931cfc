/*
 * Sends a temperature calibration adjustment as a signed 16-bit little-endian value after the
 * MSG_TEMP_CAL id, framed with HRPacket.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@SuppressWarnings("unused")
public class TempCalRequest {

    public static byte[] packMsg(short tempCalAdjustment)  {

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Only 3 of the 8 bytes are written; array() returns all 8, so five trailing zero bytes
        // are framed too.
        ByteBuffer tempCalBuf = ByteBuffer.allocate(8);
        tempCalBuf.order(ByteOrder.LITTLE_ENDIAN);
        tempCalBuf.put(HRMsgIds.MSG_TEMP_CAL);
        // Little-endian, so an adjustment of -1 goes out as 0xFF 0xFF and 0x0102 as 0x02 0x01.
        tempCalBuf.putShort(tempCalAdjustment);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, tempCalBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(short tempCalAdjustment, int timeout, int retries) {
        DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS, packMsg(tempCalAdjustment), timeout, retries);
    }
}
