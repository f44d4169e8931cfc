package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The payload is three bytes: 91, request kind 3 and the next step cut to one byte.
 */
public class GetNextStepResponseFromQueryRequest {
    //This Class generates a Next Step Response From Query Packet to send to the device
    public static byte[] packMsg( int nextStep ) {

        // Create the buffer to store the message to send to the RADAR
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Create a temporary buffer to store the message
        ByteBuffer rawBuffer = ByteBuffer.allocate(3); // packet type + request kind + next step (+3)

        // Write the Packet type
        rawBuffer.put(HRMsgIds.MSG_QUERY);

        // Write the request kind
        rawBuffer.put(HRMsgIds.QUERY_REQ_STEP);

        // Write the next step
        rawBuffer.put((byte) nextStep);

        // Use the HRPacket module to add the proper message bytes around the query
        // request
        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    // Instruct the comms layer to send a query request message to the RADAR
    public static void send( int nextStep, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();

        // Package the query request parameters
        byte[] msg = packMsg(nextStep);

        deviceMgr.write(HRMsgIds.MSG_QUERY, msg, timeout, retries);
    }
}
