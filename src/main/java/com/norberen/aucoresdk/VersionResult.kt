/*
 * A serializable holder that maps the JSON key GetVersionResult to one Int.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class VersionResult(
    val GetVersionResult: Int
)
