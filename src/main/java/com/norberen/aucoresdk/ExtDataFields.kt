/*
 * Serializable extra-data record keyed by its exact property names; no field has a default, so
 * each key must be present when decoded.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class ExtDataFields(
    val NeedLocation: Boolean,
    val ClientAddr: String?,
    val EventName: String?,
    val UserName: String?,
    val TenantName: String?,
    val EndpointName: String?,
    val Hint: String?,
    val HintNoEndpoint: String?,
    val Sign: String?,
)
