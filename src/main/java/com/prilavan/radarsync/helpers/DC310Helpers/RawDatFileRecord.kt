/*
 * Pairs a record header and raw bytes with a serial number and read position, and sorts by
 * serialNo, then readOrder, so (5,2) precedes (5,3) and (6,0).
 */
package com.prilavan.radarsync.helpers.DC310Helpers

data class RawDatFileRecord(
    val readOrder: Int,
    val serialNo: Int,
    val header: FSRecordHeader,
    val buffer: ByteArray
) : Comparable<RawDatFileRecord> {
    override fun compareTo(other: RawDatFileRecord): Int {
        return when {
            serialNo < other.serialNo -> -1
            serialNo > other.serialNo -> 1
            readOrder < other.readOrder -> -1
            readOrder > other.readOrder -> 1
            else -> 0
        }
    }
}
