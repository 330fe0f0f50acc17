/*
 * Keeps one authenticator's settings as named fields of a persisted entity, storing secrets and
 * ids as Base64 and reading them back through HexData. The effective secret depends on the
 * protocol version. ComputeHashCompound joins byte blocks with that secret and hashes them with
 * SHA-1 up to Ver4 and SHA-256 above. From those hashes come the device and push paths, the
 * confirmation sign and the check of server request data. Server request data above Ver4, and
 * policy payloads, are AES-256 decrypted with that secret and applied only once they parse;
 * request data must also pass the sign check. A TOTP generator is built lazily from the stored
 * secret, length and step, and is dropped whenever one of those three is set.
 */
package com.norberen.aucoresdk

import com.norberen.aucoresdk.Aes.Aes128
import com.norberen.aucoresdk.Aes.Aes256
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Most properties hold no state of their own: each access goes through GetField or SetField with a
 * key from Field, so values are re-read on every call.
 */
class AuthenticatorEntity : PersistentEntity<Authenticator>(), IAuthenticator {
    /**
     * Computed on each read, and the getter never uses the backing field. Unknown and Ver4 use the
     * stored secret alone; every other version combines it with secretExtension through HexData's
     * plus.
     */
    var actualSecret: HexData? = null
        get() {
            return when (version) {
                Const.ProtocolVersion.Unknown, Const.ProtocolVersion.Ver4 -> secret
                else -> secret + secretExtension
            }
        }

    /**
     * From Ver6 on, this is the hash of the effective secret alone, the same value as pushIdPath.
     * Below Ver6 it hashes the fixed toString text, the device id and the secret, in that order.
     * The deviceId getter locks this instance again, which works because synchronized locks are
     * reentrant.
     */
    var devicePath: HexData? = null
        get() {
            synchronized(this) {
                return if (version >= Const.ProtocolVersion.Ver6) {
                    HexData(
                        ComputeHashCompound(
                            actualSecret?.data
                        )
                    )
                } else {
                    HexData(
                        ComputeHashCompound(
                            toString().toByteArray(StandardCharsets.UTF_8),
                            deviceId.data,
                            actualSecret?.data
                        )
                    )
                }
            }
        }

    /**
     * Always the hash of the effective secret, at every version, but the digest still changes from
     * SHA-1 to SHA-256 above Ver4 through GetHashAlgorithm.
     */
    var pushIdPath: HexData? = null
        get() {
            return HexData(
                ComputeHashCompound(
                    actualSecret?.data
                )
            )
        }

    /**
     * The setters of secret, length and step null this under the instance lock, so the next
     * GetTotpGenerator call rebuilds it; Volatile makes the cleared value visible to other
     * threads.
     */
    @Volatile
    private var totp: Totp? = null

    /**
     * Built on each read from the policy site URLs, with serverUrl moved to the front. Example:
     * SiteUrls [a, s, b] with serverUrl s gives [s, a, b]. An empty serverUrl is inserted and then
     * dropped by the last filter.
     */
    var urls: Array<String>? = null
        get() {
            val urls: MutableList<String> = getPolicy()?.SiteUrls?.toMutableList() ?: ArrayList()
            // Removing serverUrl before inserting it at index 0 keeps it from appearing twice.
            urls.removeAll{it -> it == serverUrl}
            urls.add(0, serverUrl)
            urls.removeAll {it == null || it.isNullOrEmpty()}
            return urls.toTypedArray()
        }

    /**
     * Minutes since the last recorded push id send after which shouldUpdatePushId is true,
     * whatever the id.
     */
    private val pushIdTtl = 30.0

    /**
     * Read from the stored policy on each call.
     */
    val offlineModeDisabled: Boolean get() = getPolicy()?.IsOfflineDisabled() == true

