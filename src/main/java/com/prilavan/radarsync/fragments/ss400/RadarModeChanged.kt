/*
 * Pairs a ValueStringItem with an enabled flag as an immutable data class, so two instances are
 * equal when both fields match.
 */
package com.prilavan.radarsync.fragments.ss400

import com.prilavan.radarsync.helpers.SS400Helper.ValueStringItem

data class RadarModeChanged(val valueStringItem: ValueStringItem, val isEnabled: Boolean)
