/*
 * Pairs an integer value with the text that toString returns.
 */
package com.prilavan.radarsync.helpers.SS400Helper

class ValueStringItem(val value: Int,private val displayStr: String) {
    override fun toString(): String {
        return displayStr
    }
}
