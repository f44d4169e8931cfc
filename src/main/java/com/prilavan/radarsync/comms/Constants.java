/*
 * Holds the app's shared fixed values in one class that has no behavior. These include message
 * codes for a Handler, keys for bundles and preferences, short command and variable strings, bit
 * masks for packed device flag words, numeric limits for input checks, date patterns, a SQL query
 * and display labels. Each value is a literal or a constant expression such as a shift or a
 * product. Most fields are static final primitives or strings, which the compiler copies into the
 * classes that use them. A changed value therefore reaches those classes only when they are
 * compiled again.
 */
package com.prilavan.radarsync.comms;

/**
 * Every member is static, so callers read each value as Constants.NAME without creating an
 * instance.
 */
public class Constants {
    // Handler message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * The message codes 1 to 7, starting with MESSAGE_STATE_CHANGE, must stay distinct so a
     * Handler can switch on the message's what field. A new code needs an unused number, or two
     * kinds of message would be handled as one.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_CONNECT_FAILED = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_TIMEOUT = 7;
    public static final String EMPTY_STRING = "";
    /**
     * The *_VARIABLE fields hold short name strings whose letter case need not match the field
     * name: LA_VARIABLE holds "La" and SR_VARIABLE holds "sr".
     */
    public static final String CL_VARIABLE = "CL";
    public static final String HT_VARIABLE = "HT";
    public static final String MV_VARIABLE = "MV";
    /**
     * The URI scheme used for redirect intent to setting application
     */
    public static final String URI_SCHEME_REDIRECT_TO_SETTING = "package";
    /**
     * File name key
     */
    public static final String FILE_NAME_KEY = "File_name";
    public static final String DM_VARIABLE = "DM";
    public static final String KY_VARIABLE = "KY";
    public static final int AVERAGE_SPEED_MAXIMUM = 30;
    public static final int AVERAGE_SPEED_MINIMUM = 0;
    /**
     * Maximum call interval allowed to be sent to the device.
     */
    public static final int CALL_INTERVAL_MAXIMUM = 10000;
    /**
     * Minimum allowed customer id.
     */
    public static final int CUSTOMER_ID_MIN_VALUE = 1;
    /**
     * Maximum allowed customer id.
     */
    public static final int CUSTOMER_ID_MAX_VALUE = 65535;
    /**
     * Maximum call interval value for the model DC310.
     */
    public static final int DC310_CALL_INTERVAL_MAXIMUM = 1440;
    /**
     * Maximum average time value for the model DC310.
     */
    public static final int DC310_AVERAGE_TIME_MAXIMUM = 3600;
    /**
     * Minimum call interval value for the model DC310.
     */
    public static final int DC310_CALL_INTERVAL_MINIMUM = 1;
    /**
     * Minimum average time value for the model DC310.
     */
    public static final int DC310_AVERAGE_TIME_MINIMUM = 1;
    /**
     * TIMEOUT_MAXIMUM_VALUE (30000) is a hundred times TIMEOUT_RO_MAXIMUM (300). Using the wrong
     * one in a range check would accept or reject very different inputs.
     */
    public static final int TIMEOUT_MAXIMUM_VALUE = 30000;
    /**
     * Maximum timeout value for the "ro" command
     */
    public static final int TIMEOUT_RO_MAXIMUM = 300;
    /**
     * TIMEOUT, DEVICE_NAME, ADDRESS and NAME are lookup keys, so sender and receiver must use the
     * same constant. A mismatched key simply finds no value.
     */
    public static final String TIMEOUT = "timeout";
    /**
     * Name of the connected device
     */
    public static final String DEVICE_NAME = "device_name";
    // Key names
    public static final String ADDRESS = "address";
    public static final String NAME = "name";
    /**
     * Minimum message period
     */
    public static final int MESSAGE_PERIOD_MINIMUM = 2;
    /**
     * Maximum message period
     */
    public static final int MESSAGE_PERIOD_MAXIMUM = 3600;
    /**
     * The stored string values here, not the field names, are what end up saved. Changing a value
     * makes data saved under the old string unreachable.
     */
    public static final String CONNECTION_TYPE = "connectionType";
    public static final String CONNECT_SECURED = "connectSecured";
    public static final String LOCATION_NUMBER = "location_number";
    public static final String ALIAS = "alias";
    public static final String LANE_CONFIG = "lane_config_list";
    /**
     * 65535 is 0xFFFF, the largest unsigned 16-bit number. The same bound appears below for ports,
     * server ports and customer numbers.
     */
    public static final int CALL_INTERVAL_MAX_VALUE = 65535;
    /**
     * Binary string
     */
    public static final String BINARY_01 = "01";
    /**
     * 8 bit binary string with 0 valued
     */
    public static final String BINARY_8BIT_ZERO = "00000000";
    /**
     * 8 bit binary string with 255 valued
     */
    public static final String BINARY_255 = "11111111";
    /**
     * 32 bit binary string with 0 valued
     */
    public static final String BINARY_0_0_0_0 = "00000000000000000000000000000000";
    /**
     * CAPITAL_IO_VARIABLE and SMALL_IO_VARIABLE differ only in letter case, so a case-insensitive
     * comparison would treat them as one name.
     */
    public static final String CAPITAL_IO_VARIABLE = "IO";
    public static final String SMALL_IO_VARIABLE = "io";
    public static final String SMALL_AN_VARIABLE = "an";
    /**
     * Comparing against these MIME strings is an exact text test. A file reported under a
     * different type string for the same format would not match.
     */
    public static final String OGG_FILE_MIME_TYPE = "audio/ogg";
    public static final String WAV_FILE_MIME_TYPE = "audio/x-wav";
    public static final String MP3_FILE_MIME_TYPE = "audio/mpeg";
    /**
     * Request codes 888, 889 and TURN_ON_LOCATION_REQUEST (0x309, which is 777) differ from one
     * another, so each activity result can be routed back to the request that started it.
     */
    public static final int OPEN_FIRMWARE_FILE_REQUEST_CODE = 888;
    public static final int OPEN_AUDIO_FILE_REQUEST_CODE = 889;
    public static final String OP_VARIABLE = "op";
    public static final String TA_VARIABLE = "TA";
    public static final String AH_VARIABLE = "AH";
    public static final String BC_VARIABLE = "bc";
    public static final String IPMASK_VARIABLE = "ipmask";
    public static final String IPGW_VARIABLE = "ipgw";
    public static final String IPADDR_VARIABLE = "ipaddr";
    public static final String IPDNS_VARIABLE = "ipdns";
    public static final String HRSERVER_VARIABLE = "hrserver";
    public static final String NTPSERVER_VARIABLE = "ntpserver";
    public static final String HOSTNAME_VARIABLE = "hostname";
    public static final String UN_VARIABLE = "UN";
    public static final String PPPUSER_VARIABLE = "pppUser";
    public static final String PPPPASS_VARIABLE = "pppPass";
    public static final String APN_VARIABLE = "APN";
    public static final String BN_VARIABLE = "BN";
    public static final String CN_VARIABLE = "CN";
    public static final String CY_VARIABLE = "CY";
    public static final String SP_VARIABLE = "SP";
    public static final String LO_VARIABLE = "LO";
    public static final String TC_VARIABLE = "TC";
    public static final String SH_VARIABLE = "SH";
    public static final String UR_VARIABLE = "UR";
    public static final String SB_VARIABLE = "SB";
    public static final String PL_VARIABLE = "PL";
    public static final String CI_VARIABLE = "CI";
    public static final String PR_VARIABLE = "PR";
    public static final String ST_VARIABLE = "ST";
    public static final String TR_VARIABLE = "TR";
    public static final String ME_VARIABLE = "ME";
    public static final String K1_VARIABLE = "K1";
    public static final String U1_VARIABLE = "U1";
    public static final String U2_VARIABLE = "U2";
    public static final String U3_VARIABLE = "U3";
    public static final String U4_VARIABLE = "U4";
    public static final String U5_VARIABLE = "U5";
    public static final String U6_VARIABLE = "U6";
    public static final String U7_VARIABLE = "U7";
    public static final String U8_VARIABLE = "U8";
    public static final String RC_VARIABLE = "RC";
    /**
     * CAPEX0_ values are single bits of a long word: 0x800 is bit 11 and 0x20000 is bit 17. A
     * feature is present when (caps & flag) != 0.
     */
    public static final long CAPEX0_LTE910CFV15 = 0x00000800L;
    public static final long CAPEX0_LTE910CFV20 = 0x00020000L;
    /**
     * CAP_ values are single bits of an int word: 0x20000000 is bit 29, 0x8000 is bit 15 and 0x10
     * is bit 4. Test each one with a nonzero AND.
     */
    public static final int CAP_CELLMDM = 0x20000000;
    public static final int CAP_PROG_TRIG = 0x00008000;
    public static final int CAP_HRHIST = 0x00000010;
    /**
     * The four modem modes are the values 0 to 3 of a two-bit field. CELL_MDM_MODE_MASK (0x0003)
     * with shift 0 extracts that field; for example, a word of 0x0006 gives 0x0006 & 0x0003 = 2,
     * the PUSH mode.
     */
    public static final short CELLMDM_MODE_OFF = 0x0000;
    public static final short CELLMDM_MODE_LISTEN = 0x0001;
    public static final short CELLMDM_MODE_PUSH = 0x0002;
    public static final short CELLMDM_MODE_CFG = 0x0003;
    /**
     * Masking with 0x7F keeps the low seven bits, so 0xC3 & 0x7F = 0x43 and the top bit of the
     * byte is dropped.
     */
    public static final short RS_BAUDRATE_BITMASK = 0x7F;
    /**
     * The port limits 1 to 65535 exclude 0. The call-in port limit further down starts at 0, so
     * only that field accepts 0.
     */
    public static final int PORT_NUMBER_MAXIMUM_VALUE = 65535;
    public static final int PORT_NUMBER_MINIMUM_VALUE = 1;
    public static final int USER_DEFINED_TCP_PORT_NUMBER_MAX_VALUE = 65535;
    public static final String PORT_NUMBER = "portNumber";
    /**
     * 15 * 60 * 1000 is folded to 900000, which is fifteen minutes if read as milliseconds, and it
     * fits easily in an int.
     */
    public static final int INACTIVE_TIME_OUT = 15 * 60 * 1000;
    public static final String MD_VARIABLE = "MD";
    /**
     * The MD_ values are bits of one mode word. Set a flag by ORing it in, clear it by ANDing with
     * its complement (for example md & ~MD_MDM_AUTO_OFF), and test it with a nonzero AND.
     */
    public static final int MD_ASCII_SPEED_OUTPUT = 0x200;
    public static final int MD_PPP_DEBUG_FLAG = 0x1000;
    public static final int MD_MDM_ENABLE = 0x4000;
    public static final int MD_MDM_AUTO_OFF = 0x2000;
    public static final String UPDATED_RADAR_IMAGES = "updatedImagePaths";
    public static final String CAPTURED_RADAR_IMAGES_KEY = "capturedImagePaths";
    public static String TIMER_NAME = "timer_name";
    /**
     * The histogram settings run from 1 to 100 for speed and from 1 to 60 for record minutes, so
     * neither range allows 0.
     */
    public static final int SPEED_HISTOGRAM_MINIMUM = 1;
    public static final int SPEED_HISTOGRAM_MAXIMUM = 100;
    /**
     * Maximum server port number.
     */
    public static final int SERVER_PORT_NUMBER_MAX_VALUE = 65535;
    public static final int HISTOGRAM_RECORD_MINUTES_MAXIMUM = 60;
    public static final int HISTOGRAM_RECORD_MINUTES_MINIMUM = 1;
    /**
     * These model-specific limits follow the general ones: 1 to 65535 for server ports and
     * customer numbers, 0 to 65535 for the call-in port.
     */
    public static final int DC310_SERVER_PORT_MINIMUM = 1;
    public static final int DC310_SERVER_PORT_MAXIMUM = 65535;
    public static final int DC310_CUSTOMER_NUMBER_MINIMUM = 1;
    public static final int DC310_CUSTOMER_NUMBER_MAXIMUM = 65535;
    public static final int DC310_CALL_IN_PORT_MINIMUM = 0;
    public static final int DC310_CALL_IN_PORT_MAXIMUM = 65535;
    /**
     * The server IP is checked one octet at a time against 0 to 255, so 255 passes in any position
     * and 256 fails.
     */
    public static final int DC310_CALL_SERVER_IP_MINIMUM = 0;
    public static final int DC310_CALL_SERVER_IP_MAXIMUM = 255;
    public static final String GK_GEO_COUNTS = "2f39b697-0d60-3819-ba11-d1bbe3ccb5ef";
    public static final String RA_VARIABLE = "RA";
    /**
     * MIME type for firmware files
     */
    public static final String FIRMWARE_FILE_MIME_TYPE = "application/x-maker";
    public static final String MIGRATION_COMPLETED = "migrationCompleted";
    public static int ME_EN_RS232_FC = 0x08;
    /**
     * ANDing with 0xFFFF turns a signed short into its unsigned value: (short) -1 & 0xFFFF =
     * 65535. This works because the short is widened to int with sign extension before the AND.
     */
    public final static int CONVERT_TO_INT = 0xFFFF;
    /**
     * In the same way, (byte) 0xF0 & 0xFF = 240 rather than -16.
     */
    public final static int CONVERT_TO_UNSIGNED_BYTE = 0xFF;
    // Request code for the turn on location service request
    public static final int TURN_ON_LOCATION_REQUEST = 0x00000309;
    public static final long DELAY_AFTER_RESPONSE = 5000;
    /**
     * File name prefix of the installation photo.
     */
    public static final String INSTALLATION_PHOTO_NAME = "InstallationPicture_";
    /**
     * Query response command.
     */
    public static final byte QUERY_RESP = 0x04;
    /**
     * Query status flag: success.
     */
    public static final byte QUERY_STATUS_OK = 0x00;
    /**
     * Query status flag: busy.
     */
    public static final byte QUERY_STATUS_BUSY = 0x01;
    /**
     * Query status flag: error.
     */
    public static final byte QUERY_STATUS_ERR = 0x02;
    /**
     * Query flag: more data expected.
     */
    public static final byte QUERY_FLAG_MORE = 0x01;
    /**
     * Query flag: compressed data.
     */
    public static final byte QUERY_FLAG_COMPRESS = 0x02;
    /**
     * Bits 4 and 5 hold a two-bit selection, so choices 0 to 3 shifted left by 4 give 0x00, 0x10,
     * 0x20 and 0x30, and the mask is 0x30. Because the first choice is 0, test with (value &
     * MDM_FWSWITCH_MASK) == choice, not (value & choice) != 0. Set a choice with (value & ~MASK) |
     * choice.
     */
    public static final int MDM_FWSWITCH_ATT = (0<<4);
    public static final int MDM_FWSWITCH_VERIZON = (1<<4);
    public static final int MDM_FWSWITCH_TMOBILE = (2<<4);
    public static final int MDM_FWSWITCH_TELSTRA = (3<<4);
    public static final int MDM_FWSWITCH_MASK = (3<<4);
    /**
     * The ME_ flags are separate bits and combine with OR: 0x01 | 0x02 = 0x03 sets both RS485
     * options, while ME_EN_RS232_FC (0x08) is another bit.
     */
    public static final int ME_EN_RS485_FD_FLAG = 0x01;
    public static final int ME_EN_RS485_TERM = 0x02;
    public static final int MD_EN_485_FLAG = 0x80;
    public static final int MD_AVGSP_FLAG = 0x02;
    /**
     * The three multipath reject flags are adjacent bits 8, 9 and 10, so all three together make
     * 0x700.
     */
    public static final int MD_MULTIPATH_REJECT_WRONGDIR_FLAG = 0x100; // Wrong Direction
    public static final int MD_MULTIPATH_REJECT_MULTIPERLANE_FLAG = 0x200; // Multiple objects per lane
    public static final int MD_MULTIPATH_REJECT_OUTSIDELANE_FLAG = 0x400; // outside lane
    /**
     * Maximum Lane Occupancy Value allowed
     */
    public static final int LANE_OCCUPANCY_MAXIMUM = 100;
    /**
     * Minimum Lane Occupancy Value allowed
     */
    public static final int LANE_OCCUPANCY_MINIMUM = 0;
    /**
     * Key for one tap settings
     */
    public static final String ONE_TAP_SELECTION_KEY = "custom_one_tap_section";
    public static final String CUSTOM_ONE_TAP = "custom_one_tap_section";
    /**
     * Each enable_one_tap_* and include_* key names one separate setting and is found only by its
     * exact string.
     */
    public static final String SYNC_TIME_KEY = "enable_one_tap_sync_time";
    public static final String FILE_PATHS_KEY = "file_path";
    /**
     * File name of the radar location screenshot.
     */
    public static final String SCREENSHOT_NAME = "RadarLocation.jpg";
    /**
     * The screen shot key
     */
    public static final String SCREEN_SHOT_FILE_PATH = "screenshot_file_path";
    public static final String DOWNLOAD_DATA_KEY = "enable_one_tap_download_data";
    /**
     * The key is the literal "plane-text". Readers should use this constant rather than retyping
     * the string.
     */
    public static final String PLAIN_TEXT_KEY = "plane-text";
    public static final String ERASE_DATA_KEY = "enable_one_tap_erase_data";
    public static final String INCLUDE_INSTALL_PIC_KEY = "include_install_picture";
    public static final int MAX_ATTEMPTS = 3;
    public static final String LOCATION_ID_KEY = "include_location_id";
    public static final String LOCATION_MAP_KEY = "include_location_map";
    public static final String LOCATION_ID_SUBJECT = "location_id_subject";
    public static final String SHARE_DATA_KEY = "enable_one_tap_share_data";

