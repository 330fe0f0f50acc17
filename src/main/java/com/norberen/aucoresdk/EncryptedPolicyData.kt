/*
 * Serializable pair of the JSON Policies string and ImgData images; either may be null.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EncryptedPolicyData(
        @SerialName("Policies") val B64EncryptedPolicyOptions: String?,
        @SerialName("ImgData") val ImageData: PolicyImages?
)
