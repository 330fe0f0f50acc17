/*
 * Runs HTTP GET and POST requests on the IO dispatcher and hands either the raw response bytes or
 * a decoded object of the caller's type to callbacks. Each async method checks the URI scheme,
 * builds a URL and calls one of two blocking helpers, which return the body only for status 200
 * and null otherwise. A null body, or a null decode result, becomes a failure callback with a
 * generic message and the value of Tag at that moment. Both callbacks run on the IO dispatcher,
 * not on Main, because the work is launched in a child coroutine that switches to Dispatchers.IO.
 */
package com.norberen.aucoresdk

import android.net.Uri
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.logging.Logger
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * TAG is an arbitrary caller value that is passed back unchanged to every failure callback.
 */
class Connection<TAG>(initialTag: TAG) {
    /**
     * Read when a failure is reported, not when the request starts, so reassigning it while a
     * request is running changes what that request's failure callback receives.
     */
    var Tag: TAG = initialTag

    @PublishedApi internal val readTimeout = 15000
    @PublishedApi internal val connectTimeout = 15000

    /**
     * Returns false for a null URI or one with no scheme. Any scheme other than "http" passes, and
     * "http" passes only when Sdk.allowClearHttp is set.
     */
    @PublishedApi internal fun CheckUriScheme(uri: Uri?): Boolean {
        if(uri?.scheme == null)
            return false
        return Sdk.allowClearHttp || (uri?.scheme != "http")
    }

