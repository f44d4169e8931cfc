package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * Holds a complete V3 status, so base fields are reached through three levels.
 */
data class FSRecordStatusV4(
    // v3 record status
    val recordStatusV3: FSRecordStatusV3,
    // v4 fields
    val fwVer: UShort,
    val clockChange: Int,
)
