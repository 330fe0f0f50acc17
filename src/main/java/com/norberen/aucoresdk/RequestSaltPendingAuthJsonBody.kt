/*
 * Performs the pending-auth salt step: after a scheme check it fetches uri with an added guid
 * query parameter and decodes the reply as RequestSaltResult. Confirmation holds the shared state.
 * Each failure marks url NotAvailable, releases its operation and then may call authHandler. A
 * decoded result marks successUrl Available and is handed to SaltCompletedHandler.
 * RequestSaltPendingAuthJsonLauncher runs execute on the IO dispatcher.
 */
package com.norberen.aucoresdk

import android.net.Uri
import java.net.URL
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Requests the pending-auth salt. Failures are reported against url and authHandler. A parsed
 * result goes to SaltCompletedHandler with successUrl and successHandler.
 */
class RequestSaltPendingAuthJsonBody(
    private val connection: Connection<*>,
    private val uri: Uri?,
    private val confirmation: Confirmation,
    private val url: String,
    private val authHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    suspend fun execute() {
        // A scheme that is not allowed ends the call at once. No request is sent and nothing goes
        // on to successUrl.
        connection.CheckUriScheme(uri).let { bResult ->
            if (!bResult) {
                "Uri scheme ${uri?.scheme} not allowed.".let {
                    // The status is set before the release, and the callback runs last, only if
                    // ShouldCallCheckRequestError allows it and authHandler is not null.
                    confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                    confirmation.ReleaseOperation(url)
                    if (confirmation.ShouldCallCheckRequestError(url))
                        authHandler?.OnCheckRequestError(it, confirmation)
                }
                // The labelled return exits execute, not only the let lambda.
                return@execute
            }
        }

        // buildUpon copies the immutable Uri, so the added guid never alters the caller's uri.
        val builder: Uri.Builder? = uri?.buildUpon()

        builder?.appendQueryParameter("guid", Util.GenerateUUID())

        val requestUrl = URL(builder?.build().toString())

        // Read and connect timeouts come from the connection; a null response goes to the outer
        // error branch.
        connection.getDataFromUrl(
            requestUrl,
            connection.readTimeout,
            connection.connectTimeout
        ).let { response ->

            response?.let { body ->
                val content = String(body, Charsets.UTF_8)
                // Decoding exceptions, from malformed JSON or a mismatched shape, collapse to null
                // and take the failure path below.
                val jsonObj: RequestSaltResult? = try {
                    Json.decodeFromString<RequestSaltResult>(content)
                } catch (e: Exception) {
                    null
                }

                jsonObj?.let {
                    // Availability is set on successUrl before SaltCompletedHandler runs, so that
                    // handler sees the server as available.
                    confirmation.SetServerStatus(successUrl, Const.ServerStatus.Available)
                    // The decoded result is passed on as is; this class checks none of its fields.
                    confirmation.SaltCompletedHandler(it, successUrl, successHandler)
                } ?: run {
                    "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.".let {
                        // Failure sequence for a body that did not decode.
                        confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                        confirmation.ReleaseOperation(url)
                        if (confirmation.ShouldCallCheckRequestError(url))
                            authHandler?.OnCheckRequestError(it, confirmation)
                    }
                }
            }
            ?: run {
                "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.".let {
                    // Failure sequence for a request that returned no body.
                    confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                    confirmation.ReleaseOperation(url)
                    if (confirmation.ShouldCallCheckRequestError(url))
                        authHandler?.OnCheckRequestError(it, confirmation)
                }
            }
        }
    }
}
