/*
 * Names the camera control commands, each with a fixed integer code from 0x00 to 0x07 that
 * getValue returns; no lookup from a code back to a constant is provided.
 */
package com.prilavan.radarsync.comms;

public enum CameraControlEnum {
    CAMERA_CTL_START(0x00),
    CAMERA_CTL_SNAPSHOT(0x01),
    CAMERA_CTL_STOP(0x02),
    CAMERA_CTL_RECORD(0x03),
    CAMERA_CTL_STOP_RECORD(0x04),
    CAMERA_CTL_GET_RECORD_STATUS(0x05),
    CAMERA_CTL_RECORD_STATUS(0x06),
    CAMERA_CTL_START_RING(0x07);

    private final int mValue;

    private CameraControlEnum(int value) {
        mValue = value;
    }

    public int getValue() { return mValue; }
}
