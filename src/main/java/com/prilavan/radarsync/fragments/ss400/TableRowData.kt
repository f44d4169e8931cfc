/*
 * Holds one row of the speed-limit table, with isHeader marking a heading row. It is Parcelable so
 * a list of rows can travel in a fragment's arguments Bundle.
 */
package com.prilavan.radarsync.fragments.ss400

import android.os.Parcel
import android.os.Parcelable

data class TableRowData(
    val isHeader: Boolean,
    val switchPosition: String,
    val minDisplaySpeed: String,
    val speedLimit: String,
    val maxDisplaySpeed: String,
) : Parcelable {
    /**
     * Reads the fields in the same order writeToParcel wrote them, with any non-zero int meaning
     * true. The !! throws if a string was written as null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isHeader) 1 else 0)
        parcel.writeString(switchPosition)
        parcel.writeString(minDisplaySpeed)
        parcel.writeString(speedLimit)
        parcel.writeString(maxDisplaySpeed)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable factory by the field name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<TableRowData> {
        override fun createFromParcel(parcel: Parcel): TableRowData {
            return TableRowData(parcel)
        }

        override fun newArray(size: Int): Array<TableRowData?> {
            return arrayOfNulls(size)
        }
    }
}
