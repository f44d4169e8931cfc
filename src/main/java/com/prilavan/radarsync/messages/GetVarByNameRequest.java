/*
 * Builds a request for a variable by name. packMsg checks the first two or three name bytes and
 * returns null if any check fails. Otherwise it packs MSG_GET_VARBYNAME, the squelch byte and the
 * name bytes, framed by HRPacket. send writes the result through DeviceMgr with MSG_VAR.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class GetVarByNameRequest {
    public static byte[] packMsg( String varName, byte varSquelch ) {
        if ( ! (varName.length() >= 2) ) {
            return null;
        }

        byte[] varNameBytes = varName.getBytes();
        byte char0 = varNameBytes[0];
        byte char1 = varNameBytes[1];

        // The byte widens to an int code point, so any byte above 0x7F becomes negative and fails;
        // only ASCII letters pass here.
        if ( ! (Character.isLetter(char0))  ) {
            return null;
        }

        if ( ! Character.isLetterOrDigit( char1 ) ) {
            return null;
        }

        byte char2 = 0x00;
        if ( varNameBytes.length > 2 ) {
            char2 = varNameBytes[2];
            if ( ! Character.isLetterOrDigit( char2 )  ) {
                return null;
            }
        }

        // The buffer size follows the full byte length, but at most three name bytes are put.
        // "ABCD" therefore gives six bytes ending in a zero left by allocate, and bytes past the
        // third are never checked.
        int packetSize = 2 + varNameBytes.length;
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(packetSize);

        rawBuffer.put( HRMsgIds.MSG_GET_VARBYNAME );
        rawBuffer.put( varSquelch );
        rawBuffer.put( char0 );
        rawBuffer.put( char1 );
        if ( varNameBytes.length > 2 ) {
            rawBuffer.put(char2);
        }

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }
    public static void send( String varName, byte varSquelch, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(varName, varSquelch);
        deviceMgr.write(HRMsgIds.MSG_VAR, msg, timeout, retries);
    }

}
