/*
 * Stores the arguments for posting a confirmation and runs the post in the background. launchOn
 * starts a coroutine on Dispatchers.IO in the supplied scope. There it builds a
 * ConfirmationSendPostJsonAsyncBody with the same nine values and calls its execute, so the HTTP
 * upload and the handler callbacks run on an IO worker thread. argName and postDataSerialized are
 * passed on unchanged, and any wrapping of the payload happens in the body class.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConfirmationSendPostJsonAsync(
    connection: Connection<*>,
    uri: Uri?,
    postDataSerialized: String?,
    argName: String?,
    confirmation: Confirmation,
    requestUrl: String,
    errorHandler: IAuthenticationHandler?,
    successUrl: String,
    successHandler: IAuthenticationHandler?
) {
    private val connection: Connection<*>
    private val uri: Uri?
    private val postDataSerialized: String?
    private val argName: String?
    private val confirmation: Confirmation
    private val requestUrl: String
    private val errorHandler: IAuthenticationHandler?
    private val successUrl: String
    private val successHandler: IAuthenticationHandler?

    init {
        this.connection = connection
        this.uri = uri
        this.postDataSerialized = postDataSerialized
        this.argName = argName
        this.confirmation = confirmation
        this.requestUrl = requestUrl
        this.errorHandler = errorHandler
        this.successUrl = successUrl
        this.successHandler = successHandler
    }
    fun launchOn(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            ConfirmationSendPostJsonAsyncBody(
                connection,
                uri,
                postDataSerialized,
                argName,
                confirmation,
                requestUrl,
                errorHandler,
                successUrl,
                successHandler
            ).execute()
        }
    }
}
