/*
 * Orders CsvRow values by timestamp, earliest first; the type parameter is unused.
 */
package com.prilavan.radarsync.activities

import kotlin.comparisons.compareValues

class CsvRowComparator<T> : Comparator<CsvRow> {
    override fun compare(o: CsvRow, o1: CsvRow): Int {
        return compareValues(o.dt, o1.dt)
    }
}
