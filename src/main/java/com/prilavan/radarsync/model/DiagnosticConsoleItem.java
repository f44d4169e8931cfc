/*
 * Wraps one diagnostic console message so it can travel in a Parcel; the message is final and can
 * be read but not changed.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DiagnosticConsoleItem implements Parcelable {

    public static final Parcelable.Creator<DiagnosticConsoleItem> CREATOR = new Parcelable.Creator<DiagnosticConsoleItem>() {
        public DiagnosticConsoleItem createFromParcel(Parcel in) {
            return new DiagnosticConsoleItem(in);
        }

        public DiagnosticConsoleItem[] newArray(int size) {
            return new DiagnosticConsoleItem[size];
        }
    };

    private final String mMessage;

    public DiagnosticConsoleItem(String message) {
        mMessage = message;
    }
    /**
     * Reads the single string writeToParcel writes; a null message written there reads back as
     * null.
     */
    public DiagnosticConsoleItem(Parcel in) {
        mMessage = in.readString();
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessage);
    }
}
