package com.prilavan.radarsync.comms;

import java.io.ByteArrayOutputStream;

/**
 * Frames HR protocol messages. A frame is FLAG, the escaped body, FLAG, where the body is the
 * payload (message id first) followed by its CRC16 in little-endian order. FLAG and ESC bytes
 * inside the body are sent as ESC, byte ^ 0x20. Bytes outside a frame (raw OOB commands) are
 * skipped by unpack.
 */
public class HRPacket {
    private static final int FLAG = 0x7E;
    private static final int ESC = 0x7D;
    private static final int ESC_XOR = 0x20;
    // Body of a frame: id, at least nothing more, and the 2 CRC bytes
    private static final int MIN_BODY = 3;

    /**
     * One decoder is shared by all callers, so a partial frame left by one caller is continued by
     * the next caller's bytes.
     */
    private static HRPacket sInstance;

    private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();
    private boolean mInFrame = false;
    private boolean mEscaped = false;
    private int mNumBytesRead = 0;

    public static synchronized HRPacket getInstance() {
        if (sInstance == null) {
            sInstance = new HRPacket();
        }
        return sInstance;
    }

    /**
     * Appends the framed payload to out.
     */
    public void pack(ByteArrayOutputStream out, byte[] payload) {
        short crc = crcCalc(payload, payload.length);
        out.write(FLAG);
        for (byte b : payload) {
            writeEscaped(out, b);
        }
        // The CRC goes low byte first and is escaped like the payload. For the check input
        // "123456789" the CRC is 0x29B1, sent as B1 29.
        writeEscaped(out, (byte) (crc & 0xFF));
        writeEscaped(out, (byte) ((crc >> 8) & 0xFF));
        out.write(FLAG);
    }

    private static void writeEscaped(ByteArrayOutputStream out, byte b) {
        int v = b & 0xFF;
        if (v == FLAG || v == ESC) {
            out.write(ESC);
            // For example, 0x7E is sent as 7D 5E and 0x7D as 7D 5D.
            out.write(v ^ ESC_XOR);
        } else {
            out.write(v);
        }
    }

    /**
     * Reads bytes of in until a whole frame with a good CRC is decoded, which is then written to
     * out as the payload followed by its two CRC bytes. A partial frame is kept for the next call.
     *
     * @return true when a frame was decoded; getNumBytesRead() tells how many bytes of in were used
     */
    public synchronized boolean unpack(ByteArrayOutputStream out, byte[] in) {
        for (int i = 0; i < in.length; i++) {
            int v = in[i] & 0xFF;
            // FLAG is tested before ESC, so a FLAG right after an ESC still ends or starts a
            // frame.
            if (v == FLAG) {
                if (mInFrame && mBody.size() >= MIN_BODY && isCrcGood(mBody.toByteArray())) {
                    out.write(mBody.toByteArray(), 0, mBody.size());
                    resetFrame();
                    // Bytes after the closing FLAG are not consumed, so the caller must pass them
                    // again. resetFrame leaves mInFrame false, so the next frame needs its own
                    // opening FLAG.
                    mNumBytesRead = i + 1;
                    return true;
                }
                // A flag that ends nothing valid starts a new frame
                resetFrame();
                mInFrame = true;
            } else if (mInFrame) {
                if (v == ESC) {
                    mEscaped = true;
                } else {
                    mBody.write(mEscaped ? v ^ ESC_XOR : v);
                    mEscaped = false;
                }
            }
        }
        // With no frame completed, all of in counts as read. An empty in gives 0.
        mNumBytesRead = in.length;
        return false;
    }

    private void resetFrame() {
        mBody.reset();
        mInFrame = false;
        mEscaped = false;
    }

    private boolean isCrcGood(byte[] body) {
        // Callers pass at least MIN_BODY bytes, so len is at least 1.
        int len = body.length - 2;
        short crc = crcCalc(body, len);
        return body[len] == (byte) (crc & 0xFF) && body[len + 1] == (byte) ((crc >> 8) & 0xFF);
    }

    public int getNumBytesRead() {
        return mNumBytesRead;
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, initial value 0xFFFF) of the first len bytes of data.
     */
    public short crcCalc(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // Bits shifted above bit 15 never feed back into the low 16 bits, so the final
                // mask alone gives the 16-bit result.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) (crc & 0xFFFF);
    }

    /**
     * Drops a partly received frame, so that decoding starts afresh with the next frame.
     */
    public synchronized boolean flushPackets(int timeoutMs) {
        resetFrame();
        return true;
    }
}
