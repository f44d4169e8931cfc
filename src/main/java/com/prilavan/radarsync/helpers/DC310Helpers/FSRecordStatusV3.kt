package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * Holds a complete V2 status, which in turn wraps the base status.
 */
data class FSRecordStatusV3(
    // v2 record status
    val recordStatusV2: FSRecordStatusV2,
    // v3 fields
    val avgTrkFtIn: UByte,
    val avgTrkFtOut: UByte,
    val avgMagIn: UByte,
    val avgMagOut: UByte,
)
