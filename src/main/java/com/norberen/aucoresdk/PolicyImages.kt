/*
 * Serializable pair of nullable image strings, read from the img_mobile_about and
 * img_mobile_splash keys.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PolicyImages(
  @SerialName("img_mobile_about")
  val ImgMobileAbout: String?,
  @SerialName("img_mobile_splash")
  val ImgMobileSplash: String?
)
