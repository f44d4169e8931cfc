/*
 * Reads as many RemoteTarget records as whole 10-byte blocks fit and broadcasts them, with an
 * optional trailing packet count, through Context.sendBroadcast.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilavan.radarsync.model.targets.RemoteTarget;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Target stream messages are 10-byte target records, optionally followed
 * by a single packet count byte.
 */
public class TgStreamParser implements IParseMessage {

    private static final String TAG = TgStreamParser.class.getSimpleName();

    public TgStreamParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        ByteBuffer buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        // 31 bytes give 3 targets and one spare byte; an empty message gives no targets but is
        // still broadcast.
        int numTargets = (msg.length / 10);
        int packetCount = -1;

        RemoteTarget[] remoteTargets = new RemoteTarget[numTargets];
        try {
            for (int i = 0; i < numTargets; ++i) {
                remoteTargets[i] = new RemoteTarget(buf);
            }
        } catch (BufferUnderflowException e) {
            Log.e(TAG, "Short read in reading packet from connection object");
            return;
        }

        // Only exactly one leftover byte is taken as the count; otherwise it stays -1, so 32 bytes
        // leave two bytes unread.
        if (msg.length - (numTargets * 10) == 1) {
            packetCount = buf.get() & 0xFF;
        }

        Intent intent = new Intent("INTENT_HR_NOTIFY_REMOTE_TARGETS");

        intent.putExtra("EXTRA_HR_NOTE_RADAR0_TARGETS", remoteTargets);
        // Uses the same action and keys as TgStreamPairedParser but sends no radar 1 array.
        intent.putExtra("EXTRA_HR_NOTE_PACKET_COUNT", (int) packetCount);

        context.sendBroadcast(intent);

    }
}