    /**
     * SERIAL_ID ("serialId") and SERIAL_ID_KEY ("serial-id") are different strings, so data
     * written under one cannot be read with the other.
     */
    public static final String SERIAL_ID = "serialId";
    public static final String SERIAL_ID_KEY = "serial-id";
    public final static byte QUERY_STATUS = 0x05;
    public static final byte QUERY_FLAGS_30KB = 0x04;
    public static final byte QUERY_FLAGS_12KB = 0x04;
    public static final byte QUERY_FLAG_SIZE_BIT1 = 0x04;
    public static final byte QUERY_FLAG_SIZE_BIT0 = 0x04;
    public static final String RADAR_LIST = "radarList";
    public static final String SCREENSHOT_KEY = "screenshotPath";
    /**
     * The key to check if need to reassign navigation bar selected item.
     */
    public static final String REASSIGN_NAVIGATION_DRAWER_SELECTED_ITEM = "reassignNavigationBarSelectedItem";
    /**
     * Default number of retries
     */
    public static final int DEFAULT_NUM_RETRIES = 2;
    /**
     * Default timeout in milliseconds
     */
    public static final int DEFAULT_TIMEOUT_MILLISEC = 1500;
    /**
     * Radar data store name
     */
    public static final String DATA_STORE_NAME = "radarDataStore";
    /**
     * Maximum count of log files
     */
    public static final int LOG_FILE_MAXIMUM_COUNT = 100;
    public static final String KEY_SHOW_ADVANCED_MENU = "show_advanced_menu";
    public final static int RTMS_ID_MAXIMUM = 100;