    /**
     * Storage keys for GetField and SetField. Changing a value here leaves data stored under the
     * old key unread; policy keys are the PolicyInternal key followed by Policy.
     */
    object Field {
        val secret = "Secret"
        val secretExtension = "SecretExtension"
        val version = "Version"
        val mode = "Mode"
        val length = "Length"
        val step = "Step"
        val projectId = "ProjectId"
        val serverUrl = "ServerUrl"
        val pushId = "PushId"
        val info = "Info"
        val userName = "UserName"
        val clientAddr = "ClientAddr"
        val eventName = "EventName"
        val tenantName = "TenantName"
        val needLocation = "NeedLocation"
        val hint = "Hint"
        val hintNoEndpoint = "HintNoEndpoint"
        val policy = "Policy"
        val serverStatus = "ServerStatus"
        val endpoint = "Endpoint"
        val deviceId = "DeviceId"
        val lastPushIdUpdateDateTime = "LastPushIdUpdateDateTime"
        val removedOnServer = "RemovedOnServer"
    }

    /**
     * Like the other string properties, it reads as an empty string when unset, never null. Its
     * private setter is called only from ChangeTemplateWithServerData.
     */
    var clientAddr: String
        get() {
            return GetField(Field.clientAddr, "")
        }
        private set(value) {
            SetField(Field.clientAddr, value)
        }

    var endpoint: String
        get() {
            return GetField(Field.endpoint, "")
        }
        private set(value) {
            SetField(Field.endpoint, value)
        }

    var eventName: String
        get() {
            return GetField(Field.eventName, "")
        }
        private set(value) {
            SetField(Field.eventName, value)
        }

    var hint: String
        get() {
            return GetField(Field.hint, "")
        }
        private set(value) {
            SetField(Field.hint, value)
        }

    var hintNoEndpoint: String
        get() {
            return GetField(Field.hintNoEndpoint, "")
        }
        private set(value) {
            SetField(Field.hintNoEndpoint, value)
        }

    /**
     * Written only by SetInfo, which also saves the entity.
     */
    var info: String
        get() {
            return GetField(Field.info, "")
        }
        private set(value) {
            SetField(Field.info, value)
        }

    /**
     * Passed to Totp; it is 6 when unset. Setting it drops the cached generator under the instance
     * lock, so the next code uses the new value.
     */
    var length: Int
        get() {
            return GetField(Field.length, 6)
        }
        private set(value) {
            synchronized(this) {
                totp = null
                SetField(Field.length, value)
            }
        }

    var needLocation: Boolean
        get() {
            return GetField(Field.needLocation, false)
        }
        private set(value) {
            SetField(Field.needLocation, value)
        }

    /**
     * A null policy is ignored. Each policy field is stored under its own key with a "Policy"
     * suffix. Null SiteUrls leave the stored list untouched, while null flags are stored as false.
     */
    private fun setPolicy(policy: PolicyInternal?) {
        policy ?: return
        SetField(PolicyInternal.Field.Updated + Field.policy, policy.Updated.toString())
        // Entries are joined with commas here and split on commas in getPolicy, so a URL must not
        // contain a comma if it is to come back unchanged.
        policy.SiteUrls?.let { SetField(PolicyInternal.Field.SiteUrls + Field.policy, it.joinToString(",")) }
        SetField(PolicyInternal.Field.HideTotpIfRooted + Field.policy, policy.HideTotpIfRooted?:false)
        SetField(PolicyInternal.Field.CheckIsRooted + Field.policy, policy.CheckIsRooted?:false)
        SetField(PolicyInternal.Field.DisableOffline + Field.policy, policy.DisableOffline?:false)
        // MinPinLength is the one value written without a fallback; getPolicy reads 0 when the
        // field is missing.
        SetField(PolicyInternal.Field.MinPinLength + Field.policy, policy.MinPinLength)
        SetField(PolicyInternal.Field.RequireBio + Field.policy, policy.RequireBio?:false)
        SetField(PolicyInternal.Field.RequirePin + Field.policy, policy.RequirePin?:false)
        SetField(PolicyInternal.Field.ShowPopupRequestActions + Field.policy, policy.ShowPopupRequestActions?:false)
        SetField(PolicyInternal.Field.UseImage + Field.policy, policy.UseImage?:false)
    }

