package com.prilavan.radarsync.model.radars;

/**
 * ConsoleFmtASCIIEnum -- enumeration of the values of the ConsoleFmtASCII property.
 */
public enum ConsoleFmtASCIIEnum
{
    /**
     * The order sets each ordinal; keep it unchanged if ordinals are stored or sent to the
     * console.
     */
    SEVEN_E1_CRLF,
    SEVEN_ODD1_CRLF,
    SEVEN_NONE1_CRLF,
    EIGHT_NONE1_CRLF,
    EIGHT_NONE1_DIR_CR,
    EIGHT_NONE1_CR,
    EIGHT_NONE1_DIR_CRLF,
    EIGHT_NONE1_BINARY,
    EIGHT_NONE1_SCRLF
}
