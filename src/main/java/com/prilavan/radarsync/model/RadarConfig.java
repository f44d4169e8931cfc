/*
 * Holds how to reach one radar: name, alias, address, port, secure flag, connection type, timeout
 * and free-form string extras. It converts to and from two forms: a Parcel for Android intents and
 * a Set of "key:=value" strings. toStringSet writes the built-in keys plus every extra.
 * fromStringSet starts from the defaults and routes unknown keys into the extras. The serial ID
 * lives only in memory, because neither form carries it.
 */
package com.prilavan.radarsync.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.prilavan.radarsync.comms.ConnectionTypeEnum;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class RadarConfig implements Parcelable {
    private static final String TAG = "RadarConfig";
    // This class converts to and from a Parcel for intent bundling, and a StringSet.
    // The values are encoded in the StringSet like so:  name:=value
    private String mName;
    private String mAlias;
    private String mSerialId;
    private String mAddress;
    private int mPortNumber;
    private boolean mConnectSecured;
    private ConnectionTypeEnum mConnectionType;
    private int mTimeout;
    /**
     * Starts as an empty Bundle. The Parcel constructor replaces it with the Bundle read back.
     */
    private Bundle mExtras = new Bundle();

    /**
     * Sets the defaults: no name, alias or address, port 0, unsecured, undefined type and a
     * timeout of 1500. fromStringSet relies on these for keys absent from the set.
     */
    public RadarConfig() {
        mName = null;
        mAlias = null;
        mAddress = null;
        mPortNumber = 0;
        mConnectSecured = false;
        mConnectionType = ConnectionTypeEnum.UNDEFINED;
        mTimeout = 1500;
    }

    /**
     * Serial ID stays null and extras stay empty here, so set them separately.
     */
    public RadarConfig(String pName, String pAlias, String pAddress, int pPortNumber, boolean pConnectSecured, ConnectionTypeEnum pConnectionType, int pTimeout) {
        mName = pName;
        mAlias = pAlias;
        mAddress = pAddress;
        mPortNumber = pPortNumber;
        mConnectSecured = pConnectSecured;
        mConnectionType = pConnectionType;
        mTimeout = pTimeout;
    }

    public String getName() {
        return mName;
    }

    public void setName(String pName) {
        mName = pName;
    }

    public String getAlias() {
        return mAlias;
    }

    public void setAlias(String pAlias) {
        mAlias = pAlias;
    }

    public void setSerialId(String pSerialId) {
        mSerialId = pSerialId;
    }

    public String getSerialId() {
        return mSerialId;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String pAddress) {
        mAddress = pAddress;
    }

    public void setPortNumber(int pPortNumber) {
        mPortNumber = pPortNumber;
    }

    public void setConnectSecured(boolean pConnectSecured) {
        mConnectSecured = pConnectSecured;
    }

    public int getPortNumber() {
        return mPortNumber;
    }

    public boolean isConnectSecured() {
        return mConnectSecured;
    }

    public ConnectionTypeEnum getConnectionType() {
        return mConnectionType;
    }

    public void setConnectionType(ConnectionTypeEnum pConnectionType) {
        mConnectionType = pConnectionType;
    }

    public int getTimeout() { return mTimeout; }

    /**
     * Returns the live Bundle, so changes made through it alter this config and what both
     * serialized forms contain.
     */
    public Bundle getmExtras() {
        return mExtras;
    }

    public void setTimeout(int pTimeout) { mTimeout = pTimeout; }

    /**
     * Any stored value is converted with toString, so a non-string value put straight into the
     * Bundle still reads back as text. A missing key gives null.
     */
    public String getStringExtra(String pKey) {
        Object lExtraObj = mExtras.get(pKey);
        if (lExtraObj != null) {
            return lExtraObj.toString();
        }
        return null;
    }

    public void putStringExtra(String pKey, String pValue) {
        mExtras.putString(pKey, pValue);
    }

    public void removeStringExtra(String pKey) {
        mExtras.remove(pKey);
    }

    public Set<String> toStringSet() {
        Set<String> lSettings = new HashSet<>();

        // Null strings are left out rather than written, so fromStringSet keeps its null defaults
        // for them.
        if (mName != null)
            lSettings.add(String.format("name:=%s", mName));
        if (mAlias != null)
            lSettings.add(String.format("alias:=%s", mAlias));
        if (mAddress != null)
            lSettings.add(String.format("address:=%s", mAddress));

        lSettings.add(String.format("portNumber:=%s", String.valueOf(mPortNumber)));
        lSettings.add(String.format("connectSecured:=%s", String.valueOf(mConnectSecured)));
        // The set stores the ordinal, while writeToParcel stores getValue(), and both are decoded
        // with ConnectionTypeEnum.fromInt. Round-tripping through the set therefore relies on each
        // constant's ordinal equalling its value.
        lSettings.add(String.format("connectionType:=%s", String.valueOf(mConnectionType.ordinal())));
        lSettings.add(String.format("timeout:=%s", String.valueOf(mTimeout)));

        // iterate over known extras and add
        for (String key: mExtras.keySet()) {
            // An extra stored with a null value is written as "key:=null", which fromStringSet
            // skips. An extra keyed like a built-in, such as "timeout", would be read back into
            // that field rather than into the extras.
            lSettings.add(String.format("%s:=%s", key, getStringExtra(key)));
        }

        return lSettings;
    }

    /**
     * Entries that don't split into exactly two parts on ":=" are ignored. For example, "name:="
     * gives one part because split drops the trailing empty string, and "a:=b:=c" gives three.
     */
    public static RadarConfig fromStringSet(Set<String> pSettings) {
        RadarConfig lRadarConfig = new RadarConfig();
        String[] lSplitString;

        for (String lSetting : pSettings) {
            lSplitString = lSetting.split(Pattern.quote(":="));
            if (lSplitString.length == 2) {
                String lName = lSplitString[0];
                String lValue = lSplitString[1];

                // skip "null" entries
                if (lValue.equals("null")) {
                    continue;
                }

                switch (lName) {
                    case "name":
                        lRadarConfig.mName = lValue;
                        break;
                    case "alias":
                        lRadarConfig.mAlias = lValue;
                        break;
                    case "address":
                        lRadarConfig.mAddress = lValue;
                        break;
                    case "portNumber":
                        // A non-numeric value makes Integer.valueOf throw NumberFormatException,
                        // which aborts the whole parse.
                        lRadarConfig.mPortNumber = Integer.valueOf(lValue);
                        break;
                    case "connectSecured":
                        // Boolean.valueOf gives true only for "true", ignoring case, and false for
                        // anything else.
                        lRadarConfig.mConnectSecured = Boolean.valueOf(lValue);
                        break;
                    case "connectionType":
                        lRadarConfig.mConnectionType = ConnectionTypeEnum.fromInt(Integer.valueOf(lValue));
                        break;
                    case "timeout":
                        lRadarConfig.mTimeout = Integer.valueOf(lValue);
                        break;
                    // Unrecognised keys become string extras, so values stored with putStringExtra
                    // come back as extras.
                    default:
                        lRadarConfig.mExtras.putString(lName, lValue);
                }
            }
        }

        return lRadarConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mAlias);
        dest.writeString(mAddress);
        dest.writeInt(mPortNumber);
        // The flag is sent as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(mConnectSecured ? 1 : 0);
        // The write order here must match the Parcel constructor field by field.
        dest.writeInt(mConnectionType.getValue());
        dest.writeInt(mTimeout);
        dest.writeBundle(mExtras);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RadarConfig createFromParcel(Parcel in) {
            return new RadarConfig(in);
        }

        @Override
        public RadarConfig[] newArray(int size) {
            return new RadarConfig[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them. The serial ID isn't in the
     * parcel, so it stays null.
     */
    public RadarConfig(Parcel in) {
        mName = in.readString();
        mAlias = in.readString();
        mAddress = in.readString();
        mPortNumber = in.readInt();
        mConnectSecured = (in.readInt() == 1);
        mConnectionType = ConnectionTypeEnum.fromInt(in.readInt());

        mTimeout = in.readInt();

        mExtras = in.readBundle();
    }
}
