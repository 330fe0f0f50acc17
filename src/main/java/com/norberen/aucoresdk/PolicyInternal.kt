/*
 * Holds one template's policy settings and returns them through the IPolicy getters. SetPolicy
 * copies values from a PolicyOptions and saves or deletes the two images as blobs in
 * Sdk.instance.extStorage. The image getters load those blobs back using the same keys. No image
 * bytes are kept in the object, and every image call does nothing or returns null when extStorage
 * is null.
 */
package com.norberen.aucoresdk

import java.util.Base64

class PolicyInternal : IPolicy, Cloneable {
    /**
     * Each constant's value matches the name of the property of the same name below.
     */
    object Field {
        val Updated = "Updated"
        val RequirePin = "RequirePin"
        val RequireBio = "RequireBio"
        val UseImage = "UseImage"
        val DisableOffline = "DisableOffline"
        val MinPinLength = "MinPinLength"
        val CheckIsRooted = "CheckIsRooted"
        val HideTotpIfRooted = "HideTotpIfRooted"
        val SiteUrls = "SiteUrls"
        val ShowPopupRequestActions = "ShowPopupRequestActions"
    }

    var Updated = 0.0
    var RequirePin: Boolean? = false
    var RequireBio: Boolean? = false
    var UseImage: Boolean? = null
    var MinPinLength = 0
    var DisableOffline: Boolean? = null
    var CheckIsRooted: Boolean? = null
    var ShowPopupRequestActions: Boolean? = null
    var HideTotpIfRooted: Boolean? = null
    var SiteUrls: Array<String>? = arrayOf()

    /**
     * Suffixes added to templateId to form blob keys; for example, template "t1" gives "t1-about"
     * and "t1-splash".
     */
    private var About = "-about"
    private var Splash = "-splash"
    fun DeletePolicyImages() {
        Sdk.instance.extStorage?.DeleteBlob(templateId + About)
        Sdk.instance.extStorage?.DeleteBlob(templateId + Splash)
    }

    override fun GetImgAbout(): ByteArray? {
        return Sdk.instance.extStorage?.LoadBlob(templateId + About)
    }

    override fun GetImgSplash(): ByteArray? {
        return Sdk.instance.extStorage?.LoadBlob(templateId + Splash)
    }

    override fun GetMinPinLength(): Int {
        return MinPinLength
    }

    override fun GetUpdated(): Double {
        return Updated
    }

    override fun IsPinRequired(): Boolean? {
        return RequirePin
    }

    override fun IsBioRequired(): Boolean? {
        return RequireBio
    }

    override fun ShouldUseImage(): Boolean? {
        return UseImage
    }

    override fun IsOfflineDisabled(): Boolean? {
        return DisableOffline
    }

    override fun ShouldCheckIsRooted(): Boolean? {
        return CheckIsRooted
    }

    override fun GetShowPopupRequestActions(): Boolean? {
        return ShowPopupRequestActions
    }

    override fun ShouldHideTotpIfRooted(): Boolean? {
        return HideTotpIfRooted
    }

    @Throws(CloneNotSupportedException::class)
    override fun GetSiteUrls(): Array<String>? {
        // Returns a copy, so callers cannot change the stored array.
        return SiteUrls?.clone()
    }

    private var templateId: String
    constructor(forTemplateId: String) {
        templateId = forTemplateId
    }

    /**
     * Shallow copy: the clone shares the SiteUrls array and templateId, so its image calls use the
     * same blobs.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * A null policyOptions sets the Boolean? fields to null but leaves Updated, MinPinLength and
     * SiteUrls unchanged. A null policyImages deletes both stored images.
     */
    fun SetPolicy(policyOptions: PolicyOptions?, policyImages: PolicyImages?) {
        if (policyOptions != null) {
            Updated = policyOptions.Updated
        }
        RequirePin = policyOptions?.RequirePin
        RequireBio = policyOptions?.RequireBio
        UseImage = policyOptions?.UseImage
        if (policyOptions != null) {
            MinPinLength = policyOptions.MinPinLength
        }
        DisableOffline = policyOptions?.DisableOffline
        CheckIsRooted = policyOptions?.CheckIsRooted
        ShowPopupRequestActions = policyOptions?.ShowPopupRequestActions
        HideTotpIfRooted = false // Always false
        // Keeps only the map's values and drops duplicates in first-seen order; for example,
        // values [a, b, a] become [a, b].
        policyOptions?.SiteUrls?.let { SiteUrls = it.values.distinct().toTypedArray() }

        if (policyImages == null) {
            DeletePolicyImages()
        } else {
            // Each image is handled on its own: a non-empty string is decoded and saved, and a
            // null or empty one deletes that blob. Malformed Base64 makes the decoder throw
            // IllegalArgumentException after the fields above are already set.
            if (!policyImages.ImgMobileAbout.isNullOrEmpty()) {
                Sdk.instance.extStorage?.SaveBlob(templateId + About, Base64.getDecoder().decode(policyImages.ImgMobileAbout))
            } else {
                Sdk.instance.extStorage?.DeleteBlob(templateId + About)
            }
            if (!policyImages.ImgMobileSplash.isNullOrEmpty()) {
                Sdk.instance.extStorage?.SaveBlob(templateId + Splash, Base64.getDecoder().decode(policyImages.ImgMobileSplash))
            } else {
                Sdk.instance.extStorage?.DeleteBlob(templateId + Splash)
            }
        }
    }
}
