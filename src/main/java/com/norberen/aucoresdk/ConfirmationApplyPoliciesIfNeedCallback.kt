package com.norberen.aucoresdk

/**
 * No-op callback for applying policies; it ignores all arguments.
 */
object ConfirmationApplyPoliciesIfNeedCallback : (Boolean, String, String, String?) -> Unit {
    override fun invoke(shouldPresentPinOrTouch: Boolean, requestId: String, title: String, subTitle: String?) {
        // Nothing to do.
    }
}
