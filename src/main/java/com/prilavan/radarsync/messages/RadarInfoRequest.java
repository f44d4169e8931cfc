/*
 * Builds and sends a one-byte system-info request: the MSG_SYSINFO id alone is framed by HRPacket
 * and written through DeviceMgr.
 */
package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class RadarInfoRequest {

    public static byte[] packMsg()  {

        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();

        ByteBuffer radarInfoBuf = ByteBuffer.allocate(1);
        // The body is only the message id; no parameters follow it.
        radarInfoBuf.put(HRMsgIds.MSG_SYSINFO);

        // pack for HR protocol
        HRPacket.getInstance().pack(msgBuffer, radarInfoBuf.array());

        return msgBuffer.toByteArray();
    }

    public static void send(int timeout, int retries) {
        // The same MSG_SYSINFO id is also passed to write, along with the caller's timeout and
        // retry count.
        DeviceMgr.getInstance().write(HRMsgIds.MSG_SYSINFO, packMsg(), timeout, retries);
    }
}
