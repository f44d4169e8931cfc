/*
 * Holds string literals that its comments group into intent extra keys, intent actions, and
 * actions from other operations; the class has no state or behaviour beyond them. Matching is done
 * on a constant's value, not its name. Changing a value therefore breaks any sender or receiver
 * still using the old string, while renaming a constant does not. Most HR-prefixed constants use
 * their own name as their value, while the later groups use shorter camelCase or snake_case
 * strings.
 */
package com.prilavan.radarsync;

public class HRConstants {

    // Intents data
    public static final String EXTRA_HR_NOTE_VAR_BL_STATUS = "EXTRA_HR_NOTE_VAR_BL_STATUS";
    public static final String EXTRA_HR_NOTE_VAR_DOMAIN = "EXTRA_HR_NOTE_VAR_DOMAIN";
    public static final String EXTRA_HR_NOTE_VAR_NAME = "EXTRA_HR_NOTE_VAR_NAME";
    public static final String EXTRA_HR_NOTE_VAR_VALUE = "EXTRA_HR_NOTE_VAR_VALUE";
    /**
     * These two keys differ only in the digit 0 or 1, so code reading both must pair each with the
     * right source.
     */
    public static final String EXTRA_HR_NOTE_RADAR0_TARGETS = "EXTRA_HR_NOTE_RADAR0_TARGETS";
    public static final String EXTRA_HR_NOTE_RADAR1_TARGETS = "EXTRA_HR_NOTE_RADAR1_TARGETS";
    public static final String EXTRA_HR_NOTE_LN = "EXTRA_HR_NOTE_LN";
    public static final String EXTRA_HR_NOTE_ASCII_OOB_STRING = "EXTRA_HR_NOTE_ASCII_OOB_STRING";
    public static final String EXTRA_HR_NOTE_TIMEOUT_MSG_ID = "EXTRA_HR_NOTE_TIMEOUT_MSG_ID";
    public static final String EXTRA_HR_NOTE_OP = "EXTRA_HR_NOTE_OP";
    public static final String EXTRA_HR_NOTE_PAGE_DATA = "EXTRA_HR_NOTE_PAGE_DATA";
    public static final String EXTRA_HR_NOTE_PACKET_COUNT = "EXTRA_HR_NOTE_PACKET_COUNT";
    public static final String EXTRA_HR_NOTE_DATA = "EXTRA_HR_NOTE_DATA";
    public static final String EXTRA_HR_NOTE_IS_EOF = "EXTRA_HR_NOTE_IS_EOF";
    public static final String EXTRA_HR_NOTE_CHUNK_NUM = "EXTRA_HR_NOTE_CHUNK_NUM";
    public static final String EXTRA_HR_NOTE_PAGE_VALID = "EXTRA_HR_NOTE_PAGE_VALID";
    public static final String EXTRA_HR_NOTE_IS_PAGE_FINISHED = "EXTRA_HR_NOTE_IS_PAGE_FINISHED";
    public static final String EXTRA_HR_NOTE_STATUS_VALUE = "EXTRA_HR_NOTE_STATUS_VALUE";
    public static final String EXTRA_HR_NOTE_RESPONSE_FROM_QUERY = "EXTRA_HR_NOTE_RESPONSE_FROM_QUERY";
    /**
     * The TG_SUM keys form two sets, suffixed 0 and 1, with the same four fields (ID, AGE,
     * MAG_MAX, START_CYCLE), mirroring the 0/1 split of the RADAR targets keys above. The TG_SUM
     * keys after them have no suffix and appear only once.
     */
    public static final String EXTRA_HR_NOTE_TG_SUM_ID0 = "EXTRA_HR_NOTE_TG_SUM_ID0";
    public static final String EXTRA_HR_NOTE_TG_SUM_AGE0 = "EXTRA_HR_NOTE_TG_SUM_AGE0";
    public static final String EXTRA_HR_NOTE_TG_SUM_MAG_MAX0 = "EXTRA_HR_NOTE_TG_SUM_MAG_MAX0";
    public static final String EXTRA_HR_NOTE_TG_SUM_START_CYCLE0 = "EXTRA_HR_NOTE_TG_SUM_START_CYCLE0";
    public static final String EXTRA_HR_NOTE_TG_SUM_ID1 = "EXTRA_HR_NOTE_TG_SUM_ID1";
    public static final String EXTRA_HR_NOTE_TG_SUM_AGE1 = "EXTRA_HR_NOTE_TG_SUM_AGE1";
    public static final String EXTRA_HR_NOTE_TG_SUM_MAG_MAX1 = "EXTRA_HR_NOTE_TG_SUM_MAG_MAX1";
    public static final String EXTRA_HR_NOTE_TG_SUM_START_CYCLE1 = "EXTRA_HR_NOTE_TG_SUM_START_CYCLE1";
    public static final String EXTRA_HR_NOTE_TG_SUM_SPEED_X_100 = "EXTRA_HR_NOTE_TG_SUM_SPEED_X_100";
    public static final String EXTRA_HR_NOTE_TG_SUM_LENGTH_X_100 = "EXTRA_HR_NOTE_TG_SUM_LENGTH_X_100";
    public static final String EXTRA_HR_NOTE_TG_SUM_DIRECTION = "EXTRA_HR_NOTE_TG_SUM_DIRECTION";
    public static final String EXTRA_HR_NOTE_TG_SUM_LANE_NO = "EXTRA_HR_NOTE_TG_SUM_LANE_NO";
    public static final String EXTRA_HR_NOTE_RADAR_INFO = "EXTRA_HR_NOTE_RADAR_INFO";
    /**
     * Unlike its neighbours, this key's value is the short string deviceName rather than the
     * constant's name, so anything reading the extra by literal must use that string.
     */
    public static final String EXTRA_HR_NOTE_DEVICE_NAME = "deviceName";
    public static final String EXTRA_HR_VIN_VALUE = "EXTRA_HR_VIN_VALUE";
    public static final String EXTRA_HR_TEMPERATURE_VALUE = "EXTRA_HR_TEMPERATURE_VALUE";

