/*
 * Wraps a location number, selection flag and LatLng as a map-clustering item whose title is
 * "LOC_NO: " plus the number, with no snippet or z-index.
 */
package com.prilavan.radarsync.helpers.DC310Helpers

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

data class LocationClusterItem(
    val locNo: String,
    val isSelected: Boolean,
    private val position: LatLng
) : ClusterItem {
    override fun getPosition(): LatLng = position
    override fun getTitle(): String = "LOC_NO: $locNo"
    override fun getSnippet(): String? = null
    override fun getZIndex(): Float? = null
}
