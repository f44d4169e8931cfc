package com.prilavan.radarsync.helpers.DC310Helpers

import java.time.Duration
import java.time.LocalDateTime

/**
 * Holds a GPS location, start time, span, tag and an optional record set. The defaults are
 * midnight 1970-01-01, a zero span and an empty tag. The GPS constructor copies loc.toString()
 * into the tag.
 */
data class RecordListNode(
        var location: GPS = GPS(),
        var startTime: LocalDateTime = LocalDateTime.of(1970, 1, 1, 0, 0, 0),
        var recordSpan: Duration = Duration.ofHours(0).plusMinutes(0).plusSeconds(0).plusMinutes(0),
        var locationTag: String = "",
        var recordSet: RecordSetWithLocation? = null
        ) {
    constructor(loc: GPS) :
            this(location = loc, locationTag = loc.toString())

}
