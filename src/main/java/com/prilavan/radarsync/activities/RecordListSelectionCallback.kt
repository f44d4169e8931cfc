/*
 * Holds a lambda that takes an Int and does nothing with it.
 */
package com.prilavan.radarsync.activities

internal val RecordListSelectionCallback = { _: Int -> }
