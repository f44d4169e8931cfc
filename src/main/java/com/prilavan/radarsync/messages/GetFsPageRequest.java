package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Reads one page of data starting at offset; large selects request byte 35 and reply type 36
 * instead of 17 and 16.
 */
public class GetFsPageRequest {
    // This module is used to build a getFsPage request after being created.
    public static byte[] packMsg( boolean large, short offset, int dataSize, char maxDataSize ) {
        // Create the buffer to store the message
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Create a temporary buffer to store the get page parameters
        ByteBuffer rawBuffer = ByteBuffer.allocate(4);

        // Store the get page parameters
        rawBuffer.put(large ? (byte) 35 : (byte) 17);
        // The offset goes out little-endian as two bytes.
        rawBuffer.put((byte) (offset & 0x00FF));                    // Store LSB
        rawBuffer.put((byte) ((offset & 0xFF00) >> 8));             // Store MSB
        int pageSize = dataSize - offset;
        // The page size is capped at maxDataSize. For example, dataSize 300, offset 200 and max 64
        // give 64. The result is cut to one byte.
        rawBuffer.put((byte) (pageSize <= maxDataSize ? pageSize : maxDataSize));          // Store page size
        // Use the HRPacket module to add the proper message bytes around the get page parameters
        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    // Instruct the comms layer to send a get page request message to the radar
    public static void send( boolean large, short offset, int dataSize, char pageSize, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();

        // Get the correct buffer type
        int bufType;
        if (large) {
            bufType = 36;
        } else {
            bufType = 16;
        }

        // Package the get page parameters
        byte[] msg = packMsg(large, offset, dataSize, pageSize);

        deviceMgr.write(bufType, msg, timeout, retries);
    }
}