    /**
     * These target-type strings are compared exactly as written, including spaces and capitals, so
     * "individual targets" would not match.
     */
    public static final String INDIVIDUAL_TARGET = "Individual Targets";

    public static final String FREE_FLOWING_TARGET = "Free Flowing Traffic";

    public static final String DEMO = "Demo";

    public final static String DIALOG_RE_NUMBER_LANE = "reNumberLaneDialog";

    public static final short SM_MODEM_ECHO = 0x80;
    /**
     * A port of 0 is below PORT_NUMBER_MINIMUM_VALUE (1), so this value can never pass that range
     * check. That keeps it distinguishable from any port a user chose.
     */
    public static final short FACTORY_DEFINED_PORT_NUMBER = 0;
    public static final short CELL_MDM_MODE_MASK  = 0x0003;
    public static final short CELL_MDM_MODE_SHIFT  = 0;
    /**
     * The RTMS_ flags share one word without overlapping. ENABLE is bit 0, the class field uses
     * bits 1 and 2 (mask 0x0006), and the send and debug flags take bits 3 to 7.
     */
    public static final short RTMS_ENABLE = 0x0001;
    public static final short RTMS_SEND_GAP = 0x0008;
    public static final short RTMS_SEND_HDWY = 0x0010;
    public static final short RTMS_SEND_SPD85 = 0x0020;
    public static final short RTMS_DEBUG = 0x0040;
    public static final short RTMS_SEND_TIMESTAMP = 0x0080;
    public static final short DISPON_BIT = 0x0080;
    /**
     * Read the class as flags & 0x0006 and compare it with 0x0000, 0x0002 or 0x0004. For example,
     * flags 0x0035 give 0x0004, which is RTMS_CLASS_6, while a masked value of 0x0006 matches none
     * of the three.
     */
    public static final short RTMS_CLASS_MASK = 0x0006;
    public static final short RTMS_CLASS_2 = 0x0000;
    public static final short RTMS_CLASS_4 = 0x0002;
    public static final short RTMS_CLASS_6 = 0x0004;
    public static final short DISPSQM_BIT = 0x0100;
    public static final short CAPEX0_TFDIR = 0x0010;
    /**
     * SF_DIR_MASK covers bits 11 and 12, so (sf & 0x1800) >> 11 yields 0 to 3; for example, 0x1000
     * gives 2.
     */
    public static final short SF_DIR_MASK = 0x1800;
    public static final short SF_DIR_SHIFT = 11;
    public static final String RI_VARIABLE = "RI";
    public static final String SI_VARIABLE = "SI";
    public static final String RO_VARIABLE = "RO";
    public static final String SF_VARIABLE = "SF";
    public static final String RS_VARIABLE = "RS";
    /**
     * Maximum minutes limit value allowed
     */
    public static final int TC_MINUTES_LIMIT = 1000;
    /**
     * Maximum Second limit value allowed
     */
    public static final int TC_SECONDS_LIMIT = 59;
    /**
     * Minimum Second limit value allowed
     */
    public static final int TC_SECONDS_LOWER_LIMIT = 0;
    /**
     * Two-letter names are case-sensitive and mix letters with digits: "La" to "Lc" sit beside
     * "L1" to "L9", and "LA" would match none of them.
     */
    public static final String LA_VARIABLE = "La";
    public static final String LB_VARIABLE = "Lb";
    public static final String LC_VARIABLE = "Lc";
    public static final String L1_VARIABLE = "L1";
    public static final String L2_VARIABLE = "L2";
    public static final String L3_VARIABLE = "L3";
    public static final String L4_VARIABLE = "L4";
    public static final String L5_VARIABLE = "L5";
    public static final String L6_VARIABLE = "L6";
    public static final String L7_VARIABLE = "L7";
    public static final String L8_VARIABLE = "L8";
    public static final String L9_VARIABLE = "L9";
    public static final String F1_VARIABLE = "F1";
    public static final String F2_VARIABLE = "F2";
    public static final String F3_VARIABLE = "F3";
    public static final String F4_VARIABLE = "F4";
    public static final String F5_VARIABLE = "F5";
    public static final String F6_VARIABLE = "F6";
    public static final String F7_VARIABLE = "F7";
    public static final String F8_VARIABLE = "F8";
    public static final String B1_VARIABLE = "B1";
    public static final String B2_VARIABLE = "B2";
    public static final String B3_VARIABLE = "B3";
    public static final String B4_VARIABLE = "B4";
    public static final String B5_VARIABLE = "B5";
    public static final String B6_VARIABLE = "B6";
    public static final String B7_VARIABLE = "B7";
    public static final String I0_VARIABLE = "I0";
    public static final String I1_VARIABLE = "I1";
    public static final String M1_VARIABLE = "M1";
    public static final String M2_VARIABLE = "M2";
    public static final String M3_VARIABLE = "M3";
    public static final String M4_VARIABLE = "M4";
    public static final String M5_VARIABLE = "M5";
    public static final String M6_VARIABLE = "M6";
    public static final String MO_VARIABLE = "MO";

