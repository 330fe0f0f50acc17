/*
 * Presents the SDK's authenticator, history-record, enrollment and confirmation operations behind
 * a single shared object, forwarding each call to Sdk.instance and wrapping results in
 * Authenticator, HistoryRecord or Policy objects. Authentication callbacks flow through
 * AuthenticationHandlerInternal proxies: one long-lived default proxy whose handler can be
 * swapped, plus one proxy per checkPendingAuthenticationWithHandler call, kept in a map.
 * sendConfirmation finds the pending confirmation in whichever proxy holds it and reports the
 * outcome to both the default proxy and the matching per-check proxy. The per-check map is pruned
 * of entries older than 30 seconds before each per-check call and before each per-check lookup.
 */
package com.norberen.aucoresdk

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Base64

/**
 * Callers reach this class through getInstance rather than constructing it, so the handler proxies
 * and map below are shared by every caller.
 */
class SdkProxy {
    /**
     * Per-check proxies keyed by the UUID each was created with; only RemoveOldEntries ever
     * removes entries.
     */
    private var authenticationHandlerProxies: MutableMap<String, AuthenticationHandlerInternal> = mutableMapOf<String, AuthenticationHandlerInternal>()
    /**
     * The default proxy is created with no handler; setAuthenticationHandler and
     * clearAuthenticationHandler swap its handler while the proxy object itself stays the same.
     */
    private val authHandlerProxy = AuthenticationHandlerInternal(Util.GenerateUUID(), null)
    /**
     * Stays null until setEnrollResultHandler is called, so the enrollment calls that use it pass
     * null before then.
     */
    private var enrollHandlerProxy: EnrollResultHandlerInternal? = null

    init {
        // Runs once, when the singleton is built, so every later SDK call sees the Android device
        // type.
        Sdk.instance.deviceType = Const.DeviceType.Android
    }


    companion object {
        /**
         * Created eagerly when the companion object is initialized.
         */
        private val instance = SdkProxy()

        @JvmStatic
        fun getInstance(): SdkProxy {
            return instance
        }
    }

    /**
     * Entries whose dateTime is null are never counted as old and stay in the map. For example, an
     * entry stamped 31 seconds ago is removed, and one stamped exactly 30 seconds ago is kept.
     */
    private fun RemoveOldEntries() {
        val toBeRemovedEntries = mutableSetOf<String>()
        for ((key, value) in authenticationHandlerProxies) {
            if (value.dateTime != null) {
                // Entries older than 30 seconds (UTC) are removed.
                if (ChronoUnit.SECONDS.between(value.dateTime, LocalDateTime.now(ZoneOffset.UTC)) > 30) {
                    toBeRemovedEntries.add(key)
                }
            }
        }
        // Keys are collected first and removed after the loop, because removing them from the map
        // while iterating it would throw ConcurrentModificationException.
        authenticationHandlerProxies.keys.removeAll(toBeRemovedEntries)
    }

    fun logDebug(message: String) {}
    fun LogError(message: String) {}
    fun setLoggingDebugToConsole(enabled: Boolean) {}
    fun setLoggingMode(enabled: Boolean) {}

    // ==== Start getAuthenticatorIdsOrderBy
    fun getAuthenticatorIdsOrderBy(ascending: Boolean): String {
        // Joins the ids with tab characters, so ids "a" and "b" give "a\tb". A null authenticator
        // list, null entries and null ids are skipped, and when none remain the result is an empty
        // string.
        val result = ArrayList<String>()
        val authenticators = Sdk.instance.GetAuthenticatorsOrderBy(ascending)
        authenticators?.forEach {
            val id = it?.GetId()
            if (id != null)
                result.add(id)
        }
        val builder = StringBuilder()
        for (i in result.indices) {
            if (i > 0)
                builder.append('\t')
            builder.append(result[i])
        }
        return builder.toString()
    }
    // ==== End getAuthenticatorIdsOrderBy

    // ==== Start getHistoryRecordIdsOrderBy
    fun getHistoryRecordIdsOrderBy(ascending: Boolean): String {
        // Uses the same tab-joined format as getAuthenticatorIdsOrderBy, here over history-record
        // ids.
        val result = ArrayList<String>()
        val historyRecords = Sdk.instance.GetHistoryRecordsOrderBy(ascending)
        historyRecords?.forEach {
            val id = it?.GetId()
            if (id != null)
                result.add(id)
        }
        val builder = StringBuilder()
        for (i in result.indices) {
            if (i > 0)
                builder.append('\t')
            builder.append(result[i])
        }
        return builder.toString()
    }
    // ==== End getHistoryRecordIdsOrderBy

