package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

/**
 * The server's /features reply: the newest protocol version it speaks.
 */
@Serializable
data class Features(val version: Int? = null)