    /**
     * MPHtoKMH is a boxed Double, not a compile-time constant, so it unboxes in arithmetic. For
     * example, 30 mph * 1.61 = 48.3 km/h, and 48.3 / 1.61 converts back to 30.
     */
    public static final Double MPHtoKMH = 1.61;
    /**
     * Date format for geo counts
     */
    public static final String GEOCOUNTS_DATE_FORMAT = "yyyy/MM/dd,HH:mm:ss.SSS";
    /**
     * GEOCOUNTS_DATE_FORMAT is this pattern and the hours pattern joined by a comma. HH is the 0
     * to 23 hour and SSS is milliseconds, so formatting the two halves separately and joining them
     * gives the same text.
     */
    public static final String GEO_COUNTS_DATE_PATTERN = "yyyy/MM/dd";
    public static final String GEO_COUNTS_DATE_PATTERN_HOURS = "HH:mm:ss.SSS";
    /**
     * With no separators and fields running from year down to minute, names built from this
     * pattern sort by time when sorted as plain text.
     */
    public static final String GEO_COUNTS_FILE_NAME_DATE = "yyyyMMddHHmm";
    /**
     * Selects the latest value of each config variable, excluding '_vars'
     */
    public static final String GET_LATEST_VARIABLE_FOR_SPEEDLANE_QUERY = "SELECT t1.id, t1.name, t1.value, t1.Time FROM config t1 INNER JOIN (SELECT MAX(id) AS id FROM config WHERE name NOT LIKE '_vars' GROUP BY name) t2 ON t1.id = t2.id ORDER BY t1.id DESC";

