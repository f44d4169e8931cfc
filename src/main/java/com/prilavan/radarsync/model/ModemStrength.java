/*
 * Holds a signal reading and its maximum, plus a flag for whether they were set. The no-arg
 * constructor leaves both at zero and the flag false.
 */
package com.prilavan.radarsync.model;

public class ModemStrength {

    private int mValue;
    private int mMaxValue;
    private boolean mKnown;

    public ModemStrength() {
        mKnown = false;
    }

    public ModemStrength(int value, int maxValue) {
        set(value, maxValue);
    }

    public int getValue() {
        return mValue;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void set(int value, int maxValue) {
        mValue = value;
        mMaxValue = maxValue;
        mKnown = true;
    }
}
