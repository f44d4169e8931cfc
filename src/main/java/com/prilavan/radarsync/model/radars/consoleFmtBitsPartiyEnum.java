/*
 * Maps serial console data-bits/parity/stop-bit formats to integer codes 0 to 3.
 */
package com.prilavan.radarsync.model.radars;

public enum consoleFmtBitsPartiyEnum {
    sevenE1(0),
    sevenO1(1),
    sevenN1(2),
    eightN1(3)
    ;

    private final int value;

    consoleFmtBitsPartiyEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches every constant in turn; a code with no match throws IllegalArgumentException.
     */
    public static consoleFmtBitsPartiyEnum fromInt(int id) {
        for (consoleFmtBitsPartiyEnum cfbpe : consoleFmtBitsPartiyEnum.values()) {
            if (cfbpe.getValue() == id) {
                return cfbpe;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + id);
    }

    /**
     * Calls the instance getter, so a null argument throws NullPointerException.
     */
    public static int getValue(consoleFmtBitsPartiyEnum cfbpe) { return cfbpe.getValue(); }
}
