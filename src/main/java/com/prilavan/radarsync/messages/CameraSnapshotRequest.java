package com.prilavan.radarsync.messages;

import com.prilavan.radarsync.comms.CameraControlEnum;
import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.comms.HRPacket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The payload is four bytes: 86, the snapshot control value, the width and the height.
 */
public class CameraSnapshotRequest {
    public static byte[] packMsg( int width, int height ) {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        ByteBuffer rawBuffer = ByteBuffer.allocate(4);
        rawBuffer.order(ByteOrder.LITTLE_ENDIAN);

        rawBuffer.put((byte) 86);
        rawBuffer.put( (byte) CameraControlEnum.CAMERA_CTL_SNAPSHOT.getValue() );
        // Width and height are cut to their low 8 bits, so values above 255 wrap around.
        rawBuffer.put( (byte) width );
        rawBuffer.put( (byte) height );

        HRPacket packet = HRPacket.getInstance();
        packet.pack(msgBuffer, rawBuffer.array());

        return msgBuffer.toByteArray();
    }
    public static void send( int width, int height, int timeout, int retries ) {
        DeviceMgr deviceMgr = DeviceMgr.getInstance();
        byte[] msg = packMsg(width, height);
        deviceMgr.write(19, msg, timeout, retries);
    }
}
