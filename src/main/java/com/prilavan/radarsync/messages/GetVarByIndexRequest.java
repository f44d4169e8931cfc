/*
 * Builds a three-byte request for a variable by index: MSG_GET_VARBYINDEX, a fixed zero byte, then
 * the index. HRPacket frames it, and send writes it through the shared DeviceMgr with MSG_VAR, the
 * timeout and the retry count.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class GetVarByIndexRequest {
    public static byte[] packMsg( int index ) {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(3);

        rawBuffer.put( HRMsgIds.MSG_GET_VARBYINDEX );
        rawBuffer.put( (byte) 0 );
        // Only the low 8 bits of index are kept, so 256 is sent as 0 and 255 as 0xFF.
        rawBuffer.put( (byte) index );

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    public static void send( int index, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(index);
        deviceMgr.write(HRMsgIds.MSG_VAR, msg, timeout, retries);
    }
}
