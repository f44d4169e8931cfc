/*
 * Builds a set-variable message for a two-character numeric variable: id, domain, two name bytes
 * and a 16-bit little-endian value, framed with HRPacket. Names that are not exactly two
 * characters, do not start with a letter, or have a non-alphanumeric second character make packMsg
 * return null.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SetVarByNameRequest {

    public static byte[] packMsg(String name, short value, byte domain)  {

        // names are exactly two characters
        if (name.length() != 2) {
            // send passes this null straight to write.
            return null;
        }

        // Uses the default charset; a two-char name that encodes to one byte would make the
        // mesBody[1] access throw.
        byte[] mesBody = name.getBytes();

        if (!Character.isLetter(mesBody[0])) {
            return null;
        }

        if (!Character.isLetterOrDigit(mesBody[1])) {
            return null;
        }

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // Six bytes: id, domain, two name bytes, and two value bytes.
        ByteBuffer setVarBuf = ByteBuffer.allocate(6);
        setVarBuf.order(ByteOrder.LITTLE_ENDIAN);
        setVarBuf.put(HRMsgIds.MSG_SET_VARBYNAME);
        setVarBuf.put(domain);
        setVarBuf.put(mesBody[0]);
        setVarBuf.put(mesBody[1]);
        // Little-endian order sends 0x0120 as 0x20 then 0x01.
        setVarBuf.putShort(value);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, setVarBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(String name, short value, byte domain, int timeout, int retries) {
        DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS, packMsg(name, value, domain), timeout, retries);
    }
}
