/*
 * Fetches the server's feature description with a GET, parses the reply as JSON into Features and,
 * on success, moves the confirmation flow to its next salt request. execute is blocking and is run
 * by ConfirmationGetFeaturesJsonAsync on an IO dispatcher. Each failure path (a disallowed URI
 * scheme, no response data, or JSON that won't parse) does the same three things before returning.
 * It marks requestUrl as NotAvailable, releases the operation for requestUrl, and reports through
 * errorHandler only when ShouldCallCheckRequestError allows it.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.serialization.json.Json
import java.net.URL

class ConfirmationGetFeaturesJsonAsyncBody internal constructor(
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

    fun execute(){
        var response: String;
        var features: Features?
        var url :URL? = null;
        // The scheme is checked first, so no connection is attempted for a disallowed scheme.
        if (!connection.CheckUriScheme(uri)) {
            val errMsg = "Uri scheme ${uri?.scheme} not allowed."
            confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
            confirmation.ReleaseOperation(requestUrl)
            if (confirmation.ShouldCallCheckRequestError(requestUrl)) {
                this.errorHandler?.OnCheckRequestError(errMsg, confirmation)
            }
            return
        }

        var builder : Uri.Builder? = uri?.buildUpon();
        // The guid query parameter gets a value generated on each call, so repeated fetches of the
        // same URI produce different URLs.
        builder?.appendQueryParameter("guid", Util.GenerateUUID());

        url = URL("${builder?.build()}");

        var rawdata = connection.getDataFromUrl(url, connection.readTimeout, connection.connectTimeout)

        if (rawdata == null) {
            confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
            confirmation.ReleaseOperation(requestUrl)
            if (confirmation.ShouldCallCheckRequestError(requestUrl)) {
                this.errorHandler?.OnCheckRequestError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
            }
            return
        }

        response = String(rawdata)

        // try JSON type
        features = try {
            // Any decoding exception becomes null, so it follows the same error path as a missing
            // response.
            Json.decodeFromString<Features>(response);
        } catch (ex: Exception) {
            null;
        }

        if(features == null) {
            confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
            confirmation.ReleaseOperation(requestUrl)
            if (confirmation.ShouldCallCheckRequestError(requestUrl)) {
                this.errorHandler?.OnCheckRequestError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
            }
            return
        }

        // Success is recorded against successUrl rather than requestUrl. The parsed features are
        // stored on the confirmation before the follow-up request starts.
        confirmation.SetServerStatus(successUrl, Const.ServerStatus.Available);
        confirmation.srvFeatures = features;

        // The authenticator's shouldUpdatePushId flag decides which follow-up request runs. The
        // success handler is passed on to that request rather than called here.
        if(confirmation.authenticator.shouldUpdatePushId){
            confirmation.RequestSaltPushIdUpdate(successUrl, this.successHandler)
        } else {
            confirmation.RequestSaltPendingAuth(successUrl, this.successHandler);
        }
    }
}
