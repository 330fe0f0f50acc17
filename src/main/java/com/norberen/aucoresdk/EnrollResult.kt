/*
 * Holds an enrollment response decoded by kotlinx.serialization, mapping lowercase JSON keys onto
 * properties.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without defaults must appear in the JSON, possibly as null; qrdata and msgid may be
 * omitted.
 */
@Serializable
data class EnrollResult (
    @SerialName("qrdata")
    val QrData: String? = null,
    @SerialName("status")
    val Status: String?,
    @SerialName("msg")
    val Msg: String?,
    @SerialName("reason")
    val Reason: String?,
    @SerialName("method_id")
    val MethodId: String?,
    @SerialName("msgid")
    val MsgId: String? = null
)
