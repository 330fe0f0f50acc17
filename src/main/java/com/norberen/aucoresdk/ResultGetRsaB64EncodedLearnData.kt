/*
 * Serializable wrapper for a nullable string read from key GetRsaB64EncodedLearnDataResult.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class ResultGetRsaB64EncodedLearnData(
    val GetRsaB64EncodedLearnDataResult: String?
)
