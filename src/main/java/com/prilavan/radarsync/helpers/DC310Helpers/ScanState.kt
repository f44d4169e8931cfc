/*
 * Mutable holder of a Long last serial number and a target index.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

data class ScanState(
	var lastSerialNumber: Long,
	var targetIndex: Int
)
