package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

/**
 * A location sent with a confirmation; times are Unix seconds.
 */
@Serializable
data class GeolocationData(
    val Latitude: Double,
    val Longitude: Double,
    val Timestamp: Long,
    val LocationTimestamp: Long,
    val Accuracy: Double
)
