/*
 * Converts between byte arrays and hex strings, makes dash-free random UUIDs, and wraps the
 * default Json so that encoding, decoding and parsing return null instead of throwing.
 * AnySerializer lets untyped values pass through Json. On decode it turns a JsonElement tree into
 * nested maps, lists, strings, doubles and booleans. On encode it builds the tree back from maps,
 * lists, numbers, booleans and toString text. Hex2Array depends on the Byte.shl extension declared
 * here to join the two halves of each byte.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encodeToString
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import java.util.UUID

object Util {

    @OptIn(ExperimentalUnsignedTypes::class)
    fun Array2Hex(bs: ByteArray?, real_byte: Boolean = false): String? {
        return bs?.takeIf { it.isNotEmpty() }?.joinToString(separator = "", prefix = "", postfix = "", truncated = "...") { byte -> byte.toUByte().toInt().toString(16).padStart(2, '0') }
    }

    fun GenerateUUID(): String {
        // The random UUID loses its four dashes, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "")
    }

    private fun HexDigitToBin(s: String, i: Int): Byte {
        val digit: String = s.substring(i, i + 1)
        // Reads one character as a base-16 digit. Any non-hex character throws
        // NumberFormatException, and Hex2Array does not catch it.
        return digit.toByte(16)
    }

    fun Hex2Array(s: String?): ByteArray? {
        if (s.isNullOrEmpty()) {
            return null
        }
        // Trimming comes after the empty check, so an all-blank string gives an empty array, not
        // null.
        val hex: String = s.trim()
        val hexLength = hex.length
        // There is one slot for each digit pair plus one for an odd leftover digit, so "abc" needs
        // 2.
        val bytes = ByteArray(hexLength / 2 + hexLength % 2)

        var BA_Index = 0
        var Buf_Index = 0
        // Only full pairs are counted. A one-digit input skips the loop and goes straight to the
        // leftover step.
        val BS_Len = hexLength / 2
        if (BS_Len > 0) {
            while (true) {
                val high_digit = HexDigitToBin(hex, Buf_Index++)
                val low_digit = HexDigitToBin(hex, Buf_Index++)
                // The first digit of each pair is the high nibble.
                bytes[BA_Index++] = ((high_digit shl 4) or low_digit.toInt()).toByte()
                // The loop stops after BS_Len bytes and leaves Buf_Index on the odd digit if there
                // is one. For "abc" it stores 0xab, and the step below then stores 0x0c.
                if (BA_Index >= BS_Len)
                    break
            }
        }
        // an odd trailing digit becomes a byte of its own
        if (hexLength % 2 == 1) {
            bytes[BA_Index] = HexDigitToBin(hex, Buf_Index)
        }
        return bytes
    }

    /**
     * The byte is widened to Int before the shift, so the shifted bits are kept. For example, 0x0a
     * shl 4 is 160, and or-ing 0x0b gives 171, which is stored as the byte -85.
     */
    infix fun Byte.shl(bitCount: Int): Int = this.toInt() shl bitCount

    @ExperimentalSerializationApi
    inline fun <reified T> encodeToString(value: T): String? {
        try {
            // Any exception from encoding is caught and its message is dropped, so the caller only
            // sees null.
            return Json.encodeToString<T>(value)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    @ExperimentalSerializationApi
    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String? {
        try {
            // Follows the same null-on-failure rule as the reified overload, but the caller
            // supplies the serializer.
            return Json.encodeToString<T>(serializer, value)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    @ExperimentalSerializationApi
    inline fun <reified T> decodeFromString(jsonStr: String?): T? {
        try {
            // A null jsonStr returns null without parsing. Malformed JSON or a type mismatch also
            // ends in null.
            return jsonStr?.let { Json.decodeFromString<T>(it) }
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    @ExperimentalSerializationApi
    fun <T> decodeFromString(serializer: DeserializationStrategy<T>, jsonStr: String?): T? {
        try {
            // A null input, bad JSON, or JSON that does not fit the given serializer all give
            // null.
            return jsonStr?.let { Json.decodeFromString<T>(serializer, it) }
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    @ExperimentalSerializationApi
    fun parseToJsonElement(string: String): JsonElement? {
        try {
            // Returns null for text that is not valid JSON.
            return Json.parseToJsonElement(string)
        } catch (e: Exception) {
            e.message
        }
        return null
    }

    /**
     * Works only with the Json format, because both directions cast the encoder or decoder to its
     * Json variant. Any other format throws ClassCastException.
     */
    object AnySerializer : KSerializer<Any> {
        private fun deserializeJsonElement(element: JsonElement): Any {
            // Recurses through objects and arrays, so nested JSON becomes nested Map<String, Any>
            // and List<Any>.
            return when (element) {
                is JsonObject -> element.mapValues { deserializeJsonElement(it.value) }
                is JsonArray -> element.map { deserializeJsonElement(it) }
                is JsonPrimitive -> when {
                    // Strings are tested first, so the quoted string "12" stays a string; numbers
                    // such as 1 come back as Double.
                    element.isString -> element.content
                    element.doubleOrNull != null -> element.double
                    element.booleanOrNull != null -> element.boolean
                    // JsonNull becomes the text "null", so a decoded null cannot be told apart
                    // from the string "null".
                    element is JsonNull -> element.toString()
                    else -> element.content
                }
            }
        }

        private fun serializeAny(value: Any?): JsonElement {
            // Map keys are turned into strings. A null value, or any type not matched above, ends
            // up as its toString text, so null becomes the string "null".
            return when (value) {
                is Map<*, *> -> JsonObject(value.mapKeys { it.key.toString() }.mapValues { serializeAny(it.value) })
                is List<*> -> JsonArray(value.map { serializeAny(it) })
                is Number -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                else -> JsonPrimitive(value.toString())
            }
        }

        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor =
            buildSerialDescriptor("Any", SerialKind.CONTEXTUAL)

        override fun deserialize(decoder: Decoder): Any {
            return (decoder as JsonDecoder).decodeJsonElement()
                .let { deserializeJsonElement(it) }
        }

        override fun serialize(encoder: Encoder, value: Any) {
            (encoder as JsonEncoder).encodeJsonElement(serializeAny(value))
        }
    }
}
