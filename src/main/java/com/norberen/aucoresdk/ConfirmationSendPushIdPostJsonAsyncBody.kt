package com.norberen.aucoresdk

import android.net.Uri
import java.net.URL

/**
 * Posts the push id to uri; on success it saves the push id state and then requests the salt,
 * otherwise it marks the server not available and releases the operation.
 */
internal class ConfirmationSendPushIdPostJsonAsyncBody (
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
    operator fun invoke() {
        if (connection.CheckUriScheme(uri)) {

            var jsonString: String? = null

            // If a POST data name was passed, use the serialized data as value for
            // the corresponding key in the dictionary
            if (!postDataName.isNullOrEmpty()) {
                // postDataSerialized is inserted raw as the value, so it must already be valid
                // JSON; for example name "d" and value {"a":1} give {"d":{"a":1}}.
                val dataDic = buildString {
                    append("{\"")
                    append(postDataName)
                    append("\":")
                    append(postDataSerialized)
                    append("}")
                }

                // Parsing and re-serialising checks that the wrapped text is valid JSON and
                // normalises its form before it is sent.
                jsonString = Util.parseToJsonElement(dataDic).toString()
            } else {
                // Otherwise the POST data is the serialized data passed to the method
                jsonString = postDataSerialized
            }

            // An empty postDataSerialized with no name gives an empty body, which is treated like
            // a failed request and is never sent.
            if (!jsonString.isNullOrEmpty()) {
                // The URL is built from the original uri with no extra query parameter, unlike the
                // salt request.
                val url = URL(uri.toString())
                val response = connection.uploadDataToUrl(
                    url,
                    "POST",
                    jsonString.toByteArray(Charsets.UTF_8),
                    connection.readTimeout,
                    connection.connectTimeout
                )

                if (response != null) {
                    jsonString = String(response, Charsets.UTF_8)

                    // A response that does not deserialize to ResultPostPushId is treated the same
                    // as no response.
                    Util.decodeFromString<ResultPostPushId>(jsonString)?.let {
                        // If the request was successful, the server is available
                        confirmation.SetServerStatus(successUrl, Const.ServerStatus.Available)
                        // A false PostPushIdResult keeps the push id flagged for another update,
                        // and the flag is saved by the call that follows.
                        confirmation.authenticator.shouldUpdatePushId = !it.PostPushIdResult

                        // Add or update push id in the data store
                        confirmation.authenticator.SaveOrUpdate()

                        // Request the salt from the server
                        confirmation.RequestSaltPendingAuth(
                            successUrl,
                            successHandler
                        )
                    } ?: run {
                        // Set server status to not available
                        confirmation.SetServerStatus(
                            requestUrl,
                            Const.ServerStatus.NotAvailable
                        )
                        // Release the request, regardless of whether the exception handler is
                        // called
                        confirmation.ReleaseOperation(requestUrl)

                        if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null) {
                            // Call the exception handler
                            errorHandler.OnCheckRequestError(
                                "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.",
                                confirmation
                            )
                        }
                    }
                } else {
                    // Set server status to not available
                    confirmation.SetServerStatus(
                        requestUrl,
                        Const.ServerStatus.NotAvailable
                    )
                    // Release the request, regardless of whether the exception handler is
                    // called
                    confirmation.ReleaseOperation(requestUrl)

                    // Call OnCheckRequestError with the relevant parameters if the pre-set
                    // conditions are satisfied
                    if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null) {
                        // Call the exception handler
                        errorHandler.OnCheckRequestError(
                            "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.",
                            confirmation
                        )
                    }
                }
            } else {
                // Set server status to not available
                confirmation.SetServerStatus(
                    requestUrl,
                    Const.ServerStatus.NotAvailable
                )
                // Release the request, regardless of whether the exception handler is
                // called
                confirmation.ReleaseOperation(requestUrl)

                if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null) {
                    // Call the exception handler
                    errorHandler.OnCheckRequestError(
                        "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.",
                        confirmation
                    )
                }
            }
        } else {
            // This string is never null, so only the branch below it runs.
            val exceptionMessage: String? = "Uri scheme " + uri?.scheme + " not allowed."

            if (exceptionMessage != null) {
                // Set server status to not available
                confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
                // Release the request - regardless of whether the exception handler is called
                confirmation.ReleaseOperation(requestUrl)

                if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null) {
                    // Call the exception handler
                    errorHandler.OnCheckRequestError(exceptionMessage, confirmation)
                }
            } else {
                confirmation.RequestSaltPendingAuth(
                    requestUrl,
                    errorHandler
                )
            }
        }
    }
}