    var projectId: String
        get() {
            return GetField(Field.projectId, "")
        }
        private set(value) {
            SetField(Field.projectId, value)
        }

    /**
     * Stored as a Base64 string and decoded on every read. The setter clears the cached TOTP
     * generator under the instance lock. A value that gives no Base64 string leaves the stored
     * secret unchanged, although the generator is still cleared.
     */
    var secret: HexData
        get() {
            val b64: String = GetField(Field.secret, "")
            return HexData(Base64.getDecoder().decode(b64))
        }
        private set(secret) {
            synchronized(this) {
                totp = null
                val b64 = secret.toBase64String()
                if (b64 != null) {
                    SetField(Field.secret, b64)
                }
            }
        }

    /**
     * TOTP step passed to Totp; it is 30 when unset. Setting it also drops the cached generator
     * under the instance lock.
     */
    var step: Int
        get() {
            return GetField(Field.step, 30)
        }
        private set(value) {
            synchronized(this) {
                totp = null
                SetField(Field.step, value)
            }
        }

    /**
     * Stored as the mode's int value and mapped back with findByValue; Unknown's value is the
     * default when the field is unset.
     */
    var templateMode: com.norberen.aucoresdk.Const.TemplateMode
        get() {
            var mode = GetField(Field.mode, Const.TemplateMode.Unknown.value)
            return Const.TemplateMode.findByValue(mode)
        }
        private set(mode) {
            SetField(Field.mode, mode.value)
        }

    var tenantName: String
        get() {
            return GetField(Field.tenantName, "")
        }
        private set(value) {
            SetField(Field.tenantName, value)
        }

    /**
     * The type's name, as .NET's Object.ToString() gives it: part of the device path below Ver6,
     * so it must stay the same across instances and runs.
     */
    override fun toString(): String = "AuthenticatorEntity"

    /**
     * Hashes, in order: one byte for the accepted flag, the message bytes, the device id, the salt
     * bytes, the effective secret and the version bytes. Null blocks add nothing, so a null
     * message and an empty message give the same sign.
     */
    fun CalcConfirmationSign(message: String?, accepted: Boolean, salt: String?): HexData {
        // The version bytes are VerMax's value as two big-endian bytes; for example, a value of
        // 0x0107 adds bytes 01 07. The hash algorithm still follows the stored version.
        val ver = Const.ProtocolVersion.VerMax.value
        return HexData(
            ComputeHashCompound(
                byteArrayOf(if (accepted) 1 else 0),
                message?.toByteArray(StandardCharsets.UTF_8),
                deviceId.data,
                Util.Hex2Array(salt),
                actualSecret?.data,
                byteArrayOf(
                    ((ver shr 8) and 0xFF).toByte(),
                    (ver and 0xFF).toByte()
                )
            )
        )
    }

