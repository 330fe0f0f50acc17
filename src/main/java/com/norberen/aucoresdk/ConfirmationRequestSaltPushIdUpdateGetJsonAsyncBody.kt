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
     private val serverDefinitionId: String,
     private val authenticationHandler: IAuthenticationHandler?,
     private val serverDefinitionIdForUsageInLambda: String,
     private val authenticationHandlerForUsageInLambda: IAuthenticationHandler?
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
                confirmation.SetServerStatus(serverDefinitionIdForUsageInLambda, Const.ServerStatus.Available)
                // The success path uses the ForUsageInLambda id and handler, while every failure
                // path uses serverDefinitionId and authenticationHandler.
                confirmation.SendPushId(requestSaltPushIdResult, serverDefinitionIdForUsageInLambda, authenticationHandlerForUsageInLambda)
            }
            else
            {
                // Set server status to not available
                confirmation.SetServerStatus(serverDefinitionId, Const.ServerStatus.NotAvailable)
                // The operation is released before the handler is called, so it is released even
                // when no handler is set.
                confirmation.ReleaseOperation(serverDefinitionId)

                // Call the exception delegate, in order that the user can handle not available servers as well
                if (confirmation.ShouldCallCheckRequestError(serverDefinitionId) && authenticationHandler != null)
                {
                    // Call the exception handler
                    authenticationHandler.OnCheckRequestError("An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", confirmation)
                }
            }
        }
        else
        {
            // With a null uri the message reads "Uri scheme null not allowed.".
            val exceptionMessage = "Uri scheme " + uri?.scheme + " not allowed."

            // Set server status to not available
            confirmation.SetServerStatus(serverDefinitionId, Const.ServerStatus.NotAvailable)
            // Release the request, regardless of whether the exception handler is called
            confirmation.ReleaseOperation(serverDefinitionId)

            // Call OnCheckRequestError with the relevant parameters if the pre-set conditions are satisfied
            if (confirmation.ShouldCallCheckRequestError(serverDefinitionId) && authenticationHandler != null)
            {
                // Call the exception handler
                authenticationHandler.OnCheckRequestError(exceptionMessage, confirmation);
            }
        }
    }
}
