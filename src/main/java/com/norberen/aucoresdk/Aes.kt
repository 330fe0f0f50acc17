package com.norberen.aucoresdk

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES in CBC mode with PKCS#5 padding. The cipher text is a random 16-byte IV followed by the
 * encrypted data. The key is cut or zero-padded to the key size.
 */
open class Aes(private val keySize: Int) {
    object Aes128 : Aes(16)

    object Aes256 : Aes(32)

    private fun cipher(mode: Int, key: ByteArray?, iv: ByteArray): Cipher {
        /**
         * copyOf cuts or pads to keySize, so any key length is accepted. For example, a 20-byte
         * key with Aes128 keeps its first 16 bytes.
         */
        val keyBytes = (key ?: ByteArray(0)).copyOf(keySize)
        return Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            init(mode, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(iv))
        }
    }

    fun Encrypt(data: ByteArray?, key: ByteArray?): ByteArray {
        // A fresh IV on each call makes the same data and key give different output.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        return iv + cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data ?: ByteArray(0))
    }

    /**
     * Null when the data is too short or does not decrypt with this key.
     */
    fun Decrypt(data: ByteArray?, key: ByteArray?): ByteArray? {
        // 32 bytes is the IV plus one cipher block, the shortest valid input. A null key returns
        // null instead of being padded as in Encrypt.
        if (data == null || data.size < 32 || key == null) return null
        return try {
            // A wrong key usually fails the padding check and ends in the catch.
            cipher(Cipher.DECRYPT_MODE, key, data.copyOf(16)).doFinal(data, 16, data.size - 16)
        } catch (e: Exception) {
            null
        }
    }
}