    // ==== Start checkPendingAuthentication
    fun checkPendingAuthentication(type: Int) {
        // Uses the default proxy, so results reach whatever handler setAuthenticationHandler last
        // installed.
        checkPendingAuthentication(type, null, null)
    }
    fun checkPendingAuthentication(type: Int, ctxId: String?, authenticatorId: String?) {
        // The Int type is widened to Long for the SDK call.
        Sdk.instance.CheckPendingAuthentication(authHandlerProxy, type.toLong(), ctxId, authenticatorId)
    }
    // ==== End checkPendingAuthentication

    // ==== Start checkPendingAuthenticationWithHandler
    fun checkPendingAuthenticationWithHandler(type: Int, authenticationHandler: AuthenticationHandler?) {
        checkPendingAuthenticationWithHandler(type, authenticationHandler, null, null)
    }

    /**
     * Each call gets its own proxy, so the handler passed here receives only this check's
     * callbacks.
     */
    fun checkPendingAuthenticationWithHandler(type: Int, authenticationHandler: AuthenticationHandler?, ctxId: String?, authenticatorId: String?) {
        // Pruning happens here so the map does not grow with every call.
        RemoveOldEntries()
        val uuid = Util.GenerateUUID()
        val authenticationHandlerProxy = AuthenticationHandlerInternal(uuid, authenticationHandler)
        // The proxy is stored before the check starts, so sendConfirmation can look it up
        // afterwards.
        authenticationHandlerProxies[uuid] = authenticationHandlerProxy
        Sdk.instance.CheckPendingAuthentication(authenticationHandlerProxy, type.toLong(), ctxId, authenticatorId)
    }
    // ==== End checkPendingAuthenticationWithHandler

    // ==== Start ExtStorage
    fun setExtStorage(extStorage: ExtStorage) {
        // Wraps the caller's storage in ExtStorageInternal before handing it to the SDK.
        Sdk.instance.extStorage = ExtStorageInternal(extStorage)
    }

    // ==== Start setAesKey
    @ExperimentalUnsignedTypes
    fun setAesKey(base64Data: String?) {
        // The key arrives as Base64 text, and Java's decoder throws IllegalArgumentException on
        // malformed input, in which case the key is not replaced.
        val data = Base64.getDecoder().decode(base64Data)
        Sdk.instance.aes256Key = Aes256Key(data)
    }
    // ==== End setAesKey

    // ==== Start getAesKey
    @ExperimentalUnsignedTypes
    fun getAesKey(): String? {
        // Returns null when no key is set; otherwise the key bytes from LoadData are returned as
        // Base64 text, matching the format setAesKey accepts.
        val key = Sdk.instance.aes256Key
        return if(key == null)
            null
        else
            String(Base64.getEncoder().encode(Sdk.instance.aes256Key?.LoadData()))
    }
    // ==== End getAesKey

    // ==== Start setDefaultDeviceId
    @ExperimentalUnsignedTypes
    fun setDefaultDeviceId(base64Data: String?) {
        // Decodes the Base64 text to raw bytes and wraps them in HexData.
        val data = Base64.getDecoder().decode(base64Data)
        Sdk.instance.defaultDeviceId = HexData(data)
    }
    // ==== End setDefaultDeviceId

    // ==== Start setPushId
    @ExperimentalUnsignedTypes
    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun setPushId(base64Data: String?) {
        // Decoded the same way as setDefaultDeviceId; the @Throws annotation only declares these
        // checked exceptions to Java callers.
        val data = Base64.getDecoder().decode(base64Data)
        Sdk.instance.pushId = HexData(data)
    }
    // ==== End setPushId

    // ==== Start createHistoryRecordAndSave
    fun createHistoryRecordAndSave(authenticatorId: String?, title: String?, action: String?,
                                   actionUserResponse: String?, actionUserResponseReason: String?,
                                   authenticatorName: String?, userName: String?,
                                   requestActionEnumValue: String?, contextData: String?,
                                   timestampEpochSeconds: Long, isActionUserResponseSuccess: Boolean) {
        // Forwards every argument unchanged, with the timestamp given in epoch seconds.
        Sdk.instance.CreateHistoryRecordAndSave(authenticatorId, title, action, actionUserResponse, actionUserResponseReason,
                                authenticatorName, userName, requestActionEnumValue, contextData,
                                timestampEpochSeconds, isActionUserResponseSuccess)
    }
    // ==== End createHistoryRecordAndSave

