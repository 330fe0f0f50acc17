/*
 * Serializable secret record with TOTP step and length settings; UserName may be absent from input
 * and then defaults to null.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class SecretData
(
    val Secret  : String?,
    val TotpStep : Int,
    val TotpLength : Int,
    val ProjectId  : String?,
    val Version  : Int,
    val SecretExtension  : String?,
    val UserName : String? = null
)
