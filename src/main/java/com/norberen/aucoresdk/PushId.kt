/*
 * Serializable record of two nullable strings: a push identifier and its signature.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class PushId(
    val B64Aes128PushId: String?,
    val Sign: String?,
)
