/*
 * Extends SS300Settings with three flags (strobe steady, rotary switch, ganged speeds) and carries
 * them through a Parcel after the inherited fields.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings class for the PNL10
 */

public class PNL10Settings extends SS300Settings {
    private boolean mStrobeSteadyEnabled;
    private boolean mRotarySwitchEnabled;

    private boolean mIsSpeedsGanged;

    public PNL10Settings() {
    }

    /**
     * super(in) must run first so the parent's fields are consumed before these three bytes. The
     * byte order then matches writeToParcel.
     */
    protected PNL10Settings(Parcel in) {
        super(in);
        mStrobeSteadyEnabled = in.readByte() != 0;
        mRotarySwitchEnabled = in.readByte() != 0;
        mIsSpeedsGanged = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, mirroring the Parcel constructor. Changing the order on
        // only one side would misalign every value after it.
        super.writeToParcel(dest, flags);
        // Each flag travels as one byte, 1 for true and 0 for false. On reading, any nonzero byte
        // restores true.
        dest.writeByte((byte) (mStrobeSteadyEnabled ? 1 : 0));
        dest.writeByte((byte) (mRotarySwitchEnabled ? 1 : 0));
        dest.writeByte((byte) (mIsSpeedsGanged ? 1 : 0));
    }

    /**
     * A CREATOR of its own makes unparcelling build a PNL10Settings through the constructor that
     * also reads the three flags.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PNL10Settings> CREATOR = new Parcelable.Creator<PNL10Settings>() {
        @Override
        public PNL10Settings createFromParcel(Parcel in) {
            return new PNL10Settings(in);
        }

        @Override
        public PNL10Settings[] newArray(int size) {
            return new PNL10Settings[size];
        }
    };

    public boolean isStrobeSteadyEnabled() {
        return mStrobeSteadyEnabled;
    }

    public void setStrobeSteadyEnabled(boolean pEnabled) {
        mStrobeSteadyEnabled = pEnabled;
    }

    public boolean isRotarySwitchEnabled() {
        return mRotarySwitchEnabled;
    }

    public void setRotarySwitchEnabled(boolean pEnabled) {
        mRotarySwitchEnabled = pEnabled;
    }

    public boolean isSpeedsGanged() {
        return mIsSpeedsGanged;
    }

    public void setSpeedsGanged(boolean pSpeedsGanged) {
        mIsSpeedsGanged = pSpeedsGanged;
    }
}
