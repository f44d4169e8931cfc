/*
 * Accepts only the leading run of pages whose stored CRC matches, stopping at an erased page, a
 * CRC failure or a page with no records. Every examined page except an erased one is also walked
 * header by header to count its records into a shared PageInfo. One local INTENT_HR_NOTIFY_FS_PAGE
 * broadcast then carries the validity flag, the last walked page's record count and the accepted
 * pages.
 */
package com.prilavan.radarsync.handlers;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.prilavan.radarsync.comms.HRPacket;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;

/**
 * Parses a message made of whole 264-byte flash pages, checks each page's CRC,
 * counts the records in it and broadcasts the pages that passed the check.
 */
public class FsPageParser implements IParseMessage {
    private static final String TAG = FsPageParser.class.getSimpleName();
    /**
     * 256 user bytes plus 8 out-of-band bytes make the 264-byte page.
     */
    public static final int PAGE_SIZE = 264;
    private static final int AT45DB041_PAGE_SIZE = 264;
    private static final int FS_OOB_CRC_OFFSET = 6;
    private static final int USER_SIZE = 256;
    private static final int OOB_SIZE = 8;
    private static final int SHORT_SIZE = 2;

    public FsPageParser() {

    }

    @Override
    public void parseMessage(Context context, byte[] msg) {
        ByteBuffer buf;
        boolean valid;
        int messageByteCount;
        int numofrecords;
        PageInfo pageInfo;

        buf = ByteBuffer.wrap(msg);
        buf.order(ByteOrder.LITTLE_ENDIAN);

        messageByteCount = msg.length;
        pageInfo = new PageInfo();
        numofrecords = 0;

        boolean done = false;
        // Only whole multiples of 264 bytes pass, e.g. 792 bytes gives 3 pages; an empty message
        // passes with zero pages and broadcasts valid with an empty array, while any other length
        // sends valid false and null data.
        if (messageByteCount % AT45DB041_PAGE_SIZE <= 0) {
            byte[] pageData = new byte[AT45DB041_PAGE_SIZE];

            byte[] tempbyte = new byte[messageByteCount];
            pageInfo = new PageInfo();

            int pagessreceived = 0;
            valid = true;

            int totalnumofpages = messageByteCount / AT45DB041_PAGE_SIZE;
            for (int i = 0; i < totalnumofpages && !done; i++) {
                buf.get(pageData, 0, AT45DB041_PAGE_SIZE);

                // the last two bytes of a page hold its CRC
                short calculated_crc = HRPacket.getInstance().crcCalc(pageData, AT45DB041_PAGE_SIZE - 2);

                // The stored CRC is little-endian in bytes 262 and 263: 0x34 then 0x12 gives
                // 0x1234.
                byte b1 = pageData[AT45DB041_PAGE_SIZE - 2];
                byte b2 = pageData[AT45DB041_PAGE_SIZE - 1];

                short expectedCrc = (short) ((b1 & 0xFF) | ((b2 & 0xFF) << 8));
                expectedCrc = (short) (expectedCrc & 0xFFFF);

                FSPageStruct fspage = new FSPageStruct();
                fspage.fsoob = new FS_OOB();

                // Byte 256 is the first out-of-band byte; 0xFF reads as -1 and ends the scan with
                // no CRC check or record walk, leaving valid as the previous page set it.
                fspage.fsoob.version = pageData[USER_SIZE];

                if (fspage.fsoob.version == -1 /* end of page */) {
                    done = true;
                } else {
                    if (calculated_crc != expectedCrc) {
                        done = true;
                        valid = false;
                    } else {
                        // valid follows the last checked page, so a later CRC failure turns it
                        // false and also stops the loop.
                        valid = true;
                        pagessreceived++;
                        System.arraycopy(pageData, 0, tempbyte, (i * AT45DB041_PAGE_SIZE), AT45DB041_PAGE_SIZE);
                    }

                    // The walk runs even on a page whose CRC failed; this new buffer keeps
                    // ByteBuffer's default big-endian order, so the 4-byte time is read
                    // big-endian, unlike the outer buffer.
                    ByteBuffer bb = ByteBuffer.wrap(pageData);

                    int parsedUpto = 0;
                    numofrecords = 0;
                    // walk the 7-byte record headers; each record starts with the 0xAA mark
                    while (true) {
                        FSRecordHeader recordHeader = new FSRecordHeader();
                        // A 7-byte header starting past offset 249 would run beyond the 256 user
                        // bytes, so the page counts as full.
                        if (parsedUpto > 249) {
                            pageInfo.isFull = true;
                            break;
                        }
                        recordHeader.mark = bb.get(parsedUpto);
                        recordHeader.len = bb.get(parsedUpto + 1);
                        recordHeader.timet = Integer.toUnsignedLong(bb.getInt(parsedUpto + 2));
                        recordHeader.type = bb.get(parsedUpto + 6);
                        // -86 is 0xAA as a signed byte; any other mark ends the records of a
                        // partly filled page.
                        if (recordHeader.mark != -86) {
                            pageInfo.isFull = false;
                            break;
                        }

                        parsedUpto += 7;
                        // Time is in seconds, scaled to milliseconds; start and end both end up as
                        // the last record's time.
                        Date t = new Date(recordHeader.timet * 1000);
                        pageInfo.startts = t;
                        pageInfo.endts = t;

                        numofrecords++;
                        pageInfo.numrecords = numofrecords;

                        int recordLen = recordHeader.len & 0xFF;
                        // A length under the header size would stall the walk or move it
                        // backwards, so it ends here; e.g. length 20 at offset 0 puts the next
                        // header at 20.
                        if (recordLen < 7) {
                            pageInfo.isFull = false;
                            break;
                        }
                        parsedUpto += recordLen - 7;
                    }
                    pageInfo.numrecords = numofrecords;
                    // A page with no records ends the page loop at once.
                    if (numofrecords == 0) {
                        break;
                    }

                }
            }
            // Each page was copied at its own index and the loop stops at the first failure, so
            // accepted pages are always the leading ones and this keeps exactly them.
            tempbyte = Arrays.copyOfRange(tempbyte, 0, pagessreceived * AT45DB041_PAGE_SIZE);
            msg = tempbyte;
        } else {
            valid = false;
            msg = null;
        }
        Intent intent = new Intent("INTENT_HR_NOTIFY_FS_PAGE");

        intent.putExtra("EXTRA_HR_NOTE_PAGE_VALID", valid);

        // Carries the record count of the last walked page, an int, under this key.
        intent.putExtra("EXTRA_HR_NOTE_IS_PAGE_FINISHED", pageInfo.numrecords);

        intent.putExtra("EXTRA_HR_NOTE_PAGE_DATA", msg);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
