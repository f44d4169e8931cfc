package com.prilavan.radarsync.helpers.DC310Helpers

/**
 * A flash page: 256 bytes of records and its out-of-band area
 */
data class FSPageStruct(val PageData: ByteArray, val PageOob: FSOob)
