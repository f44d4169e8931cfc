package com.prilavan.radarsync.graph;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Maintains a reference to the values stored in an individual bin for the histogram
 */
public class HistogramDefinition implements Parcelable {
	
	/**
	 * Vertical centre of the bin in graph Y units, not pixels.
	 */
	private float mYPosition;
	/**
	 * Bin length in increments; starts at 1 for the first hit.
	 */
	private int mWidth;
	
	public HistogramDefinition(float yPosition) {
		mYPosition = yPosition;
		mWidth = 1;
	}
	
	public float getPosY() {
		return mYPosition;
	}
	
	public float getWidth() {
		return mWidth;
	}
	
	public void incrementWidth() {
		mWidth += 1;
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; keep both in step.
	 */
	public HistogramDefinition(Parcel in) {
		mYPosition 	= in.readFloat();
		mWidth 		= in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(mYPosition);
		out.writeInt(mWidth);
	}

	//---------------------------------------------------------------------

	// This is also necessary to create instances of your Parcelable class.
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		@Override
		public HistogramDefinition createFromParcel(Parcel in) {
			return new HistogramDefinition(in);
		}

		@Override
		public HistogramDefinition[] newArray(int size) {
			return new HistogramDefinition[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
}
