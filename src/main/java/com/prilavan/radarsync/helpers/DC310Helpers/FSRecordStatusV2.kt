package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * Extends the base status by wrapping it rather than repeating its fields.
 */
data class FSRecordStatusV2(
    // base record status
    val recordStatus: FSRecordStatus,
    // v2 fields
    val sr: UShort,
)
