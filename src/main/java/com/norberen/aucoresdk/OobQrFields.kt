/*
 * Serializable record of four nullable strings; ArrAffinity defaults to null.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

@Serializable
data class OobQrFields(
  val Path: String?,
  val TmpSecret: String?,
  val Url: String?,
  val ArrAffinity:String? = null
)
