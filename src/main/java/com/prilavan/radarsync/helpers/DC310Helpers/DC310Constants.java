/*
 * Shared constants for the modem helpers: delays, key strings, carrier names, AT command texts and
 * regular expressions for reading modem replies. None of them holds state. Some share one value
 * (KEY_CONFIG_AT_START and CONFIG_AT_START, DO_SET_AT_CGDCONT and CGDCONT_WITH_COLON), so each
 * pair is interchangeable wherever the string is used.
 */
package com.prilavan.radarsync.helpers.DC310Helpers;

// Constants class to hold all constant values
public class DC310Constants {
    // General Constant
    public static final long DELAY_1_MILLI_SECOND = 1;
    /**
     * All DELAY values are milliseconds, as 1000 for one second shows, and are long rather than
     * int.
     */
    public static final long DELAY_1_SECOND = 1000;
    public static final long DELAY_2_SECOND = 2000;
    public static final long DELAY_3_SECOND = 3000;
    public static final long DELAY_5_SECOND = 5000;
    public static final long DELAY_10_SECOND = 10000;
    public static final long DELAY_15_SECOND = 15000;
    public static final long DELAY_20_SECOND = 20000;
    public static final long DELAY_40_SECOND = 40000;
    public static final long DELAY_50_SECOND = 50000;
    public static final String AT_CGDCONT = "AT+CGDCONT: ";
    /**
     * The + needs at least one character, so an empty APN fails; "apn.example-1" matches while
     * "apn/1" fails on the slash.
     */
    public static final String VALID_APN_FORMAT = "^[a-zA-Z0-9._-]+$"; // No spaces allowed and allow "_", "." and "-" in between.
    public static final String DELAY = "delay";
    public static final String CURRENT_STATE = "current_state";
    public static final String PREVIOUS_STATE = "previous_state";
    public static final String UI_STATE = "ui_state";
    // For Recovering MainView Screen State
    public static final String MAINVIEW_STATE = "mainview_state";
    public static final String IS_MODEM_ECHO_ENABLED = "is_modem_echo_enabled";
    public static final String BUTTON_MODE = "button_mode";
    public static final String CONFIG_BUTTON_TEXT = "config_button_text";
    public static final String ASFOUND_TEXT = "asfound_text";
    public static final String ASFOUND_ENUM = "asfound_enum";
    public static final String SELECTED_ASFOUND_TEXT = "selected_asfound_text";
    public static final String SELECTED_ASFOUND_ENUM = "selected_asfound_enum";
    public static final String START_CONFIG_CONFIRMATION_BOX_STATE = "KEY_CONFIG_CONFIRMATION_BOX_STATE";
    public static final String ADVANCED_MENU_ENABLE = "advanced_menu_enable";
    public static final String MODEM_OPTIONS_ENABLE = "modem_options_enable";
    public static final String CARRIER_APN_ENABLE = "carrier_options_enable";
    public static final String OOB = "oob";


    // See below carrier names
    public static final String CARRIER_T_MOBILE = "T-Mobile";
    public static final String CARRIER_T_MOBILE_WORLDWIDE = "T-Mobile/Worldwide";
    public static final String CARRIER_AT_T = "AT&T";
    public static final String CARRIER_AUSTRALIA_TELSTRA = "Australia/Telstra";
    public static final String APN_VALUE = "apn_value";

    // Modem config for change apn and mode
    public static final String CHANGE_APN_AND_MODE = "both";
    public static final String CGDCONT = "CGDCONT";
    public static final String SM = "SM";
    public static final String APN_ONLY = "apn";
    public static final String MODE_ONLY = "mode";

