/*
 * Starts RequestSaltPendingAuthJsonBody.execute on Dispatchers.IO inside the given scope,
 * returning at once without awaiting the result.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RequestSaltPendingAuthJsonLauncher(
    private val connection: Connection<*>,
    private val uri: Uri?,
    private val confirmation: Confirmation,
    private val url: String,
    private val authHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    fun invokeSuspend(scope: CoroutineScope) {
        // The coroutine is a child of scope, so cancelling that scope stops the pending request as
        // well.
        scope.launch(Dispatchers.IO) {
            RequestSaltPendingAuthJsonBody(connection, uri, confirmation, url, authHandler, successUrl, successHandler)
                .execute()
        }
    }
}