    /**
     * Applies a server salt response to this entity and returns true only after CheckSign accepts
     * it; on false no field is written. Above Ver4 the fields come from ExtData. Otherwise they
     * are read straight from the response, with endpoint and hints set to empty strings.
     */
    fun ChangeTemplateWithServerData(requestSaltResult: RequestSaltResult, launchUri: String?): Boolean {
        val secret = actualSecret?.data

        val sign: String?
        val clientAddr: String?
        val eventName: String?
        val tenantName: String?
        val userName: String?
        val needLocation: Boolean
        val endpointName: String?
        val hint: String?
        val hintNoEndpoint: String?
        if (version > Const.ProtocolVersion.Ver4) {
            // Malformed Base64 in ExtData throws from here; only the JSON parse below is caught.
            val encrypted: ByteArray = Base64.getDecoder().decode(requestSaltResult.ExtData)

            val decrypted: ByteArray? = Aes256.Decrypt(encrypted, secret)

            val js: String? = decrypted?.let { data ->
                String(data, StandardCharsets.UTF_8)
            }

            // If decryption fails or the JSON parse fails, extData is null. Every field is then
            // null, needLocation is false, and the computed hash is compared with a null sign.
            val extData: ExtDataFields? = js?.let { rawData ->
                try {
                    Json.decodeFromString<ExtDataFields>(rawData)
                } catch (ex: Exception) {
                    null
                }
            }

            sign = extData?.Sign
            clientAddr = extData?.ClientAddr
            eventName = extData?.EventName
            tenantName = extData?.TenantName
            userName = extData?.UserName
            needLocation = extData?.NeedLocation ?: false
            endpointName = extData?.EndpointName
            hint = extData?.Hint
            hintNoEndpoint = extData?.HintNoEndpoint
        } else {
            // At Ver4 and below, the response carries the fields in the clear. The empty endpoint
            // and hints are non-null, so on success they overwrite the stored values with empty
            // strings.
            sign = requestSaltResult.Sign;
            clientAddr = requestSaltResult.ClientAddr;
            eventName = requestSaltResult.EventName;
            tenantName = requestSaltResult.TenantName;
            userName = requestSaltResult.UserName;
            needLocation = requestSaltResult.NeedLocation ?: false;
            endpointName = "";
            hint = "";
            hintNoEndpoint = "";
        }


        // CheckSign hashes the salt result with these fields and the secret; a field that differs
        // from what the server signed makes it fail.
        if (!CheckSign(
                requestSaltResult.GetRequestSaltResult,
                needLocation,
                clientAddr,
                eventName,
                userName,
                tenantName,
                endpointName,
                sign
            )
        ) {
            return false
        }

        // If everything is OK - update values
        if ((this.serverUrl != launchUri) && (launchUri != null)) {
            this.serverUrl = launchUri
        }
        // A null value leaves its stored field as it was, while needLocation is always written.
        clientAddr?.let {
            this.clientAddr = it
        }

        eventName?.let {
            this.eventName = it
        }

        tenantName?.let {
            this.tenantName = it
        }

        userName?.let {
            this.userName = it
        }

        this.needLocation = needLocation

        endpointName?.let {
            this.endpoint = it
        }

        hint?.let {
            this.hint = it
        }

        hintNoEndpoint?.let {
            this.hintNoEndpoint = it
        }
        return true
    }

    /**
     * Recomputes the server's sign from the salt result and fields and compares it with the one
     * received. The hex is upper-cased before an exact comparison, so the server's sign must be
     * upper-case hex to match.
     */
    private fun CheckSign(
        requestSaltResult: String?,
        needLocation: Boolean,
        clientAddr: String?,
        eventName: String?,
        userName: String?,
        tenantName: String?,
        endpoint: String?,
        encryptedSign: String?
    ): Boolean {

        // At Ver4, a response whose four text fields and sign are all empty, not null, is accepted
        // without hashing.
        if (version == Const.ProtocolVersion.Ver4 &&
            eventName?.isEmpty() == true &&
            userName?.isEmpty() == true &&
            clientAddr?.isEmpty() == true &&
            tenantName?.isEmpty() == true &&
            encryptedSign?.isEmpty() == true
        ) {
            return true
        }
        // Below Ver7 the endpoint is not hashed; from Ver7 on it goes after tenantName and before
        // the secret. A null field adds no bytes, so null and empty fields hash alike.
        if (version < Const.ProtocolVersion.Ver7) {
            val sign = Util.Array2Hex(
                ComputeHashCompound(
                    Util.Hex2Array(requestSaltResult),
                    byteArrayOf(if (needLocation) 1 else 0),
                    clientAddr?.toByteArray(StandardCharsets.UTF_8),
                    eventName?.toByteArray(StandardCharsets.UTF_8),
                    userName?.toByteArray(StandardCharsets.UTF_8),
                    tenantName?.toByteArray(StandardCharsets.UTF_8),
                    actualSecret?.data
                )
            )?.uppercase()

            if (sign.equals(encryptedSign)) {
                return true
            }
        } else {
            val sign = Util.Array2Hex(
                ComputeHashCompound(
                    Util.Hex2Array(requestSaltResult),
                    byteArrayOf(if (needLocation) 1 else 0),
                    clientAddr?.toByteArray(StandardCharsets.UTF_8),
                    eventName?.toByteArray(StandardCharsets.UTF_8),
                    userName?.toByteArray(StandardCharsets.UTF_8),
                    tenantName?.toByteArray(StandardCharsets.UTF_8),
                    endpoint?.toByteArray(StandardCharsets.UTF_8),
                    actualSecret?.data
                )
            )?.uppercase()

            if (sign.equals(encryptedSign)) {
                return true
            }
        }
        return false
    }