    // ==== Start deleteHistoryRecordById
    fun deleteHistoryRecordById(historyRecordId: String?) {
        Sdk.instance.DeleteHistoryRecordById(historyRecordId)
    }
    // ==== End deleteHistoryRecordById

    // ==== Start setAuthenticationHandler
    fun setAuthenticationHandler(authenticationHandler: AuthenticationHandler) {
        // Only the handler inside the shared default proxy is replaced, so a proxy the SDK already
        // holds from earlier checks now reports to the new handler.
        authHandlerProxy.authenticationHandler = authenticationHandler
    }
    // ==== End setAuthenticationHandler

    // ==== Start clearAuthenticationHandler
    fun clearAuthenticationHandler() {
        // The default proxy stays in place; only its handler becomes null.
        authHandlerProxy.authenticationHandler = null
    }
    // ==== End clearAuthenticationHandler

    // ==== Start setEnrollResultHandler
    fun setEnrollResultHandler(enrollResultHandler: EnrollResultHandler) {
        // Replaces any earlier enrollment handler; the doEnroll, doEnroll(userName, ...) and
        // doEnrollWithTotp calls use it.
        enrollHandlerProxy = EnrollResultHandlerInternal(enrollResultHandler)
    }
    // ==== End setEnrollResultHandler


    // ==== Start enroll
    fun doEnroll(qrUrl: String?) {
        // Uses the stored enrollment proxy rather than a per-call one.
        Sdk.instance.Enroll(qrUrl, enrollHandlerProxy)
    }

    fun doEnrollWithHandler(url: String?, enrollResultHandler: EnrollResultHandler?) {
        // Builds a new proxy for this call only, leaving the stored enrollment handler untouched.
        Sdk.instance.Enroll(url, EnrollResultHandlerInternal(enrollResultHandler))
    }
    fun doEnrollWithHandlerV2(userName: String?, password: String?, url: String?, domain: String?, organization:String?, enrollResultHandler: EnrollResultHandler?) {
        // Same as the credential-based doEnrollWithHandler below, but calls the SDK's EnrollV2
        // entry point.
        Sdk.instance.EnrollV2(userName, password, url, domain, organization, EnrollResultHandlerInternal(enrollResultHandler))
    }

    fun doEnroll(userName: String?, password: String?, url: String?, domain: String?, organization: String?) {
        // Credential-based enrollment that reports to the stored enrollment proxy.
        Sdk.instance.Enroll(userName, password, url, domain, organization, enrollHandlerProxy)
    }

    fun doEnrollWithHandler(userName: String?, password: String?, url: String?, domain: String?, organization:String?, enrollResultHandler: EnrollResultHandler?) {
        Sdk.instance.Enroll(userName, password, url, domain, organization, EnrollResultHandlerInternal(enrollResultHandler))
    }
    // ==== End enroll

    // ==== Start enrollTotp
    fun doEnrollWithTotp(codeLength: Int, timeStep: Int, totpSecret: String?, removeAfterUse: Boolean) {
        // TOTP enrollment also reports to the stored enrollment proxy.
        Sdk.instance.EnrollTotp(codeLength, timeStep, totpSecret, removeAfterUse, enrollHandlerProxy)
    }
    // ==== End enrollTotp

    // ==== Start getAuthenticatorIdFromContextId
    fun getAuthenticatorIdFromContextId(ctxId: String?): String? {
        // For "c1:a1" this returns "a1"; with no colon it returns null.
        return ContextAndAuthenticatorId(ctxId).getAuthenticatorId()
    }
    // ==== End getAuthenticatorIdFromContextId

    // ==== Start getContextIdPartFromCtxId
    fun getContextIdPartFromCtxId(ctxId: String?): String? {
        // For "c1:a1" this returns "c1".
        return ContextAndAuthenticatorId(ctxId).getCtxId()
    }
    // ==== End getContextIdPartFromCtxId

    // ==== Start ContextAndAuthenticatorId
    // Splits "<ctxId>:<authenticatorId>" into its two parts
    class ContextAndAuthenticatorId(data: String?) {
        /**
         * Both parts stay null when the input is null.
         */
        private var ctxId: String? = null
        private var authenticatorId: String? = null

        init {
            // Only the first two colon-separated pieces are kept, so "c1:a1:x" gives ctxId "c1"
            // and authenticatorId "a1".
            val array = data?.split(":")?.toTypedArray()
            if(array != null && array.size != 0) {
                // With a single piece, such as "c1", only the context part is set.
                if (array.size == 1) {
                    this.ctxId = array[0]
                }
                else {
                    this.ctxId = array[0]
                    this.authenticatorId = array[1]
                }
            }
        }

