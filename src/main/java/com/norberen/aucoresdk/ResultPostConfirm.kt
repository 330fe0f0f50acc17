/*
 * Serializable wrapper for a non-null integer read from key PostConfirmResult.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class ResultPostConfirm(
    val PostConfirmResult: Int
)
