package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.CameraControlEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRMsgIds;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The payload is four bytes: 86, the snapshot control value, the image size and the compression.
 */
public class CameraSnapshotRequest {
    public static byte[] packMsg( int imageSize, int compression ) {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(4);
        rawBuffer.order(ByteOrder.LITTLE_ENDIAN);

        rawBuffer.put(HRMsgIds.MSG_CAMERA_CTL);
        rawBuffer.put( (byte) CameraControlEnum.CAMERA_CTL_SNAPSHOT.getValue() );
        // Both are cut to their low 8 bits, so values above 255 wrap around.
        rawBuffer.put( (byte) imageSize );
        rawBuffer.put( (byte) compression );

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }
    public static void send( int imageSize, int compression, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(imageSize, compression);
        deviceMgr.write(HRMsgIds.MSG_STATUS, msg, timeout, retries);
    }
}
