/*
 * Serializable wrapper around one nullable string, GetSaltPushIdResult.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class RequestSaltPushIdResult(
    val GetSaltPushIdResult: String?,
)
