/*
 * Frames a reset command as an HR protocol message and sends it with the device's current timeout
 * and a fixed retry count.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/*
 *  Sends a reset binary command packed as an HR protocol command.
 */
@SuppressWarnings("unused")
public class ResetRadarViaBinaryCommandRequest {

    /**
     * The reset code is defined locally rather than taken from HRMsgIds, and it forms the whole
     * one-byte body.
     */
    private static final byte MSG_RESET = (byte)0x33;

    public static byte[] packMsgAsHrProtocol()  {

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        ByteBuffer resetBuf = ByteBuffer.allocate(1);
        resetBuf.put(MSG_RESET);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, resetBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void sendAsHrProtocol() {
        // The timeout comes from DeviceMgr's current device setting, and retries are fixed at 2,
        // so callers cannot tune either.
        DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS,
                packMsgAsHrProtocol(), DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
    }
}
