/*
 * Runs the salt and push id GET request in the background: invoke wraps the stored values in a
 * body object and launches it on the caller's scope, returning at once.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConfirmationRequestSaltPushIdUpdateGetJsonAsync (
    private val connection: Connection<Confirmation>,
    private val uri: Uri?,
    private val confirmation: Confirmation,
    private val requestUrl: String,
    private val errorHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    operator fun invoke(scope : CoroutineScope) {
        val connectionGetJsonAsyncBody = ConfirmationRequestSaltPushIdUpdateGetJsonAsyncBody(
            connection,
            uri,
            confirmation,
            requestUrl,
            errorHandler,
            successUrl,
            successHandler
        )
        // The IO dispatcher keeps the body's blocking network read off the caller's thread.
        scope.launch(Dispatchers.IO) {
            connectionGetJsonAsyncBody()
        }
    }
}
