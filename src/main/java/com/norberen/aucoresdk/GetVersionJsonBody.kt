/*
 * Runs the version-check step of a request chain: it checks the URI scheme, fetches uri with an
 * added guid query parameter and decodes the reply as VersionResult. All shared state lives in
 * confirmation. Each failure marks url NotAvailable, releases the operation on url and may then
 * call authHandler. A decoded reply marks successUrl Available and starts the next salt request
 * there. GetVersionJsonLauncher runs execute on the IO dispatcher.
 */
package com.norberen.aucoresdk

import android.net.Uri
import java.net.URL
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Checks the version endpoint. Failures are reported against url and authHandler. Success moves on
 * to the salt request against successUrl and successHandler.
 */
class GetVersionJsonBody(
    private val connection: Connection<*>,
    private val uri: Uri?,
    private val confirmation: Confirmation,
    private val url: String,
    private val authHandler: IAuthenticationHandler?,
    private val successUrl: String,
    private val successHandler: IAuthenticationHandler?
) {
    /**
     * Nothing is returned; the outcome reaches the rest of the code only through confirmation and
     * the handlers.
     */
    suspend fun execute() {
        // CheckUriScheme decides whether any network access happens at all; a false result ends
        // the call here.
        connection.CheckUriScheme(uri).let { bResult ->
            if (!bResult) {
                val errorMessage: String? = "Uri scheme ${uri?.scheme} not allowed."
                if (errorMessage != null) {
                    // Failure order: url is set NotAvailable first, then its operation is
                    // released, and only after both may the error callback run.
                    confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                    confirmation.ReleaseOperation(url)
                    if (confirmation.ShouldCallCheckRequestError(url))
                        // The callback is skipped when ShouldCallCheckRequestError returns false
                        // or when authHandler is null.
                        authHandler?.OnCheckRequestError(errorMessage, confirmation)
                } else if (Const.ProtocolVersion.VerMax > Const.ProtocolVersion.Ver5) {
                    // Without an error message the request chain continues
                    confirmation.GetFeatures(url, authHandler)
                } else if (confirmation.authenticator.shouldUpdatePushId) {
                    confirmation.RequestSaltPushIdUpdate(url, authHandler)
                } else {
                    confirmation.RequestSaltPendingAuth(url, authHandler)
                }
                // The labelled return leaves execute itself, not only the let lambda, so no
                // request URL is built.
                return@execute
            }
        }

        // buildUpon copies the immutable Uri into a builder, so the guid parameter never changes
        // the caller's uri.
        val builder: Uri.Builder? = uri?.buildUpon()

        builder?.appendQueryParameter("guid", Util.GenerateUUID())

        val requestUrl = URL(builder?.build().toString())

        // The timeouts come from the connection itself; a null response takes the outer error
        // branch below.
        connection.getDataFromUrl(
            requestUrl,
            connection.readTimeout,
            connection.connectTimeout
        ).let { response ->

            response?.let { body ->
                val content = String(body, Charsets.UTF_8)
                // Any exception while decoding, such as malformed JSON or a shape that does not
                // match VersionResult, becomes null, so a bad body is handled like a failed parse.
                val jsonObj: VersionResult? = try {
                    Json.decodeFromString<VersionResult>(content)
                } catch (e: Exception) {
                    null
                }

                jsonObj?.let {
                    // On success the status is set on successUrl, not url. The next step runs there with
                    // successHandler.
                    confirmation.SetServerStatus(successUrl, Const.ServerStatus.Available)
                    // shouldUpdatePushId picks the next request: the push-id update salt when set,
                    // otherwise the pending-auth salt.
                    if (confirmation.authenticator.shouldUpdatePushId)
                        confirmation.RequestSaltPushIdUpdate(successUrl, successHandler)
                    else
                        confirmation.RequestSaltPendingAuth(successUrl, successHandler)
                } ?: run {
                    "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.".let {
                        // Same failure sequence as the scheme check, here for a body that did not
                        // decode.
                        confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                        confirmation.ReleaseOperation(url)
                        if (confirmation.ShouldCallCheckRequestError(url))
                            authHandler?.OnCheckRequestError(it, confirmation)
                    }
                }
            }
            ?: run {
                "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.".let {
                    // Same failure sequence, here for a request that produced no body.
                    confirmation.SetServerStatus(url, Const.ServerStatus.NotAvailable)
                    confirmation.ReleaseOperation(url)
                    if (confirmation.ShouldCallCheckRequestError(url))
                        authHandler?.OnCheckRequestError(it, confirmation)
                }
            }
        }
    }
}
