/*
 * Builds a one-byte payload holding only HRMsgIds.MSG_ERASE_FLASH and frames it with HRPacket.
 * send passes it to DeviceMgr.write with MSG_STATUS, the timeout and the retry count. Each packMsg
 * call builds a fresh array.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class EraseDataRequest {
    public static byte[] packMsg() {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(1);

        rawBuffer.put( HRMsgIds.MSG_ERASE_FLASH );

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    public static void send( int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg();
        deviceMgr.write(HRMsgIds.MSG_STATUS, msg, timeout, retries);
    }
}
