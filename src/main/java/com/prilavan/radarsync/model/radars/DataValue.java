/*
 * Holds one named radar variable, either a 16-bit value or a string, with flags that say whether
 * it is writable, whether a change needs a restart and whether it has been updated. setData tracks
 * changes: the first differing value only marks the variable as initialized. After that, a change
 * in any bit of bitMaskForReset raises a flag that HasBitChangedThatNeedsReset reports once and
 * then clears. Instances pass between Android components as Parcelables, so the write and read
 * methods must keep the same field order.
 */
package com.prilavan.radarsync.model.radars;

import android.os.Parcel;
import android.os.Parcelable;

public class DataValue implements Parcelable {

	/**
	 * Android uses this Parcelable factory to rebuild instances through the Parcel constructor.
	 */
	public static final Creator<DataValue> CREATOR = new Creator<DataValue>() {
		@Override
		public DataValue createFromParcel(Parcel in) {
			return new DataValue(in);
		}

		@Override
		public DataValue[] newArray(int size) {
			return new DataValue[size];
		}
	};

	private String name;
	private boolean isUpdated = false;
	private short data;
	private String strData;
	private boolean isWritable;
	private boolean restartReqOnChange;
	private boolean isStringVar = false;
	/**
	 * Bits of data whose change needs a reset; a value of 0 or less turns the check off.
	 */
	private int bitMaskForReset;
	private boolean hasInitialized = false;
	private boolean hasBitChangedThatNeedsReset = false;

	protected DataValue(Parcel in)
	{
		name = in.readString();
		isUpdated = in.readByte() != 0;
		// data is written as an int and narrowed back to a short here.
		data = (short) in.readInt();
		strData = in.readString();
		isWritable = in.readByte() != 0;
		restartReqOnChange = in.readByte() != 0;
		isStringVar = in.readByte()!= 0;
		bitMaskForReset = in.readInt();
		hasInitialized = in.readByte() != 0;
		hasBitChangedThatNeedsReset = in.readByte() != 0;
	}

	public DataValue(DataValue dataValue)
	{
		this.name = dataValue.name;
		this.isUpdated = dataValue.isUpdated;
		this.data = dataValue.data;
		this.strData = dataValue.strData;
		this.isWritable = dataValue.isWritable;
		this.restartReqOnChange = dataValue.restartReqOnChange;
		this.isStringVar = dataValue.isStringVar;
		this.bitMaskForReset = dataValue.bitMaskForReset;
		this.hasInitialized = dataValue.hasInitialized;
	}

	// constructor for string variables
	public DataValue(String name, String data, boolean isWritable, boolean isRestartRequired, int bitMaskForReset)
	{
		isStringVar = true;
		this.name = name;
		this.strData = data;
		this.isWritable = isWritable;
		this.restartReqOnChange = isRestartRequired;
		this.bitMaskForReset = bitMaskForReset;
	}

	/**
	 * Numeric variables leave strData null and isStringVar false.
	 */
	public DataValue(String name, short data, boolean isWritable, boolean isRestartRequired, int bitMaskForReset)
	{
		this.name = name;
		this.data = data;
		this.isWritable = isWritable;
		this.restartReqOnChange = isRestartRequired;
		this.bitMaskForReset = bitMaskForReset;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public short getData()
	{
		return data;
	}

	public void setData(short data, boolean isUpdated)
	{
		// An equal value changes nothing except being stored again; the updated flag is touched
		// only when the value differs.
		if (this.data != data)
		{
			this.isUpdated = isUpdated;

			if (hasInitialized && bitMaskForReset > 0)
			{
				// Example with mask 0x04 and old value 0x01: a new value of 0x05 gives (0x01 ^
				// 0x05) & 0x04 = 4 > 0, so the flag is set; a new value of 0x03 gives 2 & 4 = 0,
				// so no flag is set.
				boolean bitsThatMatter_changed = (((this.data ^ data) & bitMaskForReset) > 0);
				if (bitsThatMatter_changed)
					hasBitChangedThatNeedsReset = true;
			}
			else if (!hasInitialized)
			{	// first change only marks the value as initialized
				hasInitialized = true;
			}
		}

		this.data = data;
	}

	public String getString()
	{
		return strData;
	}
	public void setString(String strData, boolean isUpdated)
	{
		// The comparison uses equals on the current value, so strData must be non-null before this
		// is called.
		if (!this.strData.equals(strData) )
		{
			this.isUpdated = isUpdated;
		}
		this.strData = strData;
	}

	public boolean getIsWritable()
	{
		return isWritable;
	}

	public boolean isRestartRequired()
	{
		return restartReqOnChange;
	}

	public boolean isStrVar() { return isStringVar;}

	// self clearing so the user only sees the event once per change
	public boolean HasBitChangedThatNeedsReset()
	{
		if (hasBitChangedThatNeedsReset)
		{
			hasBitChangedThatNeedsReset = false;
			return true;
		}
		else
		{
			return false;
		}
	}
	public void setHasBitChangedThatNeedsReset(boolean bitHasChanged)
	{
		hasBitChangedThatNeedsReset = bitHasChanged;
	}



	public boolean isUpdated()
	{
		return isUpdated;
	}

	public void setIsUpdated(boolean isUpdated)
	{
		this.isUpdated = isUpdated;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The field order here must match the Parcel constructor and readFromParcel.
		dest.writeString(name);
		dest.writeByte((byte) (isUpdated ? 1 : 0));
		dest.writeInt(data);
		dest.writeString(strData);
		dest.writeByte((byte) (isWritable ? 1:0));
		dest.writeByte((byte) (restartReqOnChange ? 1:0));
		dest.writeByte((byte) (isStringVar ? 1:0));
		dest.writeInt(bitMaskForReset);
		dest.writeByte((byte) (hasInitialized ? 1:0));
		dest.writeByte((byte) (hasBitChangedThatNeedsReset ? 1:0));
	}

	public void readFromParcel(Parcel in)
	{
		name = in.readString();
		isUpdated = in.readByte() != 0;
		data = (short)in.readInt();
		strData = in.readString();
		isWritable = in.readByte() != 0;
		restartReqOnChange = in.readByte() != 0;
		isStringVar = in.readByte()!= 0;
		bitMaskForReset = in.readInt();
		hasInitialized = in.readByte() != 0;
		hasBitChangedThatNeedsReset = in.readByte() != 0;
	}

}
