package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The payload is 91, then step 1, the usage byte, the ASCII query name and a terminating zero
 * byte.
 */
public class GetNewResponseFromQueryRequest {
    //This Class generates a New Response From Query Packet to send to the device
    public static byte[] packMsg( String queryName, byte usage ) {

        // Create the buffer to store the message to send to the RADAR
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Create a temporary buffer to store the message
        int dataLength = 4 + queryName.getBytes().length; // packet type + next step + query type + cstr + null byte (+4)
        ByteBuffer rawBuffer = ByteBuffer.allocate(dataLength);

        // Write the Packet type
        rawBuffer.put(HRMsgIds.MSG_QUERY);

        // Write the next step
        rawBuffer.put(HRMsgIds.QUERY_REQ);

        // Write the query type
        rawBuffer.put(usage);

        // Write the query name
        rawBuffer.put(queryName.getBytes(StandardCharsets.US_ASCII));

        // Write the null byte
        rawBuffer.put((byte)0);

        // Use the HRPacket module to add the proper message bytes around the query
        // request
        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    // Instruct the comms layer to send a query request message to the RADAR
    public static void send( String queryName, byte usage, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();

        // Package the query request parameters
        byte[] msg = packMsg(queryName, usage);

        deviceMgr.write(HRMsgIds.MSG_QUERY, msg, timeout, retries);
    }
}
