/*
 * Holds one console line with the time it was created and whether it came from the radar, and can
 * be passed through a Parcel.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class AsciiConsoleItem implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AsciiConsoleItem createFromParcel(Parcel in) {
            return new AsciiConsoleItem(in);
        }

        public AsciiConsoleItem[] newArray(int size) {
            return new AsciiConsoleItem[size];
        }
    };
    private Date mDate;
    private String mMessage;
    private boolean mIsFromRadar;

    /**
     * Reads fields in the order writeToParcel writes them: time in milliseconds, message, then a
     * flag where only 1 means from the radar.
     */
    public AsciiConsoleItem(Parcel in) {
        mDate = new Date(in.readLong());
        mMessage = in.readString();
        mIsFromRadar = in.readInt() == 1;
    }
    public AsciiConsoleItem(String message, boolean isFromRadar) {
        // The timestamp is taken when the item is built, not when it is shown.
        mDate = new Date();
        mMessage = message;
        mIsFromRadar = isFromRadar;
    }
    public Date getDate() {
        return mDate;
    }
    public String getMessage() {
        return mMessage;
    }
    public boolean isFromRadar() {
        return mIsFromRadar;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate.getTime());
        dest.writeString(mMessage);
        dest.writeInt(mIsFromRadar ? 1 : 0);
    }
}
