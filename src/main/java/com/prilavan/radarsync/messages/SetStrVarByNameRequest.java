/*
 * Builds a set-variable message for a string variable: message id, domain byte, NUL-terminated
 * name, then NUL-terminated value. The result is framed with HRPacket, and packMsg returns null
 * when a name byte is not a letter or digit.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetStrVarByNameRequest {

    public static byte[] packMsg(String name, String value, byte domain)  {

        byte[] nameBytes = name.getBytes();
        for (byte nameByte : nameBytes) {
            // Each byte is widened to an int code point, so a negative byte from a non-ASCII
            // character fails the check and the method returns null.
            if (!Character.isLetterOrDigit(nameByte)) {
                return null;
            }
        }
        byte[] valueBytes = value.getBytes();
        for (byte nameByte : nameBytes) {
            if (!Character.isLetterOrDigit(nameByte)) {
                return null;
            }
        }

        // 15 is only the starting capacity; the stream grows as pack writes into it.
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream(15);

        // The whole 100-byte array is framed, including zero padding after the value, and content
        // longer than 96 bytes overflows the buffer and throws.
        ByteBuffer strVarBuf = ByteBuffer.allocate(100);
        strVarBuf.order(ByteOrder.LITTLE_ENDIAN);
        strVarBuf.put(HRMsgIds.MSG_SET_VARBYNAME);
        strVarBuf.put(domain);

        // add the name bytes
        for (byte nameByte : nameBytes) {
            strVarBuf.put(nameByte);
        }
        strVarBuf.put((byte) 0);

        // add the value bytes
        for (byte valueByte : valueBytes) {
            strVarBuf.put(valueByte);
        }
        strVarBuf.put((byte) 0);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, strVarBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(String name, String value, byte domain, int timeout, int retries) {
        // A rejected name makes packMsg return null, and that null is passed to write unchanged.
        DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS, packMsg(name, value, domain), timeout, retries);
    }
}
