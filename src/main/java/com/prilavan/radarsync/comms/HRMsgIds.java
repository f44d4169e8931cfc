package com.prilavan.radarsync.comms;

/**
 * The IDs of the various messages exchanged with the radar unit
 */
public class HRMsgIds
{

    /**
     * Same value as the zero byte, so it cannot be told apart from a zero id by value alone.
     */
    public static final byte VLED_CAL = 0x00;

    public final static byte MSG_MESSAGED_ID = (byte) 0xFF;

    // System Messages
    public final static byte MSG_SYSINFO = 0x0E;
    public final static byte MSG_TIME_SET = 0x0D;
    public final static byte MSG_VAR = 0x19;
    public final static byte MSG_GET_VARBYNAME = 0x18;
    public final static byte MSG_SET_VARBYNAME = 0x17;
    public final static byte MSG_GET_VARBYINDEX = 0x20;
    public final static byte MSG_STATUS = 0x13;

    // Utility Messages
    public static final byte MSG_ASCII = 0x55;
    public static final byte MSG_CAMERA_CTL = 0x56;

    // Radar Data Messages (Download)
    public final static byte MSG_PEAK_TYPE1 = 0x46;
    public final static byte MSG_PEAK_TYPE2 = 0x47;
    public final static byte MSG_FILECHUNK = 0x57;
    public final static byte MSG_FSPAGE_GET = 0x11;
    public final static byte MSG_FSPAGE = 0x10;
    public final static byte MSG_FSPAGES_GET = 0x23;
    public final static byte MSG_FSPAGES = 0x24;
    public final static byte MSG_LNSTREAM = 0x38;
    public final static byte MSG_TGSTREAM = 0x2F;
    public final static byte MSG_TGSTREAM_PAIR = 0x4B;
    public final static byte MSG_TGSTREAM_SUMM = 0x4C;

    // Maintenance Messages
    public final static byte MSG_ERASE_FLASH = 0x12;

    /**
     * Bootloader ids are above 0x7F, so the byte cast makes them negative, e.g. 0x82 becomes -126.
     */
    public final static byte MSG_BL_STATUS = (byte) 0x82; // Bootloader Status
    public final static byte MSG_BL_PAGE_WRITE = (byte) 0x84; // Bootloader Page Write
    public final static byte MSG_BL_RELEASE = (byte) 0x81; // Bootloader RELEASE / Boot to app

    // Temperature Messages
    public final static byte MSG_TEMP = 0x2D;
    public final static byte MSG_TEMP_CAL = 0x2E; // Constant temperature calibration offset
    public final static byte MSG_TEMP_GET = 0x2C;

    // VIN Messages
    public final static byte MSG_VIN = 0x2B; // Cached VIN (data response)
    public final static byte MSG_VIN_GET = 0x2A;

    // Login Query Messages
    public final static byte MSG_LOGIN = 0x5F; // '_'
    public final static byte MSG_QUERY = 0x5B; // '['

    /**
     * Compared as plain numbers, not message ids.
     */
    public final static byte QUERY_REQ = 1;
    public final static byte QUERY_REQ_STEP = 3;

    // Application Systemctl
    public final static int MSGID_APP = 0x030000;
    /**
     * Full id built from the app group and a sub id: 0x030000 | 0x0C = 0x03000C; it does not fit
     * in a byte.
     */
    public final static int APP_SYSTEMCTL = MSGID_APP | 0x0C;
}
