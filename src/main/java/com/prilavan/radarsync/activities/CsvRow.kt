/*
 * Pairs a parsed timestamp with the raw CSV line it came from.
 */
package com.prilavan.radarsync.activities

import java.time.LocalDateTime

data class CsvRow(val dt: LocalDateTime, val line: String)
