/*
 * Runs the confirmation protocol for one AuthenticatorEntity across its server URLs. CheckRequest
 * starts a version or features request for each selected URL and marks that URL in progress.
 * SaltCompletedHandler and SaltCompletedV6Handler process a salt reply: they may apply policies,
 * update and save the template, cache the salt, or upgrade the template and ask again, and they
 * end with ReleaseOperation. SendConfirmation takes the cached salt for serverUrl, signs an accept
 * or reject message with it and posts it. operationIsInProgress is guarded by this object's
 * monitor and saltResult by its own; waitHandleEvent is reset while work is pending and set once
 * no URL is in progress.
 */
package com.norberen.aucoresdk

import android.net.Uri

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * All per-server state below is keyed by the URL string, so one instance can track several servers
 * of the same authenticator at once.
 */
class Confirmation(val authenticator: AuthenticatorEntity) : IConfirmation {
    /**
     * Keys are URLs with an outstanding request; an empty map means idle. The value is only ever
     * written as true, so the presence of a key is what counts.
     */
    private val operationIsInProgress = mutableMapOf<String, Boolean>()
    /**
     * Maps a URL to its salt reply and the UTC time it was saved. Entries older than SaltTtl
     * seconds are dropped by IsSaltResultsEmpty. Access is synchronized on this map, separately
     * from the object monitor.
     */
    private val saltResult = mutableMapOf<String, Pair<RequestSaltResult, LocalDateTime>>()
    internal var srvFeatures: Features? = null
    /**
     * URLs that failed during the current check round. CheckRequest clears it when a round starts,
     * and ShouldCallCheckRequestError clears it once every URL has failed.
     */
    private val onErrorUrls = mutableMapOf<String, Boolean>()
    /**
     * Last reported status per URL; SetServerStatus folds these into the authenticator's single
     * serverStatus.
     */
    private val serverStatus = mutableMapOf<String, Const.ServerStatus>()
    /**
     * Counts salt replies without policy data per URL. The count is reset by a reply that carries
     * policy data, and IsTemplateRemovedFromServer reads it.
     */
    private val templateDoesntExistOnServerCounter = mutableMapOf<String, Int>()

    override fun GetAuthenticator(): IAuthenticator {
        return this.authenticator
    }

    /**
     * Takes the object monitor, the same lock that CheckRequest and ReleaseOperation hold while
     * changing the map.
     */
    val IsOperationInProgress: Boolean
        get() {
            synchronized(this) {
                return this.operationIsInProgress.any()
            }
        }

    /**
     * Starts signalled. CheckRequest and SendConfirmation reset it when they start work, and
     * ReleaseOperation sets it again when the last URL is released, so a waiter blocks for the
     * whole round.
     */
    private val waitHandleEvent = ManualResetEvent(true)

    fun getWaitHandleEvent(): ManualResetEvent {
        return waitHandleEvent
    }

