/*
 * Checks that the URI scheme is allowed, fetches the response with a fresh guid query parameter,
 * and parses it as a RequestSaltResult. On success it marks resultUrl available and passes the
 * parsed data to SaltCompletedV6Handler with authHandler. Each failure path (rejected scheme, no
 * bytes, or an unparsable body) marks serverUrl not available and releases its operation. It then
 * calls errorAuthHandler only when confirmation allows it.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.net.URL

internal fun checkTryVersionCheckResultSalt(
    connection: Connection<*>,
    uri: Uri?,
    confirmation: Confirmation,
    serverUrl: String,
    errorAuthHandler: IAuthenticationHandler?,
    resultUrl: String,
    authHandler: IAuthenticationHandler?,
) {
    // A rejected scheme stops before any network call, with the same cleanup as the other
    // failures.
    if (!connection.CheckUriScheme(uri)) {
        val msg = "Uri scheme ${uri?.scheme} not allowed."
        confirmation.SetServerStatus(serverUrl, Const.ServerStatus.NotAvailable)
        confirmation.ReleaseOperation(serverUrl)
        if (confirmation.ShouldCallCheckRequestError(serverUrl)) {
            errorAuthHandler?.OnCheckRequestError(msg, confirmation)
        }
        return
    }

    val builder = uri?.buildUpon()
    // A new UUID on each call makes every request URL distinct, for example ending in ?guid=
    // followed by the UUID.
    builder?.appendQueryParameter("guid", Util.GenerateUUID())
    val url = URL(builder?.build().toString())
    // Null bytes take the not-available path below.
    val bytes = connection.getDataFromUrl(url, connection.readTimeout, connection.connectTimeout)
    if (bytes == null) {
        val msg = "An error occurred while executing the request. Please check the availability of the server or contact the server administrator."
        confirmation.SetServerStatus(serverUrl, Const.ServerStatus.NotAvailable)
        confirmation.ReleaseOperation(serverUrl)
        if (confirmation.ShouldCallCheckRequestError(serverUrl)) {
            errorAuthHandler?.OnCheckRequestError(msg, confirmation)
        }
    } else {
        val result = String(bytes)
        var data: RequestSaltResult? = null
        try {
            data = Json.decodeFromString(result)
        } catch (e: Exception) {
            // An unparsable response is reported below as a request error.
        }
        if (data != null) {
            // Success sets the status on resultUrl, while every failure path sets it on serverUrl.
            confirmation.SetServerStatus(resultUrl, Const.ServerStatus.Available)
            confirmation.SaltCompletedV6Handler(data, resultUrl, authHandler)
        } else {
            val msg = "An error occurred while executing the request. Please check the availability of the server or contact the server administrator."
            confirmation.SetServerStatus(serverUrl, Const.ServerStatus.NotAvailable)
            confirmation.ReleaseOperation(serverUrl)
            if (confirmation.ShouldCallCheckRequestError(serverUrl)) {
                errorAuthHandler?.OnCheckRequestError(msg, confirmation)
            }
        }
    }
}
