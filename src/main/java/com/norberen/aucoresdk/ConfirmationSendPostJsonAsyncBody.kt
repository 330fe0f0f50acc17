/*
 * Posts a serialized confirmation payload as JSON, decodes the server's ResultPostConfirm reply
 * and reports the outcome. execute is blocking and runs on the IO coroutine started by
 * ConfirmationSendPostJsonAsync. Every failure (a disallowed URI scheme, an empty payload, no
 * response, or JSON that won't decode) releases the operation for requestUrl and calls
 * OnSendConfirmationError. Unlike the features fetch, it changes no server status and has no
 * ShouldCallCheckRequestError check. On success it may save a history record, then releases the
 * operation for successUrl and calls OnSendConfirmationFinished.
 */
package com.norberen.aucoresdk

import android.net.Uri
import kotlinx.serialization.json.Json
import java.net.URL

class ConfirmationSendPostJsonAsyncBody internal constructor(connection: Connection<*>, uri: Uri?,
                                                             postDataSerialized: String?, argName: String?,
                                                             confirmation: Confirmation,
                                                             requestUrl: String, errorHandler: IAuthenticationHandler?,
                                                             successUrl: String, successHandler: IAuthenticationHandler?) {

    private val connection: Connection<*>
    private val uri: Uri?;
    private val postDataSerialized: String?;
    private val argName: String?;
    private val confirmation: Confirmation;
    private val requestUrl: String;
    private val errorHandler: IAuthenticationHandler?;
    private val successUrl: String;
    private val successHandler: IAuthenticationHandler?;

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

    public fun execute(){
        var response: String;
        var resultPostConfirm: ResultPostConfirm?

        if (!connection.CheckUriScheme(uri)) {
            val errMsg = "Uri scheme ${uri?.scheme} not allowed."
            confirmation.ReleaseOperation(requestUrl)
            this.errorHandler?.OnSendConfirmationError(errMsg, confirmation)
            return
        }

        var postData: String? = postDataSerialized

        // wrap the serialized payload into an object keyed by argName
        if (!argName.isNullOrEmpty()) {
            // For example, argName confirm with postDataSerialized {"a":1} gives
            // {"confirm":{"a":1}}. A null payload is written by the string template as the literal
            // null.
            postData = Util.parseToJsonElement("""
                {"$argName":$postDataSerialized}
               """).toString()
        }

        // This can only be true when there is no argName and the raw payload itself is null or
        // empty.
        if(postData.isNullOrEmpty()) {
            confirmation.ReleaseOperation(requestUrl)
            this.errorHandler?.OnSendConfirmationError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
            return
        }

        // The request body is the UTF-8 bytes of postData, sent to the URI as given.
        var rawdata = connection.uploadDataToUrl(URL(uri.toString()),  "POST", postData.toByteArray(), connection.readTimeout, connection.connectTimeout)

        if (rawdata == null) {
            confirmation.ReleaseOperation(requestUrl)
            this.errorHandler?.OnSendConfirmationError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
            return
        }

        response = String(rawdata)

        // try JSON type
        resultPostConfirm = try {
            Json.decodeFromString<ResultPostConfirm>(response);
        } catch (ex: Exception) {
            null;
        }

        if(resultPostConfirm == null) {
            confirmation.ReleaseOperation(requestUrl)
            this.errorHandler?.OnSendConfirmationError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
            return
        }

        // report back
        val result = Const.ConfirmResult.findByValue(resultPostConfirm.PostConfirmResult)

        // Only Accepted and Rejected save a history record, flagged true and false. Any other
        // result skips the record but still reaches the success handler.
        when (result) {
            Const.ConfirmResult.Accepted -> HistoryRecordEntity().InitWithAuthenticatorAndSave(confirmation.authenticator, true)
            Const.ConfirmResult.Rejected -> HistoryRecordEntity().InitWithAuthenticatorAndSave(confirmation.authenticator, false)
            else -> {}
        }

        // On success the operation is released under successUrl, not requestUrl.
        confirmation.ReleaseOperation(successUrl)
        this.successHandler?.OnSendConfirmationFinished(result, confirmation)
    }
}