    /**
     * Returns at once while any operation runs. Otherwise it either answers the handler from a
     * fresh cached salt or starts one request per selected URL; the answer then comes later, from
     * the salt handlers.
     */
    fun CheckRequest(launchUri: String?, authenticationHandler: IAuthenticationHandler?) {
        if (this.operationIsInProgress.any()) {
            return
        }

        // A fresh cached salt lets the handler be answered without contacting the server. The
        // result is true only for a non-empty salt. Without a launchUri, the server URL's salt
        // answers.
        if (!this.IsSaltResultsEmpty(launchUri)) {
            (launchUri ?: this.authenticator.serverUrl).let { url ->
                synchronized(this.saltResult) {
                    if (authenticationHandler != null) {
                        var result: RequestSaltResult? = null
                        val cachedSalt: Pair<RequestSaltResult, LocalDateTime>? = this.saltResult[url]

                        if (cachedSalt != null) {
                            result = cachedSalt.first
                        }
                        authenticationHandler.OnCheckPendingAuthenticationFinished(
                            result?.GetRequestSaltResult != null && (result?.GetRequestSaltResult?.length ?: 0) > 0, this)
                    }
                }
            }
            return
        }

        // The check above holds no lock, so two callers could both pass it; the second check under
        // the monitor lets only one of them start a round.
        synchronized(this) {
            if (!this.operationIsInProgress.any()) {
                this.getWaitHandleEvent().reset()
                synchronized(this.onErrorUrls) {
                    this.onErrorUrls.clear()
                }

                // A launchUri that is one of authenticator.urls limits the round to that URL; any
                // other launchUri, or none, checks them all. For urls [a, b], launchUri b gives
                // [b], and launchUri c gives [a, b].
                val templateUrls = if (!launchUri.isNullOrEmpty()) {
                    val urls = this.authenticator.urls
                    if (urls != null && urls.contains(launchUri)) {
                        arrayOf(launchUri)
                    } else {
                        this.authenticator.urls
                    }
                } else {
                    this.authenticator.urls
                }

                if (templateUrls != null) {
                    for (url in templateUrls) {
                        if (url != null) {
                            // The URL is marked before the request is launched, so
                            // ReleaseOperation always finds the key to remove. Ver4 templates
                            // query the version endpoint, and all others query features.
                            this.operationIsInProgress[url] = true
                            when (this.authenticator.version) {
                                Const.ProtocolVersion.Ver4 -> GetVersion(url, authenticationHandler)
                                else -> GetFeatures(url, authenticationHandler)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True as soon as any URL has counted more than 2 salt replies without policy data, that is,
     * on the third such reply in a row.
     */
    fun IsTemplateRemovedFromServer(): Boolean {
        this.authenticator.urls?.let {
            for (url in it) {
                val counter = this.templateDoesntExistOnServerCounter[url]
                if (counter != null && counter > 2) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns false when serverUrl already has an operation running or has no fresh salt, and true
     * once the confirm post has been launched.
     */
    override fun SendConfirmation(confirmed: Boolean?, geolocation: IGeocoordinate?, callback: IAuthenticationHandler?): Boolean? {
        if (this.operationIsInProgress[this.authenticator.serverUrl] == true) {
            return false
        }

        var result = false
        synchronized(this) {
            if (this.operationIsInProgress[this.authenticator.serverUrl] == true) {
                return@synchronized
            }

            if (this.IsSaltResultsEmpty(this.authenticator.serverUrl)) {
                return false
            }

            val cachedSalt: Pair<RequestSaltResult, LocalDateTime>?
            synchronized(this.saltResult) {
                // The salt is removed before its age is checked, so each cached salt serves at
                // most one confirmation attempt, even when it has expired.
                cachedSalt = this.saltResult.remove(this.authenticator.serverUrl)
            }

            if (cachedSalt == null) {
                return false
            }

            // A salt older than SaltTtl seconds can no longer be used
            if (ChronoUnit.SECONDS.between(
                    cachedSalt.second,
                    LocalDateTime.now(ZoneOffset.UTC)) > SaltTtl) {
                return false
            }

            val salt = cachedSalt.first.GetRequestSaltResult

            // From here on, CheckRequest and any further SendConfirmation return early until
            // ReleaseOperation clears serverUrl.
            this.getWaitHandleEvent().reset()
            this.operationIsInProgress[this.authenticator.serverUrl] = true

            val message = CreateMessageFromGeocoordinate(geolocation)
            // A null confirmed counts as a rejection, both in IsAccepted and in the signature. The
            // sign is computed over the same message and flag that are sent.
            val arg = ConfirmArg(
                IsAccepted = confirmed == true,
                Message = message,
                Sign = this.authenticator.CalcConfirmationSign(message, confirmed == true, salt)
                    .toString(),
                SupportedVersion = Const.ProtocolVersion.VerMax.value)

            val launchUri = this.authenticator.serverUrl
            // The target becomes serverUrl/confirm/devicePath. If serialization fails below,
            // postJson is null and the post is still launched.
            val uriBuilder = Uri.parse(launchUri)?.buildUpon()
            uriBuilder?.appendPath("confirm")
            uriBuilder?.appendPath(this.authenticator.devicePath.toString())

            val postJson: String? = try {
                Json.encodeToString(arg)
            } catch (exp: Exception) {
                exp.message
                null
            }

            ConfirmationSendPostJsonAsync(Connection<String>(launchUri), uriBuilder?.build(), postJson, "confirm", this,
                launchUri, callback, launchUri, callback).launchOn(CoroutineScope(Dispatchers.IO))

            result = true
        }
        return result
    }

    /**
     * Side effect first: every entry older than SaltTtl seconds is purged. Then, for a non-null
     * launchUri, it returns whether that URL has no salt; for null, whether the whole cache is
     * empty. A salt saved 61 seconds ago counts as missing, while one saved 60 seconds ago does
     * not.
     */
    private fun IsSaltResultsEmpty(launchUri: String?): Boolean {
        synchronized(this.saltResult) {
            if (this.saltResult.any()) {
                val keysToRemove = mutableSetOf<String>()
                for (item in this.saltResult) {
                    if (ChronoUnit.SECONDS.between(
                            item.value.second,
                            LocalDateTime.now(ZoneOffset.UTC)) > SaltTtl) {
                        keysToRemove.add(item.key)
                    }
                }

                this.saltResult.keys.removeAll(keysToRemove)

                if (!this.saltResult.any()) return true

                if (launchUri != null) {
                    return this.saltResult[launchUri] == null
                } else {
                    return !this.saltResult.any()
                }
            } else {
                return true
            }
        }
    }

    /**
     * Requests launchUri/features on the IO dispatcher; the handler and URL are passed along for
     * the callbacks.
     */
    internal fun GetFeatures(launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("features")

        ConfirmationGetFeaturesJsonAsync(Connection<String>(launchUri), uriBuilder?.build(), this,
            launchUri, authenticationHandler, launchUri, authenticationHandler).launchOn(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Falls back to Ver4 until srvFeatures has been set.
     */
    private val serverSupportedVersion: Int
        get() = this.srvFeatures?.version ?: Const.ProtocolVersion.Ver4.value

    /**
     * Requests launchUri/version; used by CheckRequest for Ver4 templates instead of features.
     */
    private fun GetVersion(launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("version")

        GetVersionJsonLauncher(Connection<String>(launchUri), uriBuilder?.build(), this,
            launchUri, authenticationHandler, launchUri, authenticationHandler).invokeSuspend(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Requests launchUri/requestsalt/devicePath to fetch a salt for a pending authentication.
     */
    internal fun RequestSaltPendingAuth(launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("requestsalt")
        uriBuilder?.appendPath(this.authenticator.devicePath.toString())

        RequestSaltPendingAuthJsonLauncher(Connection<String>(launchUri), uriBuilder?.build(), this,
            launchUri, authenticationHandler, launchUri, authenticationHandler).invokeSuspend(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Requests launchUri/saltpushid/pushIdPath; its reply is what SendPushId takes as input.
     */
    internal fun RequestSaltPushIdUpdate(launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("saltpushid")
        uriBuilder?.appendPath(this.authenticator.pushIdPath.toString())

        ConfirmationRequestSaltPushIdUpdateGetJsonAsync(Connection<Confirmation>(this), uriBuilder?.build(), this,
            launchUri, authenticationHandler, launchUri, authenticationHandler)(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Sets the wait event only when no URL is left, so in a round over two URLs the event is set
     * after the second release.
     */
    internal fun ReleaseOperation(launchUri: String) {
        synchronized(this) {
            this.operationIsInProgress.remove(launchUri)
            if (this.operationIsInProgress.isEmpty()) {
                this.getWaitHandleEvent().set()
            }
        }
    }

    /**
     * If a fresh salt for this URL is already cached, the new reply is dropped. needUpgrade
     * compares min(server version, VerMax) with the template: with server 6, VerMax 7 and template
     * 5, min is 6 > 5, so it is true.
     */
    internal fun SaltCompletedHandler(result: RequestSaltResult, launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        if (!IsSaltResultsEmpty(launchUri)) {
            ReleaseOperation(launchUri)
            return
        }

        val needUpgrade = Math.min(serverSupportedVersion, Const.ProtocolVersion.VerMax.value) > this.authenticator.version.value

        // Policy data and the removal counter are only handled for templates above Ver5.
        if (this.authenticator.version > Const.ProtocolVersion.Ver5) {
            if (result.PoliciesUpdatedEnc.isNullOrEmpty()) {
                // Each salt reply without policy data counts; a reply that carries policy data
                // removes the entry.
                val counter = this.templateDoesntExistOnServerCounter[launchUri] ?: 0
                if (counter != null) {
                    this.templateDoesntExistOnServerCounter[launchUri] = counter + 1
                }
                // With no salt and an upgrade possible, the URL stays marked in progress and
                // TryVersionCheckResultSalt asks again with the upgraded template, without calling
                // the handler yet.
                if (IsSaltResultsEmpty(launchUri) && result.GetRequestSaltResult.isNullOrEmpty() && needUpgrade) {
                    TryVersionCheckResultSalt(this.authenticator, launchUri, authenticationHandler)
                    return
                }
                ReleaseOperation(launchUri)
                authenticationHandler?.OnCheckPendingAuthenticationFinished(!result.GetRequestSaltResult.isNullOrEmpty(), this)
                return
            }
            this.templateDoesntExistOnServerCounter.remove(launchUri)
            ApplyPoliciesIfNeed(result.PoliciesUpdatedEnc, launchUri)
        }

        // Only a non-empty salt updates the template, persists it and caches the salt, which
        // starts its SaltTtl window.
        if (!result.GetRequestSaltResult.isNullOrEmpty()) {
            this.authenticator.ChangeTemplateWithServerData(result, launchUri)
            this.authenticator.SaveOrUpdate()
            SaveSalt(launchUri, result)
        }

        if (IsSaltResultsEmpty(launchUri) && result.GetRequestSaltResult.isNullOrEmpty() && needUpgrade) {
            TryVersionCheckResultSalt(this.authenticator, launchUri, authenticationHandler)
            return
        }

        ReleaseOperation(launchUri)
        authenticationHandler?.OnCheckPendingAuthenticationFinished(!result.GetRequestSaltResult.isNullOrEmpty(), this)
    }

    /**
     * A reply without policy data finishes at once. Otherwise the template is upgraded to the
     * server version and saved before the full salt handling runs, and the URL is then released
     * again.
     */
    internal fun SaltCompletedV6Handler(result: RequestSaltResult, launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        if (result.PoliciesUpdatedEnc.isNullOrEmpty()) {
            ReleaseOperation(launchUri)
            authenticationHandler?.OnCheckPendingAuthenticationFinished(!result.GetRequestSaltResult.isNullOrEmpty(), this)
            return
        }
        UpgradeTemplate(this.authenticator, serverSupportedVersion)
        this.authenticator.SaveOrUpdate()
        SaltCompletedHandler(result, launchUri, authenticationHandler)
        ReleaseOperation(launchUri)
    }

    /**
     * Null arguments are ignored. The stored time is UTC now, which the SaltTtl checks compare
     * against.
     */
    private fun SaveSalt(launchUri: String?, result: RequestSaltResult?) {
        if (launchUri != null && result != null) {
            synchronized(this.saltResult) {
                this.saltResult[launchUri] = Pair(result, LocalDateTime.now(ZoneOffset.UTC))
            }
        }
    }

    // Downloads the server policies when the decrypted server timestamp is newer than the local one
    private fun ApplyPoliciesIfNeed(policiesUpdatedEnc: String?, launchUri: String) {
        synchronized(this) {
            // policiesUpdatedEnc is Base64 text of AES-256 ciphertext under actualSecret, and its
            // plaintext must parse as a double. Any missing or unparsable value returns without
            // downloading.
            val decrypted = Aes.Aes256.Decrypt(Base64.getDecoder().decode(policiesUpdatedEnc),
                this.authenticator.actualSecret?.data)
            val serverUpdated = decrypted?.let { String(it, Charsets.UTF_8) }?.toDoubleOrNull() ?: return
            val localUpdated = this.authenticator.getPolicy()?.Updated ?: return

            // A local value below 0.01 means no usable timestamp, so the policies are always
            // fetched. Otherwise the server must be newer by more than 0.01: with local 100.0,
            // server 100.005 is skipped and server 100.02 is fetched.
            if (localUpdated < 0.01 || serverUpdated - localUpdated > 0.01) {
                val uriBuilder = Uri.parse(launchUri)?.buildUpon()
                uriBuilder?.appendPath("policies")
                uriBuilder?.appendPath(this.authenticator.devicePath.toString())

                // The downloaded bytes are saved only when SetPolicyFromServer accepts them.
                Connection<String>(launchUri).GetDataAsync(uriBuilder?.build(),
                    { data: ByteArray ->
                        if (this.authenticator.SetPolicyFromServer(data)) {
                            this.authenticator.SaveOrUpdate()
                        }
                    }, ConfirmationApplyPoliciesIfNeedCallback)
            }
        }
    }

    /**
     * Posts the push id object built from the saltpushid reply to launchUri/pushid/pushIdPath. A
     * serialization failure sends an empty body.
     */
    internal fun SendPushId(jsonResponse: RequestSaltPushIdResult, launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("pushid")
        uriBuilder?.appendPath(this.authenticator.pushIdPath.toString())

        val id = this.authenticator.GetPushIdJsonObject(jsonResponse.GetSaltPushIdResult)

        val postData: String? = try {
            Json.encodeToString(id)
        } catch (exp: Exception) {
            exp.message
            null
        }

        ConfirmationSendPushIdPostJsonAsync(Connection<Confirmation>(this), uriBuilder?.build(), postData ?: "", "pushId", this,
            launchUri, authenticationHandler, launchUri, authenticationHandler)(CoroutineScope(Dispatchers.IO))
    }

    /**
     * Any Available URL makes the authenticator Available. NotAvailable needs a status from as
     * many URLs as the authenticator has and at least one NotAvailable; anything else is Unknown.
     * With urls [a, b], a NotAvailable alone gives Unknown, and after b is also NotAvailable it
     * gives NotAvailable.
     */
    internal fun SetServerStatus(url: String, status: Const.ServerStatus) {
        this.serverStatus[url] = status
        val statuses = mutableSetOf<Const.ServerStatus>()
        this.serverStatus.map { e -> statuses.add(e.value) }

        if (statuses.contains(Const.ServerStatus.Available)) {
            this.authenticator.serverStatus = Const.ServerStatus.Available
        } else {
            if (this.serverStatus.size == this.authenticator.urls?.size && statuses.contains(
                    Const.ServerStatus.NotAvailable)) {
                this.authenticator.serverStatus = Const.ServerStatus.NotAvailable
            } else {
                this.authenticator.serverStatus = Const.ServerStatus.Unknown
            }
        }
    }

    /**
     * Records url as failed. Returns true once every authenticator URL is in the error set, and in
     * that case clears the set. Returns false for a null url.
     */
    internal fun ShouldCallCheckRequestError(url: String?): Boolean {
        // A null urls list gives false. With urls [a, b], reporting a gives false, then b gives
        // true and clears the set for the next round.
        synchronized(this.onErrorUrls) {
            if (url != null) {
                this.onErrorUrls[url] = true
                if (this.authenticator.urls?.toList()?.asSequence()
                    ?.filter { e -> e !in this.onErrorUrls }?.toList()?.isEmpty() ?: false) {
                    this.onErrorUrls.clear()
                    return true
                }
            }
        }
        return false
    }

    /**
     * The upgrade changes the entity in memory only, and the salt request is then sent to
     * requestsalt/devicePath with the upgraded template.
     */
    private fun TryVersionCheckResultSalt(entity: AuthenticatorEntity, launchUri: String, authenticationHandler: IAuthenticationHandler?) {
        UpgradeTemplate(entity, serverSupportedVersion)

        val uriBuilder = Uri.parse(launchUri)?.buildUpon()
        uriBuilder?.appendPath("requestsalt")
        uriBuilder?.appendPath(entity.devicePath.toString())

        CoroutineScope(Dispatchers.IO).launchTryVersionCheckResultSaltGetJsonAsync(Connection<String>(launchUri), uriBuilder?.build(), this,
            launchUri, authenticationHandler, launchUri, authenticationHandler)
    }

    /**
     * The target is the lower of VerMax and the server version. A template already at or above the
     * target stays unchanged.
     */
    private fun UpgradeTemplate(entity: AuthenticatorEntity, serverVersion: Int) {
        val targetVersion = Math.min(Const.ProtocolVersion.VerMax.value, serverVersion)
        if (entity.version.value >= targetVersion) {
            return
        }
        // Templates up to Ver4 get a secret extension taken from the device id
        if (entity.version.value <= Const.ProtocolVersion.Ver4.value) {
            // Requires the device id's string form to have at least 24 characters, or substring
            // throws.
            entity.secretExtension = HexData(entity.deviceId.toString().substring(0, 24))
        }
        entity.version = Const.ProtocolVersion.findByValue(targetVersion)
    }

    /**
     * With a location, the message is JSON with latitude, longitude, the current UTC epoch
     * seconds, the reading's epoch seconds (0 when unknown) and accuracy. Templates above Ver4
     * send it AES-256 encrypted with actualSecret and Base64 encoded. Without a location, a
     * generated UUID is sent instead.
     */
    private fun CreateMessageFromGeocoordinate(geocoordinate: IGeocoordinate?): String? {
        if (geocoordinate != null) {

            val geo = GeolocationData(
                geocoordinate.latitude,
                geocoordinate.longitude,
                LocalDateTime.now(ZoneOffset.UTC).toEpochSecond(ZoneOffset.UTC),
                geocoordinate.timestamp?.toEpochSecond(ZoneOffset.UTC) ?: 0L,
                geocoordinate.accuracy)

            var message: String? = try {
                Json.encodeToString(geo)
            } catch (exp: Exception) {
                exp.message
                null
            }

            if (this.authenticator.version > Const.ProtocolVersion.Ver4) {
                val encryptedMessage = Aes.Aes256.Encrypt(message?.toByteArray(Charsets.UTF_8),
                    this.authenticator.actualSecret?.data)
                message = String(Base64.getEncoder().encode(encryptedMessage), Charsets.UTF_8)
            }
            return message
        } else {
            return Util.GenerateUUID()
        }
    }

    companion object {
        val LOGGER: Logger = Logger.getLogger(Confirmation::class.java.name)
        /**
         * Seconds a cached salt stays usable. The checks use a strict greater-than, so a salt
         * exactly 60 seconds old is still accepted.
         */
        val SaltTtl = 60
    }
}
