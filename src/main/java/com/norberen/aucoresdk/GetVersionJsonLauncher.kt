/*
 * Starts GetVersionJsonBody.execute in a new coroutine on Dispatchers.IO within the given scope
 * and returns without waiting for it.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GetVersionJsonLauncher(
    private val connection: Connection<*>,
    private val uri: Uri?,
    private val confirmation: Confirmation,
    private val url: String,
    private val authHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    fun invokeSuspend(scope: CoroutineScope) {
        // The job is a child of scope, so cancelling that scope also cancels the request.
        scope.launch(Dispatchers.IO) {
            GetVersionJsonBody(connection, uri, confirmation, url, authHandler, successUrl, successHandler)
                .execute()
        }
    }
}
