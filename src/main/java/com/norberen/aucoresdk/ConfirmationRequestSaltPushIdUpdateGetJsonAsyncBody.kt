package com.norberen.aucoresdk

import android.net.Uri
import java.net.URL

/**
 * Fetches the salt result from uri and then either hands it to SendPushId or marks the server not
 * available, releases the operation and may report the error.
 */
internal class ConfirmationRequestSaltPushIdUpdateGetJsonAsyncBody (
     private val connection: Connection<Confirmation>,
     private val uri: Uri?,
     private val confirmation: Confirmation,
     private val requestUrl: String,
     private val errorHandler: IAuthenticationHandler?,
     private val successUrl: String,
     private val successHandler: IAuthenticationHandler?
) {
    operator fun invoke()
    {
        if(connection.CheckUriScheme(uri))
        {
            val requestSaltPushIdResult: RequestSaltPushIdResult?

            val uriBuilder = uri?.buildUpon()

            // A fresh UUID is added as a "guid" query parameter, so each request URL is unique.
            uriBuilder?.appendQueryParameter("guid", Util.GenerateUUID())
            // If uri is null, the builder is null and toString gives "null", so the URL
            // constructor throws here.
            val url = URL(uriBuilder?.build().toString())
            val result = connection.getDataFromUrl(url, connection.readTimeout, connection.connectTimeout)

            val jsonString: String?

            if(result != null)
            {
                jsonString = String(result, Charsets.UTF_8)
                // A null byte result and a body that cannot be deserialized end the same way: with
                // a null result, which takes the failure branch.
                requestSaltPushIdResult = Util.decodeFromString<RequestSaltPushIdResult>(jsonString)
            }
            else
            {
                jsonString = null

                requestSaltPushIdResult = null
            }

            if (requestSaltPushIdResult != null)
            {
                // If the request was successful, the server is available
                confirmation.SetServerStatus(successUrl, Const.ServerStatus.Available)
                // The success path uses successUrl and successHandler, while every failure
                // path uses requestUrl and errorHandler.
                confirmation.SendPushId(requestSaltPushIdResult, successUrl, successHandler)
            }
            else
            {
                // Set server status to not available
                confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
                // The operation is released before the handler is called, so it is released even
                // when no handler is set.
                confirmation.ReleaseOperation(requestUrl)

                // Call the exception delegate, in order that the user can handle not available servers as well
                if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null)
                {
                    // Call the exception handler
                    errorHandler.OnCheckRequestError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
                }
            }
        }
        else
        {
            // With a null uri the message reads "Uri scheme null not allowed.".
            val exceptionMessage = "Uri scheme " + uri?.scheme + " not allowed."

            // Set server status to not available
            confirmation.SetServerStatus(requestUrl, Const.ServerStatus.NotAvailable)
            // Release the request, regardless of whether the exception handler is called
            confirmation.ReleaseOperation(requestUrl)

            // Call OnCheckRequestError with the relevant parameters if the pre-set conditions are satisfied
            if (confirmation.ShouldCallCheckRequestError(requestUrl) && errorHandler != null)
            {
                // Call the exception handler
                errorHandler.OnCheckRequestError(exceptionMessage, confirmation);
            }
        }
    }
}
