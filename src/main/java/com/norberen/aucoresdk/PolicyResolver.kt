/*
 * Gives the app one policy built from every stored authenticator. Update reads each
 * authenticator's policy through the current extStorage, merges them into a new PolicyInternal,
 * and then publishes three things together under the lock: the merge, the newest policy and the
 * storage it came from. Current returns the cached merge while Sdk's extStorage is still the same
 * object, and otherwise recomputes it. Every IPolicy getter goes through Current, so a change of
 * storage is picked up lazily on the next read through the shared instance.
 */
package com.norberen.aucoresdk

/**
 * The policy that applies to the app: the policies of all stored authenticators merged. A flag is
 * set when any policy sets it; the minimum PIN length and the update time are the largest; the
 * site URLs are all of them; the images are those of the newest policy.
 */
class PolicyResolver private constructor() : IPolicy {
    /**
     * Null until the first Update; Current treats null as stale.
     */
    private var merged: PolicyInternal? = null

    private var newest: PolicyInternal? = null

    /**
     * The storage object the merge was built from, compared by identity in Current, so swapping
     * storage forces a recompute.
     */
    private var mergedStorage: IExtStorage? = null

    fun Update() {
        // With no storage or no ids the list is empty. Ids whose entity or policy is null are
        // dropped. An empty list yields Updated 0.0, MinPinLength 0, all flags false and no site
        // URLs.
        val policies = Sdk.instance.extStorage?.LoadAuthenticatorIds().orEmpty()
            .mapNotNull { PersistentEntity.GetOrCreateFromId<AuthenticatorEntity>(it)?.getPolicy() }
        val result = PolicyInternal("")
        // A null flag counts as not set, so a flag is true only when some policy holds exactly
        // true: [null, false] gives false, and [null, true] gives true.
        fun anyOf(flag: (PolicyInternal) -> Boolean?) = policies.any { flag(it) == true }
        result.Updated = policies.maxOfOrNull { it.Updated } ?: 0.0
        result.MinPinLength = policies.maxOfOrNull { it.MinPinLength } ?: 0
        result.RequirePin = anyOf { it.RequirePin }
        result.RequireBio = anyOf { it.RequireBio }
        result.UseImage = anyOf { it.UseImage }
        result.DisableOffline = anyOf { it.DisableOffline }
        result.CheckIsRooted = anyOf { it.CheckIsRooted }
        result.ShowPopupRequestActions = anyOf { it.ShowPopupRequestActions }
        result.HideTotpIfRooted = anyOf { it.HideTotpIfRooted }
        // Empty URLs are dropped and duplicates are kept once, in first-seen order: ["a", ""] and
        // ["a", "b"] give ["a", "b"].
        result.SiteUrls = policies.flatMap { it.SiteUrls.orEmpty().filter { url -> url.isNotEmpty() } }.distinct().toTypedArray()
        synchronized(this) {
            merged = result
            // On equal Updated values the first policy in load order wins. With no policies this
            // is null, so both images read as null.
            newest = policies.maxByOrNull { it.Updated }
            mergedStorage = Sdk.instance.extStorage
        }
    }

    private fun Current(): PolicyInternal {
        synchronized(this) {
            // The cache holds only while the storage is the very same object, which includes null
            // both times. The early return leaves the lock before Update runs.
            merged?.takeIf { mergedStorage === Sdk.instance.extStorage }?.let { return it }
        }
        // Update runs outside the lock, so two threads that find the cache stale may both
        // recompute.
        Update()
        // Update always assigns a non-null merge, so the assertion holds after it.
        return merged!!
    }

    /**
     * Current is called only to refresh the fields. The images come from the newest policy alone,
     * not from the merge.
     */
    override fun GetImgAbout(): ByteArray? = Current().let { newest?.GetImgAbout() }

    override fun GetImgSplash(): ByteArray? = Current().let { newest?.GetImgSplash() }

    override fun GetMinPinLength(): Int = Current().GetMinPinLength()

    override fun GetUpdated(): Double = Current().GetUpdated()

    override fun IsPinRequired(): Boolean? = Current().IsPinRequired()

    override fun IsBioRequired(): Boolean? = Current().IsBioRequired()

    override fun ShouldUseImage(): Boolean? = Current().ShouldUseImage()

    override fun IsOfflineDisabled(): Boolean? = Current().IsOfflineDisabled()

    override fun ShouldCheckIsRooted(): Boolean? = Current().ShouldCheckIsRooted()

    override fun GetShowPopupRequestActions(): Boolean? = Current().GetShowPopupRequestActions()

    override fun ShouldHideTotpIfRooted(): Boolean? = Current().ShouldHideTotpIfRooted()

    override fun GetSiteUrls(): Array<String>? = Current().GetSiteUrls()

    companion object {
        // The private constructor makes this the only instance, so the cache is shared app-wide.
        val instance = PolicyResolver()
    }
}
