/*
 * Splits a file-stream message into a leading chunk number and the bytes after it, and broadcasts
 * both locally with an end-of-file flag under INTENT_HR_NOTIFY_FILE_CHUNK.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Arrays;

public class FileChunkParser implements IParseMessage {

    private static final String TAG = GetVarParser.class.getSimpleName();


    public FileChunkParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {

        // Byte 0 is read unsigned, 0 to 255; an empty message throws
        // ArrayIndexOutOfBoundsException here.
        int chunkNum = (char) (msg[0] & 0xFF);

        boolean isEOF;
        byte[] data;

        // A message holding only the chunk byte marks end of file and sends null data; a 5-byte
        // message gives 4 data bytes with EOF false.
        isEOF = (msg.length < 2);

        data = (!isEOF) ? Arrays.copyOfRange(msg, 1, msg.length) : null;

        Log.d(TAG, "Received file stream: " + (msg.length - 1) + " bytes, chunk = " + chunkNum + ", EOF = " + (isEOF ? "yes" : "no"));

        Intent intent = new Intent("INTENT_HR_NOTIFY_FILE_CHUNK");

        intent.putExtra("EXTRA_HR_NOTE_CHUNK_NUM", chunkNum);

        intent.putExtra("EXTRA_HR_NOTE_IS_EOF", isEOF);

        intent.putExtra("EXTRA_HR_NOTE_DATA", data);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
