package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * Header of a record in flash: mark, length (header included), time_t and record type
 */
data class FSRecordHeader(val mark: UByte, val len: UByte, val timet: UInt, val type: FlashStorageRecord)
