/*
 * Wraps a byte array and renders it as hexadecimal or Base64, with value-based equality and
 * hashing over its contents. The byte-array constructor, the clone paths and the data property
 * each copy the array, so callers cannot change the stored bytes through a shared reference.
 */
package com.norberen.aucoresdk

import java.util.Base64

class HexData : Cloneable {
    private var Data: ByteArray? = null

    private var hexData: ByteArray? = null

    @Suppress("KotlinConstantConditions")
    var IsEmpty: Boolean = true
        get() = hexData == null || hexData!!.isEmpty()

    constructor() : this(null as ByteArray?)

    constructor(hex: String?) {
        hexData = Util.Hex2Array(hex)
    }

    constructor(data: ByteArray?) {
        if (data != null) {
            // A null argument leaves hexData null, which is different from holding an empty array.
            hexData = data.clone()
        }

    }

    fun CloneData(): HexData {
        return HexData(hexData)
    }

    override fun hashCode(): Int {
        if (hexData == null)
            return 0
        var hash = 0
        for (dataItem in hexData!!) {
            // The infix calls run left to right, so the hash is rotated left by 8 bits and then
            // XORed with the sign-extended byte; for the bytes 1, 2 the result is 1, then 256 xor
            // 2 = 258.
            hash = hash shl 8 or (hash ushr 24) xor dataItem.toInt()
        }
        return hash
    }

    operator fun plus(increment: HexData): HexData {
        var newHexData: ByteArray? = null
        if (increment.hexData != null && hexData != null)
            // If either side has no array, the result holds no array; empty arrays still
            // concatenate.
            newHexData = hexData!! + increment.hexData!!
        return HexData(newHexData)
    }

    // /<summary>
    // /String representation in Base64
    // /</summary>
    fun toBase64String(): String? {
        return if (hexData == null) null else String(Base64.getEncoder().encode(hexData), Charsets.UTF_8)
    }

    public override fun clone(): Any {
        return CloneData()
    }

    // /<summary>
    // /String representation in Base16 (Hexadecimal)
    // /</summary>
    override fun toString(): String {
        val s = Util.Array2Hex(hexData)
        // Falls back to an empty string when the converter gives null or an empty result.
        return if (s != null && !s.isEmpty()) s else ""
    }

    var data: ByteArray?
        get() {
        return hexData?.clone()
    }
        set(value) {
        hexData = value?.clone()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val that = other as? HexData ?: return false
        // An instance with no array equals only itself.
        return hexData != null && hexData.contentEquals(that.hexData)
    }
}
