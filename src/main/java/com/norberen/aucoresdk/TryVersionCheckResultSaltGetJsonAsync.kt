/*
 * Starts the salt request check on the IO dispatcher, so its blocking network call runs off the
 * calling thread.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchTryVersionCheckResultSaltGetJsonAsync(
    connection: Connection<*>,
    uri: Uri?,
    confirmation: Confirmation,
    serverUrl: String,
    errorAuthHandler: IAuthenticationHandler?,
    resultUrl: String,
    authHandler: IAuthenticationHandler?,
) {
    // The launch returns at once, and results reach the caller only through confirmation and the
    // handlers.
    launch(Dispatchers.IO) {
        checkTryVersionCheckResultSalt(
            connection, uri, confirmation, serverUrl, errorAuthHandler, resultUrl, authHandler
        )
    }
}