        fun getCtxId(): String? {
            return this.ctxId
        }

        fun getAuthenticatorId(): String? {
            return this.authenticatorId
        }

        fun setCtxId(ctxId: String?) {
            this.ctxId = ctxId
        }

        fun setAuthenticatorId(authenticatorId: String?) {
            this.authenticatorId = authenticatorId
        }
    }
    // ==== End ContextAndAuthenticatorId

    // ==== Start getAuthenticatorByCtxId
    fun getAuthenticatorByCtxId(ctxId: String?): Authenticator? {
        // Looks the authenticator up by the part after the colon, ignoring the context part.
        return getAuthenticatorBy(ContextAndAuthenticatorId(ctxId).getAuthenticatorId())
    }
    // ==== End getAuthenticatorByCtxId

    // ==== Start getHistoryRecordBy
    fun getHistoryRecordBy(historyRecordId: String?): HistoryRecord {
        // Wraps whatever record the SDK returns for this id.
        return HistoryRecord(Sdk.instance.GetHistoryRecord(historyRecordId))
    }
    // ==== End getHistoryRecordBy

    // ==== Start createAuthenticator
    fun createAuthenticator(label: String?, type: String?, usernameHint: String?, pin: String?, usePin: Int, confirmControl: Int, totpSecret: String?, totpCounterOrTimeStep: Int, templateMode: String?): Authenticator {
        // A null templateMode keeps Unknown; otherwise valueOf looks the name up, so it must match
        // a TemplateMode constant name exactly.
        var templateModeConv = Const.TemplateMode.Unknown
        if(templateMode != null)
            templateModeConv = Const.TemplateMode.valueOf(templateMode)
        // This overload forwards an empty string for the Base32 secret argument; the overload
        // below forwards the caller's value.
        return Authenticator(Sdk.instance.CreateAuthenticator(label, type, usernameHint, pin, usePin, confirmControl, totpSecret, totpCounterOrTimeStep, templateModeConv, ""))
    }

    fun createAuthenticator(label: String?, type: String?, usernameHint: String?, pin: String?, usePin: Int, confirmControl: Int, totpSecret: String?, totpCounterOrTimeStep: Int, templateMode: String?, totpSecretBase32: String?): Authenticator {
        var templateModeConv = Const.TemplateMode.Unknown
        if(templateMode != null)
            templateModeConv = Const.TemplateMode.valueOf(templateMode)
        return Authenticator(Sdk.instance.CreateAuthenticator(label, type, usernameHint, pin, usePin, confirmControl, totpSecret, totpCounterOrTimeStep, templateModeConv, totpSecretBase32))
    }
    // ==== End createAuthenticator

    // ==== Start createDetachedAuthenticatorFromRawData
    fun createDetachedAuthenticatorFromRawData(base64: String): Authenticator {
        // The Base64 text is passed through to the SDK undecoded.
        return Authenticator(Sdk.instance.CreateDetachedAuthenticatorFromRawData(base64))
    }
    // ==== End createDetachedAuthenticatorFromRawData

    // ==== Start getAuthenticatorBy
    fun getAuthenticatorBy(authenticatorId: String?): Authenticator {
        // Always wraps the SDK result, without checking it for null.
        return Authenticator(Sdk.instance.GetAuthenticator(authenticatorId))
    }
    // ==== End getAuthenticatorBy

    // ==== Start getAuthenticatorByPath
    fun getAuthenticatorByPath(authenticatorPath: String?): Authenticator? {
        // Unlike getAuthenticatorBy, returns null when the SDK finds nothing for the path.
        return Sdk.instance.GetAuthenticatorByPath(authenticatorPath)?.let { Authenticator(it) }
    }
    // ==== End getAuthenticatorByPath

    // ==== Start getPolicy
    fun getPolicy(): Policy {
        // Each call builds a new Policy over the shared PolicyResolver.instance.
        return Policy(PolicyResolver.instance)
    }
    // ==== End getPolicy