    // AT Commands
    public static final String DISABLE_FLOW_CONTROL = "AT&K0";
    /**
     * An AT command ending in "?" is the read form, which asks the modem for its current setting
     * instead of changing it.
     */
    public static final String NETWORK_REGISTRATION = "AT+CREG?";
    public static final String SIGNAL_QUALITY = "AT+CSQ";
    public static final String SHOW_SIM_IP = "AT+CGPADDR=1";
    /**
     * The "=?" test form asks for the available choices, so this lists operators rather than
     * selecting one.
     */
    public static final String OPERATOR_SELECTION = "AT+COPS=?";
    /**
     * The host name sits inside escaped double quotes, so the modem receives it quoted.
     */
    public static final String PING_GOOGLE = "AT#PING=\"www.google.com\"";
    public static final String DO_READ_CONTEXT_ACTIVATE_AND_CONFIG = "AT#SGACTCFG?";
    public static final String DO_READ_SOCKET_CONFIG = "AT#SCFG?";
    public static final String DO_READ_SOCKET_CONFIG_EXT = "AT#SCFGEXT?";
    public static final String DO_READ_FIRMWARE_SWITCH = "AT#FWSWITCH?";
    public static final String DO_READ_APN = "AT+CGDCONT?";
    /**
     * The DO_SET_ values end in a colon and carry no "AT" prefix, unlike the DO_READ_ commands, so
     * they are text prefixes rather than complete commands.
     */
    public static final String DO_SET_CONTEXT_ACTIVATE_AND_CONFIG = "SGACTCFG:";
    public static final String DO_SET_SOCKET_CONFIG = "SCFG:";
    public static final String DO_SET_SOCKET_CONFIG_EXT = "SCFGEXT:";
    public static final String DISABLE_CONTEXT = "AT#SGACT=1,0";
    public static final String SELECT_PROFILE_0 = "AT&P0";
    public static final String DO_SAVE_MDM_PROFILE = "AT&W0";
    public static final String DO_SET_AT_CGDCONT = "CGDCONT:";
    public static final String DO_SET_ATE0 = "ATE0";
    /**
     * Opens two regex groups, so it forms a valid pattern only once text closing both groups is
     * appended.
     */
    public static final String CGDCONT_WITH_SPACE = "((CGDCONT: ";
    /**
     * The lazy .*? stops at the next quote, so each match captures one quoted field; on
     * 1,"IP","apn.x" the first match's group 1 is IP.
     */
    public static final String BetweenQuotes = "\"(.*?)\"";
    public static final String AT = "AT#";
    public static final String FWSWITCH = "FWSWITCH";
    public static final String FWSWITCH_WITH_COMMAND = "AT#FWSWITCH:";

    // Pattern Constants
    public static final String PATTERN_CONTEXT_ACTIVATE_AND_CONFIG = "((SGACTCFG: 1,\\d+,\\d+,\\d+))";
    /**
     * Same shape with five numbers after the leading 1, for example "SCFGEXT: 1,0,0,0,0,0";
     * PATTERN_SET_SOCKET_CONFIG below uses the same count.
     */
    public static final String PATTERN_SOCKET_CONFIG_EXT = "((SCFGEXT: 1,\\d+,\\d+,\\d+,\\d+,\\d+))";
    public static final String PATTERN_SET_SOCKET_CONFIG = "((SCFG: 1,\\d+,\\d+,\\d+,\\d+,\\d+))";
    /**
     * The two-number alternative comes first, so "#FWSWITCH: 1,0" is matched whole rather than
     * stopping after "#FWSWITCH: 1".
     */
    public static final String PATTERN_FWSWITCH = "((#FWSWITCH: \\d+,\\d+))|((#FWSWITCH: \\d+))";


    // Overlay Boxes Constants
    public static final String APN_ERROR_BOX_STATE = "KEY_APN_ERROR_BOX";

    // Start Modem Config Constants
    public static final String MODEM_PREF = "modem_pref";
    /**
     * Holds the same string as CONFIG_AT_START below, so both constants address the same stored
     * entry.
     */
    public static final String KEY_CONFIG_AT_START = "configAtStart";
    public static final String KEY_CONFIG_TO_SAVE = "configToSave";
    public static final String key_should_save_init_config_state = "shouldSaveInitConfig";
    public static final String DIALOG_IS_SHOWING = "key_dialog_is_showing";
    public static final String CONFIG_AT_START = "configAtStart";
    public static final String CONFIG_TO_SAVEAS = "configToSaveAs";

    // constants for profiler
    public static final String CL = "CL";
    public static final String MDM = "mdm:";
    public static final String FWSWITCH_WITH_POUND = "#FWSWITCH:";
    public static final String CL_CMD = "set:CL=";
    /**
     * Same text as DO_SET_AT_CGDCONT.
     */
    public static final String CGDCONT_WITH_COLON  = "CGDCONT:";

    public static final String KEY_MODEM_CONFIG_STATE = "keyModemConfig";

    public static final String MODEM_ERROR_DIALOG_IS_SHOWING = "key_modem_error_dialog_is_showing";
    public static final String MODEM_POWER_OFF_ERROR_DIALOG_IS_SHOWING = "modem_power_off_error_dialog_is_showing";
    public static final String MODEM_POWER_ON_ERROR_DIALOG_IS_SHOWING = "modem_power_on_error_dialog_is_showing";
    public static final String MODEM_SUB_ERROR_DIALOG_IS_SHOWING = "modem_sub_error_dialog_is_showing";

    // Constants for attempts handling
    public static final String KEY_attempts = "attempts";
    public static final int MAX_ATTEMPTS = 3;
}
