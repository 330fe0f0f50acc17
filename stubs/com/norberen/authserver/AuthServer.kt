package com.norberen.authserver

import com.norberen.aucoresdk.Aes
import com.norberen.aucoresdk.ConfirmArg
import com.norberen.aucoresdk.DeviceInfo
import com.norberen.aucoresdk.EncryptedPolicyData
import com.norberen.aucoresdk.EnrollResult
import com.norberen.aucoresdk.ExtDataFields
import com.norberen.aucoresdk.Features
import com.norberen.aucoresdk.OobQrFields
import com.norberen.aucoresdk.PolicyOptions
import com.norberen.aucoresdk.PushId
import com.norberen.aucoresdk.RequestSaltPushIdResult
import com.norberen.aucoresdk.RequestSaltResult
import com.norberen.aucoresdk.ResultAddDevice
import com.norberen.aucoresdk.ResultGetRsaB64EncodedLearnData
import com.norberen.aucoresdk.ResultPostConfirm
import com.norberen.aucoresdk.ResultPostPushId
import com.norberen.aucoresdk.SecretData
import com.norberen.aucoresdk.Util
import com.norberen.aucoresdk.VersionResult
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * A stand-in for the authentication server, which can't be had here. It serves plain HTTP on
 * 127.0.0.1 (the SDK's clear-HTTP switch, SdkProxy.setClearHttpAllowed(true), lets the SDK reach
 * it) and keeps its own users, enrolled authenticators (secret, extension, device id, protocol
 * version, paths, push id), policies and pending authentication requests. Every answer is computed
 * from them with the SDK's AES scheme, hashes and signatures. Paths may follow any base path:
 * - GET features, version; GET requestsalt/{devicePath}, policies/{devicePath},
 *   saltpushid/{pushIdPath}; POST pushid/{pushIdPath} {"pushId":PushId},
 *   confirm/{devicePath} {"confirm":ConfirmArg};
 * - enrollment: POST enroll {"enroll":{"user","password","token","code"}} → EnrollResult with
 *   qrdata = OobQrFields; GET learndata/{Path} → SecretData, AES-256 with TmpSecret;
 *   POST adddevice/{pushIdPath} {"deviceInfo":DeviceInfo} → the device id.
 * A run adds users, QR codes, pending requests and policies through the methods below, or over
 * HTTP: GET admin/user/{name}?{password} (the login link's {u,t,c}), admin/qr/{name},
 * admin/request/{name}?{event} (the request's number), admin/answer/{number}.
 */
class AuthServer(port: Int) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    private val passwords = ConcurrentHashMap<String, String>()
    private val links = ConcurrentHashMap<String, LoginLink>()
    private val learning = ConcurrentHashMap<String, Pair<ByteArray, Enrolled>>()
    private val requests = CopyOnWriteArrayList<Request>()
    val authenticators = CopyOnWriteArrayList<Enrolled>()

    val url: String
        get() = "http://127.0.0.1:${http.address.port}"

    /** The parameters of a login link, as the app reads them: server URL, token and code. */
    @Serializable
    data class LoginLink(val u: String, val t: String, val c: String)

    /** An authenticator enrolled here, with what the server keeps of it; the stand-in enrolls protocol version 7. */
    class Enrolled(val userName: String, val secret: ByteArray, val extension: ByteArray, val version: Int) {
        @Volatile var deviceId: ByteArray? = null
        @Volatile var pushId: ByteArray? = null
        @Volatile var pushSalt: ByteArray? = null
        @Volatile var policy = PolicyOptions(1.0, false, false, false, false, 4, false, null, false)

        val actualSecret: ByteArray
            get() = secret + extension

        fun hash(vararg parts: ByteArray?): ByteArray = MessageDigest.getInstance("SHA-256")
            .digest(parts.filterNotNull().fold(ByteArray(0)) { all, part -> all + part })

        val pushIdPath: String
            get() = hex(hash(actualSecret))

        val devicePath: String
            get() = pushIdPath
    }

    /** An authentication that waits for the user's answer, as a login elsewhere makes it; the hint is a template the app fills in. */
    class Request(val number: Int, val authenticator: Enrolled, val eventName: String, val needLocation: Boolean, val hint: String?) {
        val salt = random(16)
        val created = System.currentTimeMillis()
        @Volatile var accepted: Boolean? = null
        @Volatile var message: String? = null

        val open: Boolean
            get() = accepted == null && System.currentTimeMillis() - created < 60000
    }

    fun start(): AuthServer {
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = executor
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    /** A user who may enroll by login; gives the login link's parameters. */
    fun addUser(name: String, password: String): LoginLink {
        passwords[name] = password
        return LoginLink(url, hex(random(8)), hex(random(4))).also { links[name] = it }
    }

    /** An enrollment QR code's text for a new authenticator of the user. */
    fun oobQr(name: String): String {
        val tmpSecret = random(32)
        val path = hex(random(16))
        learning[path] = Pair(tmpSecret, Enrolled(name, random(20), random(12), 7))
        return json.encodeToString(OobQrFields(path, hex(tmpSecret), url))
    }

    /**
     * A pending authentication for the user's newest authenticator (answered with a location if it
     * needs one), with the text the app shows for it: a hint template with {user}, {client_ip},
     * {event}, {tenant}, {endpoint}, or none for the app's own line.
     */
    @JvmOverloads
    fun addRequest(name: String, eventName: String, needLocation: Boolean = false, hint: String? = null): Request? {
        val authenticator = authenticators.lastOrNull { it.userName == name } ?: return null
        return Request(requests.size + 1, authenticator, eventName, needLocation, hint).also { requests.add(it) }
    }

    /** The policy of the user's authenticators; its update time must grow for the SDK to fetch it. */
    fun setPolicy(name: String, policy: PolicyOptions) {
        authenticators.filter { it.userName == name }.forEach { it.policy = policy }
    }

    private fun handle(exchange: HttpExchange) {
        val answer = try {
            val segments = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            answer(segments, exchange.requestURI.query, if (body.isEmpty()) null else Json.parseToJsonElement(body).jsonObject)
        } catch (e: RuntimeException) {
            null
        }
        val bytes = (answer ?: "").toByteArray(Charsets.UTF_8)
        exchange.sendResponseHeaders(if (answer != null) 200 else 404, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(segments: List<String>, query: String?, body: JsonObject?): String? {
        val last = segments.lastOrNull() ?: return null
        val admin = segments.size >= 3 && segments[segments.size - 3] == "admin"
        return when (if (admin) "admin/" + segments[segments.size - 2] else last) {
            "features" -> json.encodeToString(Features(7))
            "version" -> json.encodeToString(VersionResult(4))
            "enroll" -> enroll(body!!["enroll"]!!.jsonObject)
            "admin/user" -> json.encodeToString(addUser(last, query ?: ""))
            "admin/qr" -> oobQr(last)
            "admin/request" -> addRequest(last, query ?: "Login")?.number?.toString()
            "admin/answer" -> requests.firstOrNull { it.number.toString() == last }?.let {
                when (it.accepted) { true -> "accepted"; false -> "declined"; null -> "pending" }
            }
            else -> when (segments.getOrNull(segments.size - 2)) {
                "requestsalt" -> requestSalt(byDevicePath(last))
                "policies" -> byDevicePath(last)?.let { policies(it) }
                "saltpushid" -> byPushIdPath(last)?.let { a ->
                    a.pushSalt = random(16)
                    json.encodeToString(RequestSaltPushIdResult(hex(a.pushSalt)))
                }
                "pushid" -> byPushIdPath(last)?.let { pushId(it, decode(body!!["pushId"]!!)) }
                "confirm" -> byDevicePath(last)?.let { confirm(it, decode(body!!["confirm"]!!)) }
                "learndata" -> learning.remove(last)?.let { (tmpSecret, a) ->
                    authenticators.add(a)
                    val data = SecretData(hex(a.secret), 30, 6, "stand-in", a.version, hex(a.extension), a.userName)
                    json.encodeToString(ResultGetRsaB64EncodedLearnData(b64(Aes.Aes256.Encrypt(json.encodeToString(data).toByteArray(), tmpSecret))))
                }
                "adddevice" -> {
                    val a = byPushIdPath(last)
                    a?.deviceId = Util.Hex2Array(decode<DeviceInfo>(body!!["deviceInfo"]!!).DeviceUniqueId)
                    json.encodeToString(ResultAddDevice(if (a != null) "OK" else "NotFound"))
                }
                else -> null
            }
        }
    }

    private fun enroll(arg: JsonObject): String {
        fun field(name: String) = arg[name]?.jsonPrimitive?.contentOrNull
        val user = field("user") ?: ""
        val link = links[user]
        if (passwords[user] == null || passwords[user] != field("password") || link?.t != field("token") || link?.c != field("code")) {
            return json.encodeToString(EnrollResult(null, "FAILED", "Wrong user name, password or login link", "credentials", null))
        }
        return json.encodeToString(EnrollResult(oobQr(user), "OK", null, null, "login"))
    }

    private fun requestSalt(a: Enrolled?): String {
        a ?: return json.encodeToString(RequestSaltResult(null))
        val key = a.actualSecret
        val updated = b64(Aes.Aes256.Encrypt(a.policy.Updated.toString().toByteArray(), key))
        val request = requests.firstOrNull { it.authenticator === a && it.open }
            ?: return json.encodeToString(RequestSaltResult("", PoliciesUpdatedEnc = updated))
        val tenant = "Stand-in tenant"
        val endpoint = "Stand-in endpoint"
        val client = "127.0.0.1"
        val sign = hex(a.hash(request.salt, byteArrayOf(if (request.needLocation) 1 else 0), client.toByteArray(), request.eventName.toByteArray(),
            a.userName.toByteArray(), tenant.toByteArray(), endpoint.toByteArray(), key)).uppercase()
        val ext = ExtDataFields(request.needLocation, client, request.eventName, a.userName, tenant, endpoint, request.hint, request.hint, sign)
        val extData = b64(Aes.Aes256.Encrypt(json.encodeToString(ext).toByteArray(), key))
        return json.encodeToString(RequestSaltResult(hex(request.salt), ExtData = extData, PoliciesUpdatedEnc = updated))
    }

    private fun policies(a: Enrolled): String {
        val options = Aes.Aes256.Encrypt(json.encodeToString(a.policy).toByteArray(), a.actualSecret)
        return json.encodeToString(EncryptedPolicyData(b64(options), null))
    }

    private fun pushId(a: Enrolled, arg: PushId): String {
        val encrypted = Base64.getDecoder().decode(arg.B64Aes128PushId)
        val signed = hex(a.hash(encrypted, a.hash(a.actualSecret), a.pushSalt)).equals(arg.Sign, true)
        if (signed) {
            a.pushId = Aes.Aes256.Decrypt(encrypted, a.actualSecret)
        }
        return json.encodeToString(ResultPostPushId(signed))
    }

    // Results as Const.ConfirmResult: Accepted 0, Rejected 1, Expired 2, NotFound 3, Error 4
    private fun confirm(a: Enrolled, arg: ConfirmArg): String {
        val request = requests.firstOrNull { it.authenticator === a && it.accepted == null }
            ?: return json.encodeToString(ResultPostConfirm(3))
        val version = byteArrayOf((arg.SupportedVersion shr 8).toByte(), arg.SupportedVersion.toByte())
        val sign = hex(a.hash(byteArrayOf(if (arg.IsAccepted) 1 else 0), arg.Message?.toByteArray(), a.deviceId,
            request.salt, a.actualSecret, version))
        val result = when {
            !request.open -> 2
            !sign.equals(arg.Sign, true) -> 4
            else -> {
                request.message = arg.Message
                request.accepted = arg.IsAccepted
                if (arg.IsAccepted) 0 else 1
            }
        }
        return json.encodeToString(ResultPostConfirm(result))
    }

    private fun byDevicePath(path: String) = authenticators.firstOrNull { it.devicePath.equals(path, true) }

    private fun byPushIdPath(path: String) = authenticators.firstOrNull { it.pushIdPath.equals(path, true) }

    private inline fun <reified T> decode(element: JsonElement): T = json.decodeFromJsonElement(element)

    companion object {
        private val json = Json

        fun random(size: Int) = ByteArray(size).also { SecureRandom().nextBytes(it) }

        fun hex(data: ByteArray?) = Util.Array2Hex(data) ?: ""

        fun b64(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

        /** Runs the stand-in on its own: the port (default 8080) is the first argument. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AuthServer(args.firstOrNull()?.toInt() ?: 8080).start()
            println("Stand-in authentication server at ${server.url}")
            println("Add a user: ${server.url}/admin/user/NAME?PASSWORD (answers the login link's {u,t,c})")
        }
    }
}
