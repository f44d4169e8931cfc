/*
 * Builds a one-byte MSG_TEMP_GET payload framed by HRPacket and writes it through the shared
 * DeviceMgr with MSG_TEMP, the timeout and the retry count. packMsg builds the bytes and send only
 * forwards them.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class GetTemperatureRequest {
    public static byte[] packMsg() {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(1);

        rawBuffer.put( HRMsgIds.MSG_TEMP_GET );

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    public static void send( int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg();
        deviceMgr.write(HRMsgIds.MSG_TEMP, msg, timeout, retries);
    }
}
