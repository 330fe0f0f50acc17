package com.norberen.aucoresdk

import android.net.Uri
import android.os.Build
import java.util.Base64
import java.util.TimeZone
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Enrolls an authenticator from a QR payload, from a user's login, or from a TOTP secret.
 *
 * A QR payload is JSON: OathQrFields make a local TOTP authenticator; OobQrFields name the server
 * (Url), a one-time Path and the TmpSecret that the server's enrollment data is encrypted with.
 * A login is posted to {url}/enroll as {"enroll":{"user","password","token","code"}}; the
 * EnrollResult's qrdata holds the same OobQrFields. Then:
 * - GET {Url}/learndata/{Path} gives {"GetRsaB64EncodedLearnDataResult"}: a SecretData JSON,
 *   AES-256 encrypted with TmpSecret, Base64;
 * - POST {Url}/adddevice/{pushIdPath} with {"deviceInfo":DeviceInfo} tells the server the device
 *   id (DeviceUniqueId, hex) that confirmations are signed with; it answers
 *   {"AddDeviceResult":"OK"}.
 * Only then is the authenticator stored. The handler hears OnEnrollCompleted with the new
 * authenticator's id, or OnEnrollError with the user name and the reason.
 */
class Enroller {
    fun Start(payload: String?, handler: IEnrollResultHandler?) {
        // The OOB fields are tried first, so a payload that decodes as both goes to server
        // enrollment.
        val oob = Util.decodeFromString<OobQrFields>(payload)
        if (oob != null) {
            Learn(oob, null, handler)
            return
        }
        val oath = Util.decodeFromString<OathQrFields>(payload)
        // A payload that is neither form, or an OATH one with a bad secret, ends in the same
        // error.
        val entity = oath?.let { CreateTotp(it.Len, it.Step, it.Secret) }
        if (entity == null) {
            handler?.OnEnrollError("", "The QR code holds no enrollment data")
            return
        }
        // CreateTotp has already saved the entity; setting the policy needs a second save.
        entity.SetPolicyHideTotpIfRooted(oath.HideIfRooted == 1)
        entity.SaveOrUpdate()
        handler?.OnEnrollCompleted(entity.id)
    }

    /**
     * The app passes the user name, password, server URL and the login link's token and code.
     */
    fun Start(userName: String?, password: String?, url: String?, token: String?, code: String?, handler: IEnrollResultHandler?) {
        // put with a null string writes JSON null, so every field is always present.
        val arg = buildJsonObject {
            put("user", userName)
            put("password", password)
            put("token", token)
            put("code", code)
        }
        val uri = Uri.parse(url ?: "").buildUpon().appendPath("enroll").build()
        Connection<String>(url ?: "").PostJsonAsync<EnrollResult>(uri, arg.toString(), "enroll", { result ->
            val fields = Util.decodeFromString<OobQrFields>(result.QrData)
            // Both an OK status and readable qrdata are needed. Otherwise Msg is reported, or
            // Reason when Msg is absent.
            if (result.Status == "OK" && fields != null) {
                Learn(fields, userName, handler)
            } else {
                handler?.OnEnrollError(userName, result.Msg ?: result.Reason)
            }
        }, { _, message, _, _ -> handler?.OnEnrollError(userName, message) })
    }

    fun StartV2(userName: String?, password: String?, url: String?, token: String?, code: String?, handler: IEnrollResultHandler?) {
        // The same as the login Start.
        Start(userName, password, url, token, code, handler)
    }

    fun Start(digitCount: Int, timeStep: Int, secret: String?, sendPush: Boolean, handler: IEnrollResultHandler?) {
        val entity = CreateTotp(digitCount, timeStep, secret)
        if (entity == null) {
            handler?.OnEnrollError("", "The secret is not hexadecimal")
        } else {
            // CreateTotp has already stored the entity.
            handler?.OnEnrollCompleted(entity.id)
        }
    }

    /**
     * A stored local TOTP authenticator, or null when the secret is missing or not hex.
     */
    private fun CreateTotp(length: Int, step: Int, secret: String?): AuthenticatorEntity? {
        val data = try {
            // A null result and a NumberFormatException both make CreateTotp return null.
            Util.Hex2Array(secret)
        } catch (e: NumberFormatException) {
            null
        } ?: return null
        val entity = AuthenticatorEntity()
        // The secret is stored as re-encoded hex, not as typed.
        entity.InitWith(Util.Array2Hex(data), null, step, length, null, null, Const.TemplateMode.Totp)
        entity.AttachToStore()
        entity.SaveOrUpdate()
        return entity
    }

    private fun Learn(fields: OobQrFields, userName: String?, handler: IEnrollResultHandler?) {
        val url = fields.Url ?: ""
        // appendPath encodes Path as one segment, so a slash in it is escaped rather than starting
        // a new level.
        val uri = Uri.parse(url).buildUpon().appendPath("learndata").appendPath(fields.Path).build()
        Connection<String>(url).GetJsonAsync<ResultGetRsaB64EncodedLearnData>(uri, { result ->
            val data = try {
                // A Base64, hex or decryption failure thrown as a RuntimeException, or a null from
                // Decrypt, all lead to the same error.
                Aes.Aes256.Decrypt(Base64.getDecoder().decode(result.GetRsaB64EncodedLearnDataResult), Util.Hex2Array(fields.TmpSecret))
            } catch (e: RuntimeException) {
                null
            }
            // The decrypted bytes are read as UTF-8 JSON.
            val secretData = data?.let { Util.decodeFromString<SecretData>(String(it, Charsets.UTF_8)) }
            if (secretData == null) {
                handler?.OnEnrollError(userName, "The server's enrollment data cannot be read")
            } else {
                AddDevice(secretData, url, userName, handler)
            }
        }, { _, message, _, _ -> handler?.OnEnrollError(userName, message) })
    }

    private fun AddDevice(data: SecretData, url: String, userName: String?, handler: IEnrollResultHandler?) {
        val entity = AuthenticatorEntity()
        entity.InitWith(data, Const.TemplateMode.Oob)
        entity.serverUrl = url
        // The server's user name wins over the typed one. With neither, the name is empty.
        entity.userName = data.UserName ?: userName ?: ""
        // Kept, so that a later default device id does not change what the server knows
        entity.deviceId = entity.deviceId
        val info = DeviceInfo(0.0, 0.0, null, "Android", 0, 0, 0, Build.VERSION.RELEASE, Build.HARDWARE,
            Build.MANUFACTURER, Build.MODEL, 0, false, false, null, null, null, entity.deviceId.toString(),
            null, null, null, null, TimeZone.getDefault().id)
        val uri = Uri.parse(url).buildUpon().appendPath("adddevice").appendPath(entity.pushIdPath.toString()).build()
        // The entity is stored only on "OK". Any other answer goes to the handler as the reason,
        // and nothing is kept.
        Connection<String>(url).PostJsonAsync<ResultAddDevice>(uri, Json.encodeToString(info), "deviceInfo", { result ->
            if (result.AddDeviceResult != "OK") {
                handler?.OnEnrollError(entity.userName, result.AddDeviceResult)
            } else {
                entity.AttachToStore()
                entity.SaveOrUpdate()
                // Policies are refreshed only once the store holds the new authenticator.
                PolicyResolver.instance.Update()
                handler?.OnEnrollCompleted(entity.id)
            }
        }, { _, message, _, _ -> handler?.OnEnrollError(entity.userName, message) })
    }
}
