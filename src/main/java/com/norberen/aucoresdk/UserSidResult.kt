/*
 * Serializable wrapper whose single nullable field carries the GetUserSidResult string.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class UserSidResult(
    val GetUserSidResult: String?
)