    /**
     * Joins the non-null blocks in order and hashes the result, with no length or separator
     * between blocks. Example: blocks [01], null and [02 03] hash the three bytes 01 02 03, the
     * same as [01 02] followed by [03].
     */
    private fun ComputeHashCompound(vararg blocks: ByteArray?): ByteArray {
        var result = ByteArray(0)
        for (item in blocks) {
            result = if (item != null) result + item else result
        }

        val md = MessageDigest.getInstance(GetHashAlgorithm())
        return md.digest(result)
    }

    /**
     * Above Ver4 the digest is SHA-256, 32 bytes; otherwise it is SHA-1, 20 bytes. Every path,
     * sign and push hash therefore changes length with the version.
     */
    private fun GetHashAlgorithm(): String {
        return (if (version > Const.ProtocolVersion.Ver4) "SHA-256" else "SHA-1")
    }

    /**
     * Builds the generator from the stored secret alone, not actualSecret with its extension,
     * together with length and step. The result is kept until one of those setters clears it.
     */
    private fun GetTotpGenerator(): Totp? {
        if (totp == null) {
            totp = Totp(secret.data, length, step)
        }
        return totp
    }

    /**
     * Deletes the stored entity, then the policy images, and updates PolicyResolver last.
     */
    override fun Delete() {
        super.Delete()
        getPolicy()?.DeletePolicyImages()
        PolicyResolver.instance.Update()
    }

    /**
     * The three Dlg methods pass persistence to the SDK's external storage. With no storage set,
     * delete and save do nothing and load returns null.
     */
    override fun DlgDeleteEntity(id: String) {
        Sdk.instance.extStorage?.DeleteAuthenticator(id)
    }

    override fun DlgLoadEntity(id: String): ByteArray? {
        return Sdk.instance.extStorage?.LoadAuthenticator(id)
    }

    override fun DlgSaveEntity(id: String, data: ByteArray) {
        Sdk.instance.extStorage?.SaveAuthenticator(id, data)
    }

    override fun GetClientAddr(): String {
        return clientAddr
    }

    override fun GetCreationTime(): LocalDateTime {
        return this.created
    }

    override fun GetDeviceId(): String {
        return deviceId.toString()
    }

    override fun GetEndpoint(): String {
        return endpoint
    }

    override fun GetEventName(): String {
        return eventName
    }

    override fun GetHint(): String {
        return hint
    }

    override fun GetHintNoEndpoint(): String {
        return hintNoEndpoint
    }

    override fun GetId(): String {
        return this.id
    }

    override fun GetInfo(): String {
        return info
    }

    override fun GetMode(): Int {
        return templateMode.value
    }

    /**
     * Hands out a clone of the policy rebuilt from the stored fields.
     */
    @Suppress("UNCHECKED_CAST")
    override fun GetPolicy(): IPolicy? {
        return getPolicy()?.clone() as IPolicy
    }