    /**
     * Blocking GET that returns the body only for HTTP 200. Any other status is logged and returns
     * null, and the three caught exception types are printed and also return null.
     */
    @PublishedApi internal fun getDataFromUrl(url: URL?, readTimeout: Int, connectTimeout: Int): ByteArray? {
        try {
            // A plain http URL (passed by CheckUriScheme when Sdk.allowClearHttp is set) gives an
            // HttpURLConnection without TLS.
            val connection = url?.openConnection() as HttpURLConnection
            connection.allowUserInteraction = false
            connection.instanceFollowRedirects = true
            connection.requestMethod = "GET"
            connection.readTimeout = readTimeout
            connection.connectTimeout = connectTimeout
            connection.useCaches = false
            val sslContext: SSLContext
            // Throws NoSuchAlgorithmException if the platform has no TLSv1.3, which the catch
            // below turns into null.
            sslContext = SSLContext.getInstance("TLSv1.3")

            // Null key and trust managers make the context fall back to the platform defaults.
            sslContext.init(null, null, SecureRandom())
            // Only HTTPS connections take the TLS 1.3 factory, and it must be set before
            // connect().
            if (connection is HttpsURLConnection) connection.sslSocketFactory = sslContext.socketFactory
            // Sends the language code of the default locale, such as "en".
            connection.setRequestProperty("Accept-Language", java.util.Locale.getDefault().language)
            connection.connect()

            var result: ByteArray? = null
            // Redirects are followed, so this status is the status of the final response.
            if(connection.responseCode == HttpsURLConnection.HTTP_OK){
                val inputStream = connection.inputStream
                result = inputStream.readBytes()
                inputStream.close()
                // Logs the URL and the whole body as text at warning level.
                LOGGER.warning("->$url")
                LOGGER.warning("<-${String(result)}")
            }else{
                LOGGER.warning("->$url")
                LOGGER.warning("<-responseCode: ${connection.responseCode}")
            }
            connection.disconnect()
            return result
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Same flow as getDataFromUrl, except that it first writes data as the request body using the
     * given method.
     */
    @PublishedApi internal fun uploadDataToUrl(url: URL?, requestMethod: String, data: ByteArray, readTimeout: Int, connectTimeout: Int): ByteArray? {
        try {
            val connection = url?.openConnection() as HttpURLConnection
            connection.allowUserInteraction = false
            connection.instanceFollowRedirects = true
            connection.requestMethod = requestMethod
            connection.readTimeout = readTimeout
            connection.connectTimeout = connectTimeout
            connection.useCaches = false
            connection.doOutput = true
            var sslContext: SSLContext
            sslContext = SSLContext.getInstance("TLSv1.3")
            sslContext.init(null, null, SecureRandom())
            if (connection is HttpsURLConnection) connection.sslSocketFactory = sslContext.socketFactory
            connection.setRequestProperty("Accept-Language", java.util.Locale.getDefault().language)
            connection.setRequestProperty("Content-Type", "application/json")
            connection.setRequestProperty("charset", "utf-8")
            val os = connection.outputStream
            val writer = OutputStreamWriter(os);
            // The bytes are decoded as UTF-8, and OutputStreamWriter then re-encodes them with the
            // platform default charset.
            writer.write(String(data, StandardCharsets.UTF_8))
            writer.flush()
            writer.close()
            os.close()
            connection.connect()

            var result: ByteArray? = null
            if(connection.responseCode == HttpsURLConnection.HTTP_OK){
                val inputStream = connection.inputStream
                result = inputStream.readBytes()
                inputStream.close()
                LOGGER.warning("->$url")
                LOGGER.warning("<-${String(result)}")
            }else{
                LOGGER.warning("->$url")
                LOGGER.warning("<-responseCode: ${connection.responseCode}")
            }
            connection.disconnect()
            return result
        } catch (e: java.io.IOException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The returned Job is the parent of the IO child, so cancelling it also cancels the request
     * coroutine.
     */
    fun GetDataAsync(uri: Uri?, complete: (data: ByteArray) -> Unit, failure: (offline: Boolean, message: String, tag: TAG, messageTitle: String?) -> Unit): Job {
        return CoroutineScope(Dispatchers.Main).launch{
            launch(Dispatchers.IO) {
                if (!CheckUriScheme(uri)) {
                    failure(false, "Uri scheme ${uri?.scheme} not allowed.", Tag, null)
                }else {
                    val builder = uri?.buildUpon()
                    // Adds a fresh "guid" query parameter on each call, so no two requests use the
                    // same URL.
                    builder?.appendQueryParameter("guid", Util.GenerateUUID())
                    // The uri is non-null here, because CheckUriScheme rejects a null uri.
                    val url = URL(builder?.build().toString())
                    val responseByteArray: ByteArray? = getDataFromUrl(url, readTimeout, connectTimeout)
                    if (responseByteArray != null) {
                        complete(responseByteArray)
                    } else {
                        failure(false, "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", Tag, null)
                    }
                }
            }
        }
    }

    inline fun <reified T> GetJsonAsync(uri: Uri?, noinline complete: (data: T) -> Unit, noinline failure: (offline: Boolean, message: String, tag: TAG, messageTitle: String?) -> Unit): Job {
        return CoroutineScope(Dispatchers.Main).launch{
            launch(Dispatchers.IO) {
                if (!CheckUriScheme(uri)) {
                    failure(false, "Uri scheme ${uri?.scheme} not allowed.", Tag, null)
                }else {
                    val builder = uri?.buildUpon()
                    builder?.appendQueryParameter("guid", Util.GenerateUUID())
                    val url = URL(builder?.build().toString())
                    val responseByteArray: ByteArray? = getDataFromUrl(url, readTimeout, connectTimeout)
                    // Failure covers both a missing body and a decode that yields null.
                    val result: T? = responseByteArray?.let { Util.decodeFromString<T>(String(it)) }
                    if (result != null) {
                        complete(result)
                    } else {
                        failure(false, "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", Tag, null)
                    }
                }
            }
        }
    }

    /**
     * Unlike the GET methods, this one appends no guid and posts to the URI exactly as given.
     */
    inline fun <reified T> PostJsonAsync(uri: Uri?, postDataSerialized: String?, argName: String?, noinline complete: (data: T) -> Unit, noinline failure: (offline: Boolean, message: String, tag: TAG, messageTitle: String?) -> Unit): Job {
        return CoroutineScope(Dispatchers.Main).launch{
            launch(Dispatchers.IO) {
                if (!CheckUriScheme(uri)) {
                    failure(false, "Uri scheme ${uri?.scheme} not allowed.", Tag, null)
                    return@launch
                }
                var postData = postDataSerialized
                // wrap the serialized data as the value of a named argument
                if (!argName.isNullOrEmpty()) {
                    // For example, argName "item" with {"a":1} becomes {"item":{"a":1}}. A null
                    // postDataSerialized becomes {"item":null}, because a string template prints
                    // null as "null".
                    postData = Util.parseToJsonElement("\n                                                {\"$argName\":$postDataSerialized}\n                                               ").toString()
                }
                // Without argName, a null or empty postDataSerialized fails here, before any
                // request is sent.
                if (postData.isNullOrEmpty()) {
                    failure(false, "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", Tag, null)
                    return@launch
                }
                val url = URL(uri.toString())
                val responseByteArray: ByteArray? = uploadDataToUrl(url, "POST", postData.toByteArray(), readTimeout, connectTimeout)
                val result: T? = responseByteArray?.let { Util.decodeFromString<T>(String(it)) }
                if (result != null) {
                    complete(result)
                } else {
                    failure(false, "An error occurred while executing the request. Please check the availability of the server or contact the server administrator.", Tag, null)
                }
            }
        }
    }

    companion object{
        /**
         * A single logger, named after the class, is shared by every Connection instance whatever
         * its TAG.
         */
        val LOGGER: Logger = Logger.getLogger(Connection::class.java.name)
    }
}
