/*
 * Holds one file's name, absolute path, timestamp and size, and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes the four fields in a fixed order: name, path,
 * timestamp, size. The Parcel constructor reads them back in that same order, and CREATOR rebuilds
 * instances through it.
 */
package com.prilavan.radarsync.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {

    public String fileName;
    public String absolutePath;
    public long timestampEpoch;
    public long fileSize;

    /**
     * Leaves both strings null and both longs at zero until the fields are assigned directly.
     */
    public FileInfo() {
        super();
    }

    public FileInfo(String fileName, String absolutePath, long timestampEpoch, long fileSize) {
        this.fileName = fileName;
        this.absolutePath = absolutePath;
        this.timestampEpoch = timestampEpoch;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public long getTimestampEpoch() {
        return timestampEpoch;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * The read order must stay identical to writeToParcel's write order. Moving a single field on
     * one side shifts every later value.
     */
    protected FileInfo(Parcel in) {
        fileName = in.readString();
        absolutePath = in.readString();
        timestampEpoch = in.readLong();
        fileSize = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(absolutePath);
        dest.writeLong(timestampEpoch);
        dest.writeLong(fileSize);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
