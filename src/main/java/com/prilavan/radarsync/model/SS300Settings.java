/*
 * Holds one set of device settings as plain fields and makes them Parcelable, so Android can pass
 * them between components. Enum settings are written as int codes through getValue and read back
 * through each enum's fromInt, which maps unknown codes to a default instead of null. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, because a Parcel
 * stores values by position, not by name. The getters and setters only store and return values, so
 * the class has no shared state or call order of its own.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class SS300Settings implements Parcelable {
    /**
     * The Android Parcel framework calls createFromParcel to rebuild an instance through the
     * protected constructor. newArray returns an array whose slots are all null.
     */
    public static final Creator<SS300Settings> CREATOR = new Creator<SS300Settings>() {
        public SS300Settings createFromParcel(Parcel source) {
            SS300Settings ss300Settings = new SS300Settings(source);
            return ss300Settings;
        }

        public SS300Settings[] newArray(int size) {
            return new SS300Settings[size];
        }
    };

    /**
     * Each constant carries the int code that is written to the Parcel, so reordering the
     * constants does not change the stored codes.
     */
    public enum DetectionDirectionEnum {
        DetectionDirectionIncoming(0),
        DetectionDirectionOutgoing(1);

        private final int mValue;
        /**
         * The map must stay declared above the static block: enum constants are created first,
         * then static fields and blocks run in textual order, so the loop finds the map already
         * created.
         */
        private static final Map<Integer, DetectionDirectionEnum> intToTypeMap = new HashMap<Integer, DetectionDirectionEnum>();
        static {
            for (DetectionDirectionEnum type : DetectionDirectionEnum.values()) {
                intToTypeMap.put(type.getValue(), type);
            }
        }

        DetectionDirectionEnum(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Looks up the code in the map and returns DetectionDirectionIncoming for any unknown
         * code, for example 5, so reading a Parcel never yields a null direction.
         */
        public static DetectionDirectionEnum fromInt(int i) {
            DetectionDirectionEnum type = intToTypeMap.get(i);
            if (type == null) {
                return DetectionDirectionIncoming;
            }
            return type;
        }
    }

    /**
     * Same code-to-constant scheme as DetectionDirectionEnum. Fastest is code 0 and Strongest is
     * code 1.
     */
    public enum TargetSelectModeEnum {
        TargetSelectModeFastest(0),
        TargetSelectModeStrongest(1);

        private final int mValue;
        private static final Map<Integer, TargetSelectModeEnum> intToTypeMap = new HashMap<Integer, TargetSelectModeEnum>();
        static {
            for (TargetSelectModeEnum type : TargetSelectModeEnum.values()) {
                intToTypeMap.put(type.getValue(), type);
            }
        }

        TargetSelectModeEnum(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Any code other than 0 or 1, for example -1, falls back to TargetSelectModeFastest.
         */
        public static TargetSelectModeEnum fromInt(int i) {
            TargetSelectModeEnum type = intToTypeMap.get(i);
            if (type == null) {
                return TargetSelectModeFastest;
            }
            return type;
        }
    }

    /**
     * The enum-typed fields start with non-null defaults because writeToParcel calls getValue on
     * them. The numeric and boolean fields start at 0, 0.0f or false.
     */
    private UnitsTypeEnum mSpeedUnit = UnitsTypeEnum.UN_MPH;
    private DetectionDirectionEnum mDetectionDirection = DetectionDirectionEnum.DetectionDirectionIncoming;
    private int mSpeedDetectionLimitsMin;
    private int mSpeedDetectionLimitsMax;
    private int mSpeedDetectionThreshold;
    private float mDetectionSensitivity;
    private TargetSelectModeEnum mTargetSelectMode = TargetSelectModeEnum.TargetSelectModeFastest;
    private boolean mFavorRejectionEnabled;
    private int mSpeedOutputPrecisionsDigits;
    private int mSaveIntervalInMinutes;
    private boolean mStrictRainFilterEnabled;
    private boolean m3mphLoggingEnabled;
    private float mOutputHoldTime;
    private boolean mSplitTriggerOutputsEnabled;
    private boolean mTrigger1ActiveLowEnabled;
    private boolean mTrigger1BlinkOutputWhenTriggeredEnabled;
    private boolean mTrigger1EnablePWMEnabled;
    private boolean mTrigger2ActiveLowEnabled;
    private boolean mTrigger2BlinkOutputWhenTriggeredEnabled;
    private boolean mTrigger2EnablePWMEnabled;
    private boolean mPowerDownOnLowVoltageEnabled;

    public SS300Settings() {
    }

    /**
     * Read order: eight ints and two floats interleaved with eleven boolean bytes, mirroring
     * writeToParcel line by line. Adding, removing or swapping a field on only one side shifts
     * every later value. For example, the two floats would then be read from int or byte slots.
     */
    protected SS300Settings(Parcel in) {
        // UnitsTypeEnum.fromInt maps unknown codes to UN_MAX, unlike the nested enums, which fall
        // back to their code-0 constant.
        this.mSpeedUnit = UnitsTypeEnum.fromInt(in.readInt());
        this.mDetectionDirection = DetectionDirectionEnum.fromInt(in.readInt());
        this.mSpeedDetectionLimitsMin = in.readInt();
        this.mSpeedDetectionLimitsMax = in.readInt();
        this.mSpeedDetectionThreshold = in.readInt();
        this.mDetectionSensitivity = in.readFloat();
        this.mTargetSelectMode = TargetSelectModeEnum.fromInt(in.readInt());
        // Each boolean is one byte, and any non-zero byte reads as true.
        this.mFavorRejectionEnabled = in.readByte() != 0x00;
        this.mSpeedOutputPrecisionsDigits = in.readInt();
        this.mSaveIntervalInMinutes = in.readInt();
        this.mStrictRainFilterEnabled = in.readByte() != 0x00;
        this.m3mphLoggingEnabled = in.readByte() != 0x00;
        // mOutputHoldTime is the second float. It sits between the logging flag and the
        // split-trigger flag, and the same position is used when writing.
        this.mOutputHoldTime = in.readFloat();
        this.mSplitTriggerOutputsEnabled = in.readByte() != 0x00;
        this.mTrigger1ActiveLowEnabled = in.readByte() != 0x00;
        this.mTrigger1BlinkOutputWhenTriggeredEnabled = in.readByte() != 0x00;
        this.mTrigger1EnablePWMEnabled = in.readByte() != 0x00;
        this.mTrigger2ActiveLowEnabled = in.readByte() != 0x00;
        this.mTrigger2BlinkOutputWhenTriggeredEnabled = in.readByte() != 0x00;
        this.mTrigger2EnablePWMEnabled = in.readByte() != 0x00;
        this.mPowerDownOnLowVoltageEnabled = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mSpeedUnit.getValue());
        dest.writeInt(this.mDetectionDirection.getValue());
        dest.writeInt(this.mSpeedDetectionLimitsMin);
        dest.writeInt(this.mSpeedDetectionLimitsMax);
        dest.writeInt(this.mSpeedDetectionThreshold);
        dest.writeFloat(this.mDetectionSensitivity);
        dest.writeInt(this.mTargetSelectMode.getValue());
        // Booleans are written as 0x01 or 0x00, which the constructor turns back into true or
        // false with a non-zero test.
        dest.writeByte((byte) (this.mFavorRejectionEnabled ? 0x01 : 0x00));
        dest.writeInt(this.mSpeedOutputPrecisionsDigits);
        dest.writeInt(this.mSaveIntervalInMinutes);
        dest.writeByte((byte) (this.mStrictRainFilterEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.m3mphLoggingEnabled ? 0x01 : 0x00));
        // Same position as the readFloat for mOutputHoldTime in the Parcel constructor.
        dest.writeFloat(this.mOutputHoldTime);
        dest.writeByte((byte) (this.mSplitTriggerOutputsEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger1ActiveLowEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger1BlinkOutputWhenTriggeredEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger1EnablePWMEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger2ActiveLowEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger2BlinkOutputWhenTriggeredEnabled ? 0x01 : 0x00));
        dest.writeByte((byte) (this.mTrigger2EnablePWMEnabled ? 0x01 : 0x00));
        // The last value written. Any new field should be appended after it on both the write side
        // and the read side.
        dest.writeByte((byte) (this.mPowerDownOnLowVoltageEnabled ? 0x01 : 0x00));
    }

    /**
     * The accessors from here on return and store values unchanged. They apply no range check and
     * do not compare the minimum and maximum speed limits.
     */
    public UnitsTypeEnum getSpeedUnit() {
        return mSpeedUnit;
    }

    /**
     * The value set here is written as its int code by writeToParcel.
     */
    public void setSpeedUnit(UnitsTypeEnum speedUnit) {
        this.mSpeedUnit = speedUnit;
    }

    public DetectionDirectionEnum getDetectionDirection() {
        return mDetectionDirection;
    }

    public void setDetectionDirection(DetectionDirectionEnum detectionDirection) {
        this.mDetectionDirection = detectionDirection;
    }

    public int getSpeedDetectionLimitsMin() {
        return mSpeedDetectionLimitsMin;
    }

    /**
     * No check is made against mSpeedDetectionLimitsMax, so a minimum above the maximum is stored
     * as given.
     */
    public void setSpeedDetectionLimitsMin(int speedDetectionLimitsMin) {
        this.mSpeedDetectionLimitsMin = speedDetectionLimitsMin;
    }

    public int getSpeedDetectionLimitsMax() {
        return mSpeedDetectionLimitsMax;
    }

    public void setSpeedDetectionLimitsMax(int speedDetectionLimitsMax) {
        this.mSpeedDetectionLimitsMax = speedDetectionLimitsMax;
    }

    public int getSpeedDetectionThreshold() {
        return mSpeedDetectionThreshold;
    }

    public void setSpeedDetectionThreshold(int speedDetectionThreshold) {
        this.mSpeedDetectionThreshold = speedDetectionThreshold;
    }

    public float getDetectionSensitivity() {
        return mDetectionSensitivity;
    }

    /**
     * The sensitivity travels as a float in the Parcel, directly after the speed detection
     * threshold.
     */
    public void setDetectionSensitivity(float detectionSensitivity) {
        this.mDetectionSensitivity = detectionSensitivity;
    }

    public TargetSelectModeEnum getTargetSelectMode() {
        return mTargetSelectMode;
    }

    public void setTargetSelectMode(TargetSelectModeEnum targetSelectMode) {
        this.mTargetSelectMode = targetSelectMode;
    }

    public boolean isFavorRejectionEnabled() {
        return mFavorRejectionEnabled;
    }

    public void setFavorRejectionEnabled(boolean favorRejectionEnabled) {
        this.mFavorRejectionEnabled = favorRejectionEnabled;
    }

    public int getSpeedOutputPrecisionsDigits() {
        return mSpeedOutputPrecisionsDigits;
    }

    public void setSpeedOutputPrecisionsDigits(int speedOutputPrecisionsDigits) {
        this.mSpeedOutputPrecisionsDigits = speedOutputPrecisionsDigits;
    }

    public int getSaveIntervalInMinutes() {
        return mSaveIntervalInMinutes;
    }

    public void setSaveIntervalInMinutes(int saveIntervalInMinutes) {
        this.mSaveIntervalInMinutes = saveIntervalInMinutes;
    }

    public boolean isStrictRainFilterEnabled() {
        return mStrictRainFilterEnabled;
    }

    public void setStrictRainFilterEnabled(boolean strictRainFilterEnabled) {
        this.mStrictRainFilterEnabled = strictRainFilterEnabled;
    }

    public boolean is3mphLoggingEnabled() {
        return m3mphLoggingEnabled;
    }

    /**
     * Sets the same flag that is3mphLoggingEnabled returns. It is written to the Parcel right
     * after the strict rain filter flag.
     */
    public void set3mphLoggingEnabled(boolean speedLoggingThresholdEnabled) {
        this.m3mphLoggingEnabled = speedLoggingThresholdEnabled;
    }

    public float getOutputHoldTime() {
        return mOutputHoldTime;
    }

    /**
     * The hold time is a float with no unit conversion applied here.
     */
    public void setOutputHoldTime(float outputHoldTime) {
        this.mOutputHoldTime = outputHoldTime;
    }

    public boolean isSplitTriggerOutputsEnabled() {
        return mSplitTriggerOutputsEnabled;
    }

    public void setSplitTriggerOutputsEnabled(boolean splitTriggerOutputsEnabled) {
        this.mSplitTriggerOutputsEnabled = splitTriggerOutputsEnabled;
    }

    public boolean isTrigger1ActiveLowEnabled() {
        return mTrigger1ActiveLowEnabled;
    }

    public void setTrigger1ActiveLowEnabled(boolean trigger1ActiveLowEnabled) {
        this.mTrigger1ActiveLowEnabled = trigger1ActiveLowEnabled;
    }

    public boolean isTrigger1BlinkOutputWhenTriggeredEnabled() {
        return mTrigger1BlinkOutputWhenTriggeredEnabled;
    }

    public void setTrigger1BlinkOutputWhenTriggeredEnabled(boolean trigger1BlinkOutputWhenTriggeredEnabled) {
        this.mTrigger1BlinkOutputWhenTriggeredEnabled = trigger1BlinkOutputWhenTriggeredEnabled;
    }

    public boolean isTrigger1EnablePWMEnabled() {
        return mTrigger1EnablePWMEnabled;
    }

    public void setTrigger1EnablePWMEnabled(boolean trigger1EnablePWMEnabled) {
        this.mTrigger1EnablePWMEnabled = trigger1EnablePWMEnabled;
    }

    public boolean isTrigger2ActiveLowEnabled() {
        return mTrigger2ActiveLowEnabled;
    }

    public void setTrigger2ActiveLowEnabled(boolean trigger2ActiveLowEnabled) {
        this.mTrigger2ActiveLowEnabled = trigger2ActiveLowEnabled;
    }

    public boolean isTrigger2BlinkOutputWhenTriggeredEnabled() {
        return mTrigger2BlinkOutputWhenTriggeredEnabled;
    }

    public void setTrigger2BlinkOutputWhenTriggeredEnabled(boolean trigger2BlinkOutputWhenTriggeredEnabled) {
        this.mTrigger2BlinkOutputWhenTriggeredEnabled = trigger2BlinkOutputWhenTriggeredEnabled;
    }

    public boolean isTrigger2EnablePWMEnabled() {
        return mTrigger2EnablePWMEnabled;
    }

    public void setTrigger2EnablePWMEnabled(boolean trigger2EnablePWMEnabled) {
        this.mTrigger2EnablePWMEnabled = trigger2EnablePWMEnabled;
    }

    public boolean isPowerDownOnLowVoltageEnabled() {
        return mPowerDownOnLowVoltageEnabled;
    }

    public void setPowerDownOnLowVoltageEnabled(boolean powerDownOnLowVoltageEnabled) {
        this.mPowerDownOnLowVoltageEnabled = powerDownOnLowVoltageEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
