/*
 * Serializable record of a salt result plus optional metadata fields.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class RequestSaltResult(
    val GetRequestSaltResult: String?,
    val NeedLocation: Boolean? = null,
    val ClientAddr: String? = null,
    val EventName: String? = null,
    val UserName: String? = null,
    val TenantName: String? = null,
    val Sign: String? = null,
    val ExtData: String? = null,
    val PoliciesUpdatedEnc: String? = null,
)
