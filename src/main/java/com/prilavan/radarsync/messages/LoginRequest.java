/*
 * Builds and sends a login message: a two-byte header, then the username and password, each
 * NUL-terminated and XOR-masked with a fixed key. The body is framed by HRPacket, and send hands
 * the framed bytes to DeviceMgr with a timeout and retry count.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoginRequest {

    /**
     * Version byte, written as the second byte of the body right after the leading header byte.
     */
    static final byte MSG_LOGIN_VER = 0x01;

    public static byte[] packMsg(String username, String password)  {
        String pc_key = "LOGIN_OBFUSCATION_KEY";

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        // The extra 4 bytes hold the two header bytes and the two NUL terminators; for ASCII names
        // "ab" and "xyz" this gives 2+4+3 = 9 bytes.
        ByteBuffer loginBuf = ByteBuffer.allocate(username.length() + 4 + password.length());
        loginBuf.order(ByteOrder.LITTLE_ENDIAN);
        loginBuf.put((byte) 95);
        loginBuf.put(MSG_LOGIN_VER);
        loginBuf.put(obfuscateData(username + '\0' + password + '\0', pc_key));

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, loginBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(String username, String password, int timeout, int retries) {
        DeviceMgr.getInstance().write(19, packMsg(username, password), timeout, retries);
    }

    // XORs the data with the key, repeating the key as often as needed
    private static byte[] obfuscateData(String mData, String mKey) {
        // The key index j wraps to 0 when it reaches the key length, so with a 5-byte key, data
        // byte 5 is XORed with key byte 0.
        int boffa = mKey.length();

        byte[] pdata = mData.getBytes();
        byte[] pad = mKey.getBytes();
        for (int i = 0, j = 0; i < mData.length(); i++) {
            // XOR is its own inverse, so masking the result again with the same key restores the
            // original bytes.
            pdata[i] = (byte) (pdata[i] ^ (pad[j] & 0xff));
            if (++j >= boffa) {
                j = 0;
            }
        }
        return pdata;
    }
}