    /**
     * Above Ver4, the SDK push id is encrypted with AES-256 under the effective secret; otherwise
     * with AES-128 keyed by the device id. The result is returned as Base64 next to the hex hash.
     */
    fun GetPushIdJsonObject(pushIdSalt: String?): PushId {
        var id = Sdk.instance.pushId?.data
        when {
            version > Const.ProtocolVersion.Ver4 -> {
                id = Aes256.Encrypt(id, actualSecret?.data)
            }
            else -> {
                id = Aes128.Encrypt(id, deviceId.data)
            }
        }

        // The hash binds the encrypted id, the push path and the push id salt, in that order.
        val hash = ComputeHashCompound(
            id,
            pushIdPath?.data,
            HexData(pushIdSalt).data
        )

        return PushId(
            String(Base64.getEncoder().encode(id), StandardCharsets.UTF_8),
            Util.Array2Hex(hash)
        )
    }

    /**
     * The TOTP getters share one cached generator, so a code and its remaining seconds come from
     * the same secret, length and step.
     */
    override fun GetRemainingSeconds(): Int? {
        return GetTotpGenerator()?.RemainingSeconds()
    }

    override fun GetServerStatus(): Int {
        return serverStatus.value
    }

    override fun GetStep(): Int {
        return step
    }

    override fun GetTenantName(): String {
        return tenantName
    }

    override fun GetTimeWindowNumber(): Int? {
        return GetTotpGenerator()?.TimeWindowNumber()?.toInt()
    }

    override fun GetTotp(): String? {
        return GetTotpGenerator()?.ComputeTotp()
    }

    override fun GetUserName(): String {
        return userName
    }

    /**
     * Null data passes null for every value. The secret and extension are then built from null,
     * step, length and project id keep their stored values, and the version becomes Unknown.
     */
    fun InitWith(data: SecretData?, templateMode: Const.TemplateMode) {
        InitWith(
            data?.Secret, data?.SecretExtension, data?.TotpStep, data?.TotpLength, data?.ProjectId, data?.Version, templateMode
        )
    }

    override fun IsLocationRequired(): Boolean {
        return this.needLocation
    }

    override fun IsOfflineModeDisabled(): Boolean {
        return this.offlineModeDisabled;
    }

    override fun IsRemovedOnServer(): Boolean {
        return this.removedOnServer
    }

    /**
     * Goes through the deviceId setter, so a value that gives no Base64 string leaves the old id
     * in place.
     */
    override fun SetDeviceId(value: String?) {
        deviceId = HexData(value)
    }

    /**
     * A null value changes nothing; otherwise info is stored and the entity is saved at once.
     */
    override fun SetInfo(value: String?) {
        value?.let {
            this.info = it
            SaveOrUpdate()
        }
    }

    /**
     * Accepts a server policy only if the JSON wrapper parses, carries Base64 options, decrypts
     * with AES-256 under the effective secret at every version, and parses as PolicyOptions. A
     * failed parse or decrypt returns false with nothing stored.
     */
    fun SetPolicyFromServer(data: ByteArray?): Boolean {
        data ?: return false

        val str = String(data, StandardCharsets.UTF_8)
        val encryptedPolicy: EncryptedPolicyData? = try {
            Json.decodeFromString<EncryptedPolicyData>(str)
        } catch (ex: Exception) {
            null
        }

        if (encryptedPolicy == null) {
            return false
        }

        if (encryptedPolicy.B64EncryptedPolicyOptions.isNullOrEmpty()) {
            return false
        }

        val secret = actualSecret

        val encrypted = Base64.getDecoder().decode(encryptedPolicy.B64EncryptedPolicyOptions)
        val decrypted = Aes256.Decrypt(encrypted, secret?.data)
        val js = decrypted?.let {
            String(decrypted, StandardCharsets.UTF_8)
        }

        val policyOptions: PolicyOptions? = js?.let { rawData ->
            try {
                Json.decodeFromString<PolicyOptions>(rawData)
            } catch (ex: Exception) {
                null
            }
        }

        if (policyOptions == null) {
            return false
        }

        val policy = PolicyInternal(this.id)
        policy.SetPolicy(policyOptions, encryptedPolicy.ImageData)
        // The new Updated must beat the stored one by more than 0.01. Example: stored 100.0
        // rejects 100.005 and takes 100.02. A policy never stored reads as 0.0.
        if (policy.Updated - (getPolicy()?.Updated?:0.0) > 0.01) {
            // Only on acceptance are the fields written, PolicyResolver updated and the entity
            // marked with SetDirty.
            setPolicy(policy)
            PolicyResolver.instance.Update()
            SetDirty()
            return true
        }
        return false
    }

