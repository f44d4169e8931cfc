/*
 * Decodes one target record from a byte stream and carries it between Android components as a
 * Parcelable. The byte form is SIZE_OF_TGT bytes, little-endian: range, speed, magnitude and age
 * as 16-bit values, then the miss and id bytes. The parcel form uses the same field order but
 * writes each short as an int, so writeToParcel and the Parcel constructor must stay in step.
 */
package com.prilavan.radarsync.model.targets;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RemoteTarget implements Parcelable {
    public final static int SIZE_OF_TGT = 10;

    public short mSpeed;
    public short mMag;
    public short mRange;
    public short mAge;
    public byte mMiss;
    public byte mId;

    public RemoteTarget(ByteBuffer byteBuffer) {
        fromByteBuffer(byteBuffer);
    }

    /**
     * Lets Android rebuild single objects and arrays of RemoteTarget from a parcel through the
     * Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public RemoteTarget createFromParcel(Parcel parcel) {
            return new RemoteTarget(parcel);
        }

        @Override
        public RemoteTarget[] newArray(int i) {
            return new RemoteTarget[i];
        }
    };

    /**
     * The length check comes first, so a short buffer fails before any field is read and its
     * position stays unchanged; a successful read advances the position by exactly 10 bytes.
     */
    private void fromByteBuffer(ByteBuffer byteBuffer) throws BufferUnderflowException {
        if (byteBuffer.remaining() < SIZE_OF_TGT)
            throw new BufferUnderflowException();
        // The order change stays on the caller's buffer and affects its later reads.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        mRange = byteBuffer.getShort();
        mSpeed = byteBuffer.getShort();
        mMag = byteBuffer.getShort();
        mAge = byteBuffer.getShort();
        mMiss = (byte) (byteBuffer.get() & 0xFF);
        mId = (byte) (byteBuffer.get() & 0xFF);
    }

    public RemoteTarget(Parcel in) {
        // Values read back as int are narrowed to short, undoing the widening done in
        // writeToParcel.
        mRange = (short)in.readInt();
        mSpeed = (short)in.readInt();
        mMag = (short)in.readInt();
        mAge = (short)in.readInt();
        mMiss = in.readByte();
        mId = in.readByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mRange);
        parcel.writeInt(mSpeed);
        parcel.writeInt(mMag);
        parcel.writeInt(mAge);
        parcel.writeByte(mMiss);
        parcel.writeByte(mId);
    }
}
