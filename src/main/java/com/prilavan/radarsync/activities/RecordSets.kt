/*
 * Returns the result of buildRecordSets for the activity's filePath, or null when filePath is
 * null.
 */
package com.prilavan.radarsync.activities

import com.prilavan.radarsync.helpers.DC310Helpers.RecordSetWithLocation

internal fun DatFileParserActivity.recordSets(): List<RecordSetWithLocation>? {
    filePath?.let { return buildRecordSets(it) }
    return null
}