    fun SetPolicyHideTotpIfRooted(value: Boolean) {
        // The stored policy with only HideTotpIfRooted changed, so the other flags and the update
        // time stay.
        val updatedPolicy = getPolicy()?.apply {
            HideTotpIfRooted = value
        }
        setPolicy(updatedPolicy)
        PolicyResolver.instance.Update()
        SetDirty()
    }

    override fun ToRawData(): String {
        return ToRawDataBase64()
    }

    /**
     * Reads the stored id first, then the SDK default, and only then makes a UUID-based id and
     * stores it, so later reads return that same id. The SDK default is returned without being
     * stored.
     */
    var deviceId: HexData
        get() {
            synchronized(this) {
                val field: String = GetField(Field.deviceId, "")

                if (field.isNotEmpty()) {
                    return HexData(Base64.getDecoder().decode(field))
                }

                // Use the SDK default device id if there is one
                if (Sdk.instance.defaultDeviceId.toString().isNotEmpty()) {
                    return Sdk.instance.defaultDeviceId
                }

                // Generate a new device id
                val data = HexData(Util.GenerateUUID())
                data.toBase64String()?.let {
                    SetField(Field.deviceId, it)
                }
                return data
            }
        }
        set(value) {
            synchronized(this) {
                val b64 = value.toBase64String()
                if (b64 != null) {
                    SetField(Field.deviceId, b64)
                }
            }
        }

    /**
     * Builds a fresh PolicyInternal from the stored fields on each call. Changes to it are kept
     * only by passing it back to setPolicy, as SetPolicyHideTotpIfRooted does.
     */
    fun getPolicy(): PolicyInternal? {
        return PolicyInternal(this.id).also { policy ->
            policy.Updated = GetField(PolicyInternal.Field.Updated + Field.policy, "0.0").toDouble()
            val siteUrls: String = GetField(PolicyInternal.Field.SiteUrls + Field.policy, "")
            // An empty stored list splits into one empty string, which the urls getter filters
            // out.
            policy.SiteUrls = siteUrls.split(",").toTypedArray()

            policy.HideTotpIfRooted = GetField(PolicyInternal.Field.HideTotpIfRooted + Field.policy, false)
            policy.CheckIsRooted = GetField(PolicyInternal.Field.CheckIsRooted + Field.policy, false)
            policy.DisableOffline = GetField(PolicyInternal.Field.DisableOffline + Field.policy, false)
            policy.MinPinLength = GetField(PolicyInternal.Field.MinPinLength + Field.policy, 0)
            policy.RequireBio = GetField(PolicyInternal.Field.RequireBio + Field.policy, false)
            policy.RequirePin = GetField(PolicyInternal.Field.RequirePin + Field.policy, false)
            policy.ShowPopupRequestActions = GetField(PolicyInternal.Field.ShowPopupRequestActions + Field.policy, false)
            policy.UseImage = GetField(PolicyInternal.Field.UseImage + Field.policy, false)
        }
    }

    var removedOnServer: Boolean
        get() {
            return GetField(Field.removedOnServer, false)
        }
        set(value) {
            SetField(Field.removedOnServer, value)
        }

    /**
     * Combined with secret by actualSecret for every version but Unknown and Ver4. Unlike secret,
     * its setter takes no lock and leaves the TOTP generator alone, since Totp is built without
     * it.
     */
    var secretExtension: HexData
        get() {
            val b64: String = GetField(Field.secretExtension, "")
            return HexData(Base64.getDecoder().decode(b64))
        }
        set(value) {
            val b64 = value.toBase64String()
            if (b64 != null) {
                SetField(Field.secretExtension, b64)
            }
        }

