/*
 * Callback that takes an offline flag, a message, a tag and an optional title, and ignores all of
 * them.
 */
package com.norberen.aucoresdk

object ConfirmationApplyPoliciesIfNeedCallback : (Boolean, String, String, String?) -> Unit {
    override fun invoke(offline: Boolean, message: String, tag: String, messageTitle: String?) {
        // Nothing to do.
    }
}
