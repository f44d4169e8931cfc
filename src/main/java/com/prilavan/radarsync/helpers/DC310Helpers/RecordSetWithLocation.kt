/*
 * Groups RecSetInFlash records with nullable integer lat/lon and a mutable variables map.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

data class RecordSetWithLocation(
	var lat: Int? = null,
	var lon: Int? = null,
	var variables: MutableMap<String, Any> = mutableMapOf(),
	var records: Array<RecSetInFlash> = arrayOf()
)
