/*
 * Holds one location's number and latitude/longitude as an immutable value.
 */
package com.prilavan.radarsync.activities

/**
 * Equality and hashing compare all three fields.
 */
data class CsvLocation(
    val locNo: String,
    val latitude: Double,
    val longitude: Double
)
