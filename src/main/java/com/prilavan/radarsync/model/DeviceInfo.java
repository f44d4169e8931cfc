/*
 * Describes one radar device: its RadarConfig plus pairing, connection and RSSI flags, and whether
 * its address appears more than once. It is written to and rebuilt from a Parcel, with RadarConfig
 * handling its own part of the data ahead of these fields. The setters change status flags in
 * place, while the config and the repeated-address flag are fixed at construction.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceInfo implements  Parcelable {
    /**
     * The raw Creator still returns DeviceInfo objects, built by the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
    private RadarConfig mRadarConfig;
    /**
     * Both constructors overwrite these initial values, so they never reach a caller.
     */
    private boolean mIsPaired = false;
    private boolean mIsConnected = false;
    private boolean mIsConnecting = false;
    private boolean mShowRssi = true;
    private boolean mRssiValid = false;
    private int mRssi;

    private boolean isAddressRepeated;
    
    /**
     * Arguments are stored as given; rssi is kept even when rssiValid is false.
     */
    public DeviceInfo(RadarConfig radarConfig, boolean isPaired, boolean isConnected, boolean showRssi, boolean rssiValid, int rssi, boolean isConnecting, boolean isAddressRepeated) {
        mRadarConfig = radarConfig;
        mIsPaired = isPaired;
        mIsConnected = isConnected;
        mShowRssi = showRssi;
        mRssiValid = rssiValid;
        mRssi = rssi;
        mIsConnecting = isConnecting;
        this.isAddressRepeated = isAddressRepeated;
    }

    /**
     * Must read exactly what writeToParcel writes and in the same order. RadarConfig consumes its
     * own fields first, then six boolean ints and the RSSI follow.
     */
    public DeviceInfo(Parcel parcel) {
        mRadarConfig = new RadarConfig(parcel);
        // Any stored int other than 1 reads back as false.
        mIsPaired = (parcel.readInt() == 1) ?  true :false;
        mIsConnected = (parcel.readInt() == 1) ?  true :false;
        mShowRssi = (parcel.readInt() == 1) ?  true :false;
        mRssiValid = (parcel.readInt() == 1) ?  true :false;
        mRssi = parcel.readInt();
        mIsConnecting = (parcel.readInt() == 1) ?  true :false;
        isAddressRepeated = (parcel.readInt() == 1) ?  true :false;
    }
    public RadarConfig getRadarConfig() {
        return mRadarConfig;
    }
    public boolean isPaired() {
        return mIsPaired;
    }
    public boolean isConnected() {
        return mIsConnected;
    }
    public boolean isConnecting() {
        return mIsConnecting;
    }
    public boolean isRssiValid() {
        return mRssiValid;
    }
    public int getRssi() {
        return mRssi;
    }
    public boolean getShowRssi()
    {
        return mShowRssi;
    }
    public boolean getIsAddressRepeated()
    {
        return isAddressRepeated;
    }
    public void setPaired(boolean paired) {
        this.mIsPaired = paired;
    }
    public void setConnected(boolean connected) {
        this.mIsConnected = connected;
    }
    public void setConnecting(boolean connecting) {
        this.mIsConnecting = connecting;
    }
    public void setShowRssi(boolean showRssi) {
        this.mShowRssi = showRssi;
    }
    public void setRssiValid(boolean rssiValid) {
        this.mRssiValid = rssiValid;
    }
    /**
     * setRssi does not touch mRssiValid; callers update that flag separately.
     */
    public void setRssi(int rssi) {
        this.mRssi = rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mRadarConfig must be non-null, since writing starts with it. mRssi goes out between
        // mRssiValid and mIsConnecting, which differs from the order of the constructor's
        // arguments.
        mRadarConfig.writeToParcel(dest, flags);
        dest.writeInt((mIsPaired == true) ?  1 : 0);
        dest.writeInt((mIsConnected == true) ?  1 : 0);
        dest.writeInt((mShowRssi == true) ?  1 : 0);
        dest.writeInt((mRssiValid == true) ?  1 : 0);
        dest.writeInt(mRssi);
        dest.writeInt((mIsConnecting == true) ?  1 : 0);
        dest.writeInt((isAddressRepeated == true) ?  1 : 0);
    }
}
