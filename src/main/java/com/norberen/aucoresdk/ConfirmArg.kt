/*
 * Serializable accept flag, optional message and sign, and supported version.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Suppress("PropertyName")
@Serializable
data class ConfirmArg(
    val IsAccepted: Boolean,
    val Message: String?,
    val Sign: String?,
    val SupportedVersion: Int
)
