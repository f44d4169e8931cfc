package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The payload is a leading -124 byte, then the page number and then pageSize bytes of page data.
 */
public class BootloaderProgramPageRequest {
    // This module is used to build a Program SRecord page after being created.
    public static byte[] packMsg( byte[] page, int pageSize, int pageNumber ) {
        // Create the buffer to store the message to send to the RADAR
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Create a temporary buffer to store the SRecord page program parameters
        ByteBuffer rawBuffer = ByteBuffer.allocate(pageSize + 2);
        // Byte order has no effect here, because only single bytes are written.
        rawBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Store the SRecord page program parameters
        rawBuffer.put(HRMsgIds.MSG_BL_PAGE_WRITE);
        // The page number is cut to its low 8 bits, so page 256 goes out as 0.
        rawBuffer.put((byte) pageNumber);

        // Write the SRecord page fetched
        for (int i = 0; i < pageSize; i++) {
            // Throws if page holds fewer than pageSize bytes.
            rawBuffer.put(page[i]);
        }

        // Use the HRPacket module to add the proper message bytes around the SRecord page fetch parameters
        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    // Instruct the comms layer to send a SRecord page program message to the RADAR
    public static void send( byte[] page, int pageSize, int pageNumber, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();

        // Package the SRecord page program parameters
        byte[] msg = packMsg(page, pageSize, pageNumber);

        deviceMgr.writeIgnoreConnection(HRMsgIds.MSG_BL_STATUS, msg, timeout, retries);
    }
}
