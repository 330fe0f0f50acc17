/*
 * Codes come from the current window number (Unix seconds divided by step), hashed with the
 * secret, then truncated to length digits. Swapping the shared clock changes the time every
 * instance uses.
 */
package com.norberen.aucoresdk

import java.nio.ByteBuffer
import java.time.Clock
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Time-based one-time passwords (RFC 6238) with HMAC-SHA1, from the Unix time.
 */
class Totp(private val secret: ByteArray?, private val length: Int, private val step: Int) {
    private fun now(): Long = clock.millis() / 1000

    fun TimeWindowNumber(): Long = now() / step

    /**
     * At 65 seconds with step 30 this gives 30 - 5 = 25. On an exact boundary it gives step, not
     * 0.
     */
    fun RemainingSeconds(): Int = (step - now() % step).toInt()

    fun ComputeTotp(): String {
        val mac = Mac.getInstance("HmacSHA1")
        // SecretKeySpec throws on an empty key array, so a null or empty secret is replaced by a
        // one-byte key.
        mac.init(SecretKeySpec(secret?.takeIf { it.isNotEmpty() } ?: ByteArray(1), "HmacSHA1"))
        val hash = mac.doFinal(ByteBuffer.allocate(8).putLong(TimeWindowNumber()).array())
        // The low four bits of the last byte choose a start from 0 to 15. The four big-endian
        // bytes there, with the sign bit cleared, make the number.
        val offset = hash[hash.size - 1].toInt() and 0x0f
        val binary = ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
        var modulus = 1L
        repeat(length) { modulus *= 10 }
        // For length 6 the modulus is 1,000,000, and padding keeps leading zeros: 4321 becomes
        // "004321".
        return (binary % modulus).toString().padStart(length, '0')
    }

    companion object {
        /** The time the codes are computed for. */
        @JvmField
        var clock: Clock = Clock.systemUTC()
    }
}
