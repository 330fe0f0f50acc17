package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

/**
 * Serializable value holder for a nullable Secret and integers Len, Step and HideIfRooted.
 */
@Serializable
data class OathQrFields(
        val Secret: String?,
        val Len: Int,
        val Step: Int,
        val HideIfRooted: Int
)
