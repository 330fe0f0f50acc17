/*
 * Serializable wrapper for a non-null boolean read from key PostPushIdResult.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class ResultPostPushId(
    val PostPushIdResult: Boolean
)