    // ==== Start sendConfirmation
    fun sendConfirmation(ctxId: String?, authResult: Boolean, geocoordinate: Geocoordinate?): Boolean {
        // The ctxId is split once, and its context part selects the proxy while its authenticator
        // part selects the confirmation within that proxy.
        val ctxIdAndAuthId = ContextAndAuthenticatorId(ctxId)
        // The confirmation belongs to the default handler proxy
        if(this.authHandlerProxy.ctxId != null && ctxIdAndAuthId.getCtxId()?.compareTo(this.authHandlerProxy.ctxId!!) == 0) {
            // When the default proxy has no confirmation for this authenticator, control falls
            // through to the per-check lookup below instead of returning.
            val confirmation = this.authHandlerProxy.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId())
            if(confirmation != null) {
                // A null result from SendConfirmation becomes false. The one-off handler only
                // forwards the finished and error callbacks; its other callbacks do nothing.
                return confirmation.SendConfirmation(authResult, if(geocoordinate != null) geocoordinate.getGeocoordinate() else null, object : AuthenticationHandlerInternal() {
                    override fun OnSendConfirmationFinished(confirmResult: Const.ConfirmResult?, confirmation: IConfirmation?) {
                        this@SdkProxy.authHandlerProxy.OnSendConfirmationFinished(confirmResult, confirmation)
                        // The per-check proxy stored under the same context part, if there is one,
                        // is notified with its own confirmation object for this authenticator.
                        val ctxAuthHandlerProxy = this@SdkProxy.authenticationHandlerProxies[ctxIdAndAuthId.getCtxId()]
                        ctxAuthHandlerProxy?.OnSendConfirmationFinished(confirmResult, ctxAuthHandlerProxy.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId()))
                    }
                    override fun OnSendConfirmationError(message: String?, confirmation: IConfirmation?) {
                        this@SdkProxy.authHandlerProxy.OnSendConfirmationError(message, confirmation)
                        val ctxAuthHandlerProxy = this@SdkProxy.authenticationHandlerProxies[ctxIdAndAuthId.getCtxId()]
                        ctxAuthHandlerProxy?.OnSendConfirmationError(message, ctxAuthHandlerProxy.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId()))
                    }
                    override fun OnAuthenticatorDeleted(authenticatorId: String?) {}
                    override fun OnCheckPendingAuthenticationFinished(hasPending: Boolean?, confirmation: IConfirmation?) {}
                    override fun OnCheckRequestError(message: String?, confirmation: IConfirmation?) {}
                }) ?: false
            }
        }
        // Otherwise look it up among the proxies created per pending-authentication check
        RemoveOldEntries()
        // Reached either when the context part did not match the default proxy or when the default
        // proxy held no matching confirmation.
        val authHandlerProxy = this.authenticationHandlerProxies[ctxIdAndAuthId.getCtxId()]
        val confirmation = authHandlerProxy?.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId())
        if(authHandlerProxy != null && confirmation != null) {
            // Both the per-check proxy and its confirmation must exist, or nothing is sent and the
            // method returns false.
            return confirmation.SendConfirmation(authResult, if(geocoordinate != null) geocoordinate.getGeocoordinate() else null, object : AuthenticationHandlerInternal() {
                override fun OnSendConfirmationFinished(confirmResult: Const.ConfirmResult?, confirmation: IConfirmation?) {
                    authHandlerProxy.OnSendConfirmationFinished(confirmResult, confirmation)
                    // The default proxy is notified too, but only when it holds a confirmation for
                    // the same authenticator id, and it receives that confirmation rather than the
                    // per-check one.
                    val authHandlerProxyConfirmation = this@SdkProxy.authHandlerProxy.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId())
                    if(authHandlerProxyConfirmation != null)
                        this@SdkProxy.authHandlerProxy.OnSendConfirmationFinished(confirmResult, authHandlerProxyConfirmation)
                }
                override fun OnSendConfirmationError(message: String?, confirmation: IConfirmation?) {
                    authHandlerProxy.OnSendConfirmationError(message, confirmation)
                    val authHandlerProxyConfirmation = this@SdkProxy.authHandlerProxy.confirmations?.get(ctxIdAndAuthId.getAuthenticatorId())
                    if(authHandlerProxyConfirmation != null)
                        this@SdkProxy.authHandlerProxy.OnSendConfirmationError(message, authHandlerProxyConfirmation)
                }
                override fun OnAuthenticatorDeleted(authenticatorId: String?) {}
                override fun OnCheckPendingAuthenticationFinished(hasPending: Boolean?, confirmation: IConfirmation?) {}
                override fun OnCheckRequestError(message: String?, confirmation: IConfirmation?) {}
            }) ?: false
        }
        // Reached when neither proxy holds a matching confirmation.
        return false
    }
    // ==== End sendConfirmation

    // ==== Start setClearHttpAllowed
    fun setClearHttpAllowed(isAllowed: Boolean) {
        // Sets the flag on Sdk itself rather than on Sdk.instance.
        Sdk.allowClearHttp = isAllowed
    }
    // ==== End setClearHttpAllowed
}