    // More intent extend keys, add as we need them.
    public static final String EXTRA_SPEED_LIMIT = "speedLimit";
    public static final String EXTRA_ENABLE_BORDER_FLASH = "enableBorderFlash";
    public static final String EXTRA_ENABLE_PLAY_SOUND = "enablePlaySound";
    public static final String EXTRA_ENABLE_CUSTOM_SOUND = "enableCustomSound";
    public static final String EXTRA_CUSTOM_SOUND_TYPE = "customSoundType";
    /**
     * The constant name says PATHNAME, but its value is customSoundFilename; matching goes by the
     * value.
     */
    public static final String EXTRA_CUSTOM_SOUND_PATHNAME = "customSoundFilename";
    public static final String EXTRA_SELECTED_SOUND_NAME = "soundName";

    // Intent actions
    public static final String INTENT_HR_NOTIFY_FS_PAGE = "INTENT_HR_NOTIFY_FS_PAGE";
    /**
     * An IntentFilter matches an action string exactly, so these values must be spelled the same
     * wherever they are sent and registered.
     */
    public static final String INTENT_HR_NOTIFY_FILE_CHUNK = "INTENT_HR_NOTIFY_FILE_CHUNK";
    public static final String INTENT_HR_NOTIFY_STATUS = "INTENT_HR_NOTIFY_STATUS";
    public static final String INTENT_HR_NOTIFY_GET_VAR = "INTENT_HR_NOTIFY_GET_VAR";
    public static final String INTENT_HR_NOTIFY_REMOTE_TARGETS = "INTENT_HR_NOTIFY_REMOTE_TARGETS";
    public static final String INTENT_HR_NOTIFY_LANE_STREAM = "INTENT_HR_NOTIFY_LANE_STREAM";
    public static final String INTENT_HR_NOTIFY_ASCII_OOB = "INTENT_HR_NOTIFY_ASCII_OOB";
    public static final String INTENT_HR_NOTIFY_TIMEOUT = "INTENT_HR_NOTIFY_TIMEOUT";
    public static final String INTENT_HR_NOTIFY_BL_STATUS = "INTENT_HR_NOTIFY_BL_STATUS";
    public static final String INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY = "INTENT_HR_NOTIFY_GET_RESPONSE_FROM_QUERY";
    public static final String INTENT_HR_NOTIFY_TARGET_SUMMARY = "INTENT_HR_NOTIFY_TARGET_SUMMARY";
    public static final String INTENT_HR_NOTIFY_RADAR_INFO = "INTENT_HR_NOTIFY_RADAR_INFO";
    public static final String INTENT_HR_VIN = "INTENT_HR_VIN";
    public static final String INTENT_HR_TEMPERATURE = "INTENT_HR_TEMPERATURE";

    // Some actions are from other operations such as setting different types of units.
    public static final String INTENT_CACHING_PROCESS_DONE = "caching_process_done";
    /**
     * From here on, values mix snake_case and camelCase and do not repeat their constant names.
     */
    public static final String INTENT_STREAM_NOTIFY_STOP = "stream_notify_stop";
    public static final String INTENT_APPLY_SPEEDLANE_CONFIGURATION_CHANGE_COMPLETE = "applySpeedLaneConfigurationChangeComplete";
    public static final String INTENT_APPLY_DC310_CONFIGURATION_CHANGE_COMPLETE = "applyDC310ConfigurationChangeComplete";
    public static final String INTENT_APPLY_SS400_CONFIGURATION_CHANGE_COMPLETE = "applySS400ConfigurationChangeComplete";
    /**
     * The set, set-cache and get-cache completions are three separate values, so each one must be
     * listened for on its own.
     */
    public static final String INTENT_SET_MULTIPATH_REJECT_VALUES_COMPLETE = "setMultiPathRejectValuesComplete";
    public static final String INTENT_SET_CACHE_MULTIPATH_REJECT_VALUES_COMPLETE = "setCacheMultiPathRejectValuesComplete";
    public static final String INTENT_GET_CACHE_MULTIPATH_REJECT_VALUES_COMPLETE = "getCacheMultiPathRejectValuesComplete";
    public static final String INTENT_SET_UNITS_PROCESS_DONE = "set_units_process_done";
    /**
     * Despite the HR in its name, the value is connectionLost, unlike the other INTENT_HR actions,
     * whose values repeat their names.
     */
    public static final String INTENT_HR_NOTIFY_CONNECTION_LOST = "connectionLost";
}
