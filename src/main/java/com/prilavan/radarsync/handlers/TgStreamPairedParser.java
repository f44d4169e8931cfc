/*
 * Decodes a paired target packet: a 5-byte header of two little-endian target counts and a packet
 * count, then the first radar's targets followed by the second's, each built by RemoteTarget from
 * the shared buffer. Bad counts or a short read drop the message with a log entry; otherwise both
 * arrays and the count go out in one INTENT_HR_NOTIFY_REMOTE_TARGETS broadcast.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilavan.radarsync.model.RadarNumEnum;
import com.prilavan.radarsync.model.targets.RemoteTarget;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TgStreamPairedParser implements IParseMessage {
    private static final String TAG = TgStreamPairedParser.class.getSimpleName();
    private static final int HEADER_SIZE_BYTES = 5;


    public TgStreamPairedParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        if (msg.length < HEADER_SIZE_BYTES) {
            Log.e(TAG, "Short read in reading packet header from connection object");
            return;
        }

        short[] targetCounts = new short[2];
        targetCounts[0] = buf.getShort();
        targetCounts[1] = buf.getShort();

        // Read last in the header, so the buffer now sits at the first target.
        int packetCount = buf.get() & 0xFF; // mod 256

        int radar0size = targetCounts[RadarNumEnum.RADAR0.getValue()];
        int radar1size = targetCounts[RadarNumEnum.RADAR1.getValue()];

        // Counts are signed shorts, so negatives are rejected; the sum check only ensures one byte
        // per target, e.g. counts 2 and 1 need 3 bytes left, and the catch below covers anything
        // shorter.
        if (radar0size < 0 || radar1size < 0 || radar0size + radar1size > buf.remaining()) {
            Log.e(TAG, "Short read in reading packet from connection object");
            return;
        }

        RemoteTarget[] radar0RemoteTargets = new RemoteTarget[radar0size];
        RemoteTarget[] radar1RemoteTargets = new RemoteTarget[radar1size];

        try {
            // Order matters: each RemoteTarget advances the shared position, so radar 0 targets
            // must be read first.
            for (int i = 0; i < radar0size; ++i) {
                radar0RemoteTargets[i] = new RemoteTarget(buf);
            }

            for (int i = 0; i < radar1size; ++i) {
                radar1RemoteTargets[i] = new RemoteTarget(buf);
            }
        } catch (BufferUnderflowException e) {
            Log.e(TAG, "Short read in reading packet from connection object");
            return;
        }

        Intent intent = new Intent("INTENT_HR_NOTIFY_REMOTE_TARGETS");

        intent.putExtra("EXTRA_HR_NOTE_RADAR0_TARGETS", radar0RemoteTargets);
        intent.putExtra("EXTRA_HR_NOTE_RADAR1_TARGETS", radar1RemoteTargets);
        intent.putExtra("EXTRA_HR_NOTE_PACKET_COUNT", packetCount);

        // Sent with Context.sendBroadcast, not LocalBroadcastManager, so receivers registered only
        // with LocalBroadcastManager do not get it.
        context.sendBroadcast(intent);
    }
}