    var serverStatus: Const.ServerStatus
            get() {
                var status = GetField(Field.serverStatus, Const.ServerStatus.Unknown.value)
                return Const.ServerStatus.findByValue(status)
            }
            set(value) {
                SetField(Field.serverStatus, value.value)
            }

    /**
     * Put first by the urls getter, and replaced by a differing launch URI in
     * ChangeTemplateWithServerData.
     */
    var serverUrl: String
            get() {
                return GetField(Field.serverUrl, "")
            }
            set(value) {
                SetField(Field.serverUrl, value)
        }

    /**
     * True when the SDK has a push id and either more than pushIdTtl minutes have passed since the
     * last recorded send or the id differs from the one stored then. An empty timestamp reads as
     * LocalDateTime.MIN, so the minute count is huge and the result is true.
     */
    var shouldUpdatePushId: Boolean
            get() {
                val id = HexData(Sdk.instance.pushId?.data)
                if (id.IsEmpty) {
                    return false // Do not update a push id
                }

                val lastUpdateTime: String = GetField(Field.lastPushIdUpdateDateTime, "")
                var lastUpdated = if (lastUpdateTime.isEmpty()) {
                    LocalDateTime.MIN
                } else {
                    // Stored timestamps must match this millisecond pattern, the same one the
                    // setter writes; any other text makes parse throw.
                    LocalDateTime.parse(lastUpdateTime, DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS"))
                }

                // Both times are UTC, and between counts whole minutes. Example: 30 minutes 59
                // seconds counts as 30 and is not over the limit, while 31 minutes is.
                val minutesPassed = ChronoUnit.MINUTES.between(lastUpdated, LocalDateTime.now(ZoneOffset.UTC)).toDouble()
                if (minutesPassed > pushIdTtl) {
                    return true
                }

                val b64Pid: String = GetField(Field.pushId, "")
                val pid = HexData(Base64.getDecoder().decode(b64Pid))
                // Compares the hex text of the current push id with the one recorded at the last
                // send.
                return (id.toString().compareTo(pid.toString()) != 0)
            }
            set(value) {
                // false (the push id was sent) records the id and the current UTC time; true
                // clears the timestamp to force an update next time. With no id, false changes
                // nothing.
                val dateTimeString: String
                var id = HexData(Sdk.instance.pushId?.data)

                if (!value && !id.IsEmpty) {
                    id.toBase64String()?.let {
                        SetField(Field.pushId, it)
                    }
                    dateTimeString = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS").format(LocalDateTime.now(ZoneOffset.UTC))
                }
                else if (value) {
                    // Force a push id update
                    dateTimeString = ""
                }
                else return
                SetField(Field.lastPushIdUpdateDateTime, dateTimeString)
            }

    var userName: String
            get() {
                return GetField(Field.userName, "")
            }
            set(value) {
                SetField(Field.userName, value)
            }

    /**
     * Stored as the int value; unset reads as Unknown, which actualSecret treats like Ver4.
     */
    var version: Const.ProtocolVersion
        get() {
            val value = GetField(Field.version, Const.ProtocolVersion.Unknown.value)
            return Const.ProtocolVersion.findByValue(value)
        }
        set(value) {
            SetField(Field.version, value.value)
        }

    /**
     * Secret, extension, template mode and version are always written. A null step, length or
     * project id keeps its stored or default value. Setting secret, step or length each clears the
     * cached TOTP generator.
     */
    fun InitWith(
        secret: String?,
        secretExtension: String?,
        step: Int?,
        length: Int?,
        projectId: String?,
        version: Int?,
        templateMode: Const.TemplateMode
    )
    {
        this.secret = HexData(secret)
        this.templateMode = templateMode
        this.secretExtension = HexData(secretExtension)
        step?.let {
            this.step = step
        }
        length?.let {
            this.length = length
        }
        projectId?.let {
            this.projectId = projectId
        }
        this.version = version?.let { Const.ProtocolVersion.findByValue(it) }
            ?: Const.ProtocolVersion.Unknown
    }
}
