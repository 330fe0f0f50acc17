/*
 * Sends the push id POST in the background: invoke hands the serialized data, optional key name,
 * URLs and handlers to a body object, then launches it on the caller's scope and returns without
 * waiting for the upload.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConfirmationSendPushIdPostJsonAsync(
    private val connection: Connection<Confirmation>,
    private val uri: Uri?,
    private val postDataSerialized: String,
    private val postDataName: String?,
    private val confirmation: Confirmation,
    private val requestUrl: String,
    private val errorHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    operator fun invoke(scope : CoroutineScope) {
        val connectionPostJsonAsyncBody = ConfirmationSendPushIdPostJsonAsyncBody(
            connection,
            uri,
            postDataSerialized,
            postDataName,
            confirmation,
            requestUrl,
            errorHandler,
            successUrl,
            successHandler
        )
        // Results reach the caller only through the passed handlers; nothing is returned here.
        scope.launch(Dispatchers.IO) {
            connectionPostJsonAsyncBody()
        }
    }
}