    public static final String GPS_INFO_NOT_PRESENT = "GPS location info not present";
    /**
     * To convert feet to metres, multiply: 10 ft * 0.3048 = 3.048 m. Divide by the factor to go
     * from metres back to feet.
     */
    public static final double FT_TO_M = 0.3048;
    public static final String SPEED_LANE_PRO_URL = "https://www.device-vendor.example/speedlane-pro-user-guide";
    public static final String ARMADILLO_TRACKER_URL = "https://www.device-vendor.example/armadillo-tracker-user-guide";
    public static final String CROSS_FIRE_URL = "https://www.device-vendor.example/armadillo-crossfire-user-guide";
    public static final String APP_URL = "https://www.device-vendor.example/armadillo-tracker-user-guide";
    public static final String GOOGLE_DOCS_URL = "https://docs.google.com/gview?embedded=true&url=";
    /**
     * Prints one decimal place: 12.345 becomes "12.3".
     */
    public static final String DECIMAL_ONE_POINT_PATTERN = "####0.0";
    public static final String OM_VARIABLE = "OM";
    public static final String LD_VARIABLE = "LD";
    public static final String BL_VARIABLE = "bl";
    public static final String T0_VARIABLE = "t0";
    public static final String HI_VARIABLE = "HI";
    public static final String SR_VARIABLE = "sr";
    /**
     * The radar command for eth0
     */
    public static final String ASCII_COMMAND_ETH0 = "SYSTEMD eth0";
    /**
     * The ascii command for ppp0
     */
    public static final String ASCII_COMMAND_PPP0 = "SYSTEMD ppp0";
    /**
     * The ascii command for arp
     */
    public static final String ASCII_COMMAND_ARP = "SYSTEMD arp";
    /**
     * The ascii command for route
     */
    public static final String ASCII_COMMAND_ROUTE = "SYSTEMD route";
    /**
     * The ascii command for mdmstat
     */
    public static final String ASCII_COMMAND_MDMSTAT = "SYSTEMD mdmstat";
    /**
     * The ascii command for ping
     */
    public static final String ASCII_COMMAND_PING = "SYSTEMD ping ";

