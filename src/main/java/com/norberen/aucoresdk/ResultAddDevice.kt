/*
 * Serializable wrapper for a nullable string read from key AddDeviceResult.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class ResultAddDevice(
    val AddDeviceResult: String?
)
