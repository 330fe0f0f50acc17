package com.norberen.aucoresdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PolicyOptions(
    //The time of last modification of the policy
    @SerialName("updated")
    val Updated: Double,
    //True if user must set a PIN
    @SerialName("mobile_require_pin")
    val RequirePin: Boolean,
    //True if user must enroll biometry
    @SerialName("mobile_require_bio")
    val RequireBio: Boolean,
    //True if an image is used
    @SerialName("mobile_use_image")
    val UseImage: Boolean,
    //True if user can not use Offline authentication
    @SerialName("disable_offline")
    val DisableOffline: Boolean,
    //Min PIN length
    @SerialName("mobile_min_pin_length")
    val MinPinLength: Int,
    //True if the device must be checked for root
    @SerialName("mobile_check_is_rooted")
    val CheckIsRooted: Boolean,
    //Links that are used in the application
    @SerialName("site_urls")
    val SiteUrls: Map<String, String>?,
    // True if popup is required to be displayed for "on authentication request" scenario
    @SerialName("show_popup_request")
    val ShowPopupRequestActions: Boolean
)