    /**
     * These labels are text that users see, so any code matching on them breaks if the wording
     * changes.
     */
    public static final String HARD_OFF = "Off";

    public static final String HARD_LISTEN = "Listen";

    public static final String HARD_CALL_SERVER = "Call Server";

    public static final String HARD_MODEM_DIAGS = "Modem Diags (issue AT cmds)";

    /**
     * Geo counts and CSV each have both a generate key and a report-type key, and the two are
     * different strings.
     */
    public static final String GENERATE_GEO_COUNTS_KEY = "generate_geoCounts";
    public static final String GENERATE_CSV_KEY = "generate_csv";
    public static final String GENERATE_REPORT_KEY = "generate_report";

    /**
     * EEE and MMM give short day and month names in the formatter's locale, hh is the 1 to 12 hour
     * and a is the AM/PM marker. Spaces stand where a time would usually have colons.
     */
    public static final String ZIP_NAME_DATE_FORMAT = "EEE MMM dd yyyy hh mm a";
    public static final String REPORT_TYPE_GEO_KEY = "report_type_geoCounts";
    public static final String REPORT_TYPE_CSV_KEY = "report_type_csv";
    /**
     * A single M or h prints without a leading zero, so month 3 and hour 9 appear as one digit,
     * while dd still pads the day to two.
     */
    public static final String RECORD_SET_DATE_PATTERN = "M/dd/yyyy h:mm a";
    public static final String KEY_PD420_SS400 = "PD420/SS400";
    public static final String KEY_SPEEDLANE = "SpeedLane";
    public static final String RADAR_MAIL_SUPPORT = "support@device-vendor.example";
    public static final String RADAR_MAIL_SUPPORT_TITLE = "Email Support: support@device-vendor.example";
    public static final String RADAR_PHONE_SUPPORT = "tel:+1 5555550100";
    public static final String RADAR_PHONE_SUPPORT_TITLE = "Call Tech Support: 1-555-555-0100, ext. 2";
}
