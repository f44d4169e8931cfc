package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;

import java.nio.ByteBuffer;

/**
 * Out-of-band commands are sent raw as five escape bytes ("+++~:") followed by one command byte,
 * with no HR protocol packing.
 */
@SuppressWarnings("unused")
public class OOBCmdRequest {

    /** Out of band command escape character #0 */
    private static final byte OOB_ESC_BYTE0 = (byte) 0x2b; /* + */
    /** Out of band command escape character #1 */
    private static final byte OOB_ESC_BYTE1 = (byte) 0x2b; /* + */
    /** Out of band command escape character #2 */
    private static final byte OOB_ESC_BYTE2 = (byte) 0x2b; /* + */
    /** Out of band command escape character #3 */
    private static final byte OOB_ESC_BYTE3 = (byte) 0x7e; /* ~ */
    /** Out of band command escape character #4 */
    private static final byte OOB_ESC_BYTE4 = (byte) 0x3a; /* : */

    public static byte[] packMsg(byte oobCmdCode)  {

        // Always 6 bytes: the five escape bytes and the command code.
        ByteBuffer oobCmdBuf = ByteBuffer.allocate(6);
        oobCmdBuf.put(OOB_ESC_BYTE0);
        oobCmdBuf.put(OOB_ESC_BYTE1);
        oobCmdBuf.put(OOB_ESC_BYTE2);
        oobCmdBuf.put(OOB_ESC_BYTE3);
        oobCmdBuf.put(OOB_ESC_BYTE4);
        oobCmdBuf.put(oobCmdCode);

        // do not pack for HRProtocol!
        return oobCmdBuf.array();
    }

    public static void send(byte oobCmdCode) {
        DeviceMgr.getInstance().write(packMsg(oobCmdCode));
    }

    /*
     *  Sends the command, then a prefill buffer of count 5-byte blocks.
     */
    public static void sendWithPrefill(byte oobCmdCode, byte pattern, int count) {
        // The command goes out as its own write, before the prefill.
        OOBCmdRequest.send(oobCmdCode);

        // count blocks of 5 bytes each, so a count of 3 writes 15 bytes. A count of 0 writes an
        // empty array, and a negative count makes allocate throw.
        ByteBuffer prefillBuf = ByteBuffer.allocate(count * 5);

        for (int i=0; i < count; i++) {
            prefillBuf.put((byte) 0xf3);
            prefillBuf.put(pattern);
            prefillBuf.put((byte) 0x2d);
            prefillBuf.put((byte) 0xc1);
            prefillBuf.put((byte) 0xfc);
        }

        // not packed for HR protocol
        DeviceMgr.getInstance().write(prefillBuf.array());
    }
}
