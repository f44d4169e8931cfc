/*
 * Orders record list nodes with the newest start time first.
 */
package com.prilavan.radarsync.activities

import com.prilavan.radarsync.helpers.DC310Helpers.RecordListNode

import kotlin.comparisons.compareValues

internal class RecordStartTimeDescending : Comparator<RecordListNode> {
        override fun compare(left: RecordListNode, right: RecordListNode): Int {
            // The arguments are swapped to reverse the order; compareValues puts null start times
            // last.
            return compareValues(right.startTime, left.startTime)
        }
    }
