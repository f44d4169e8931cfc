/*
 * Packs a calendar date and time into an 8-byte set-time body, frames it with HRPacket, and sends
 * it through DeviceMgr. Fields are read from a Calendar in the default time zone and written from
 * seconds up to the year.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;

public class SetTimeRequest {

    public static byte[] packMsg(Date date)  {

        // Calendar.getInstance uses the default time zone and locale, so the fields sent are local
        // wall-clock values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        ByteBuffer timeBuf = ByteBuffer.allocate(8);
        timeBuf.put(HRMsgIds.MSG_TIME_SET);
        timeBuf.put((byte) 0);
        timeBuf.put((byte) calendar.get(Calendar.SECOND));
        timeBuf.put((byte) calendar.get(Calendar.MINUTE));
        timeBuf.put((byte) calendar.get(Calendar.HOUR_OF_DAY));
        timeBuf.put((byte) calendar.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH is zero-based, so January is sent as 0 and December as 11.
        timeBuf.put((byte) calendar.get(Calendar.MONTH));
        // The year is sent as an offset from 1900, so year 1900+N is sent as N, truncated to one
        // byte.
        timeBuf.put((byte) (calendar.get(Calendar.YEAR) - 1900));

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, timeBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(Date date, int timeout, int retries) {
        DeviceMgr.getInstance().write(HRMsgIds.MSG_STATUS, packMsg(date), timeout, retries);
    }
}
