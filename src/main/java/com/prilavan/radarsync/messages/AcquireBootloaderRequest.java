package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Builds and sends a bootloader acquire request whose payload is a single key byte.
 */
public class AcquireBootloaderRequest {
    public static byte[] packMsg(byte key) {
        int msgSize = 1;    // Only the key byte is needed

        // Create the buffer to store the message to send to the RADAR
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Create a temporary buffer to store the bootloader acquire parameters
        ByteBuffer rawBuffer = ByteBuffer.allocate(msgSize);

        // Set the one byte of buffer to be the key
        rawBuffer.put(key);

        // Use the HRPacket module to add the proper message bytes around the bootloader acquire
        // request
        HRPacket packet = HRPacket.getInstance();
        // The HRPacket module frames the raw payload and writes the framed bytes into msgBuffer.
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }

    // Instruct the comms layer to send a bootloader acquire request message to the RADAR
    public static void send( byte key, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();

        // Package the bootloader acquire parameters
        byte[] msg = packMsg(key);

        // Sent with writeIgnoreConnection, so the write goes out without the usual connection
        // handling; this is used while the bootloader is being taken over.
        deviceMgr.writeIgnoreConnection(HRMsgIds.MSG_BL_STATUS, msg, timeout, retries);
    }
}
