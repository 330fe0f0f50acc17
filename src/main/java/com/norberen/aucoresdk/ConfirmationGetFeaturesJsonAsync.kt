/*
 * Stores the arguments for a features request and runs that request off the caller's thread.
 * launchOn starts a coroutine on Dispatchers.IO in the given scope. That coroutine builds a
 * ConfirmationGetFeaturesJsonAsyncBody from the stored values and calls its execute, so the
 * network work and every handler callback happen on an IO worker. The fields are set once in init
 * and are only passed on.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConfirmationGetFeaturesJsonAsync(
    connection: Connection<*>,
    uri: Uri?,
    confirmation: Confirmation,
    requestUrl: String,
    errorHandler: IAuthenticationHandler?,
    successUrl: String,
    successHandler: IAuthenticationHandler?
) {
    private val connection: Connection<*>
    private val uri: Uri?
    private val confirmation: Confirmation
    private val requestUrl: String
    private val errorHandler: IAuthenticationHandler?
    private val successUrl: String
    private val successHandler: IAuthenticationHandler?

    init {
        this.connection = connection
        this.uri = uri
        this.confirmation = confirmation
        this.requestUrl = requestUrl
        this.errorHandler = errorHandler
        this.successUrl = successUrl
        this.successHandler = successHandler
    }

    fun launchOn(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ConfirmationGetFeaturesJsonAsyncBody(
                connection,
                uri,
                confirmation,
                requestUrl,
                errorHandler,
                successUrl,
                successHandler
            ).execute()
        }
    }
}
