/*
 * Decodes a .NET BinaryFormatter byte stream into a flat map of named values. parse reads one
 * record at a time by its leading type byte, keeps class and array records in fields, and stops at
 * the end record. processResult then walks the collected KeyValuePair classes and turns their keys
 * and values into map entries. Dates become formatted UTC strings, byte flags become booleans, and
 * byte arrays become Base64.
 */
package com.norberen.aucoresdk

import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64

class BinaryFormatterParser {
    /**
     * Reused on every call, so one instance keeps the last header it read.
     */
    var headerRecord: SerializationHeaderRecord = SerializationHeaderRecord()
    /**
     * Filled by parse and never cleared, so a second parse on the same instance also reports the
     * classes from the first.
     */
    var systemClasses: MutableList<SystemClassWithMembersAndTypes> = mutableListOf()
    /**
     * Set by a type 7 record and handed to the class records that follow, so an array must come
     * before any class that refers to it.
     */
    var binaryArray: BinaryArray? = null
    var result: Map<String, Any?> = mapOf()

    // Consumes one record per call, dispatching on the record type byte, until the message end record.
    fun parse(bytes: ByteArray): Map<String, Any?> {
        // Each branch replaces this with the bytes left after its record, and the recursion
        // continues from there.
        var remaining = bytes
        when (bytes[0]) {
            0.toByte() -> {
                remaining = headerRecord.parse(remaining)
            }
            17.toByte() -> {
                // The parsed object is discarded; only its length matters here, to advance past
                // it.
                remaining = ArraySingleString().parse(remaining)
            }
            4.toByte() -> {
                var systemClass = SystemClassWithMembersAndTypes()
                remaining = systemClass.parseValues(systemClass.parse(remaining), binaryArray)
                systemClasses.add(systemClass)
            }
            7.toByte() -> {
                var arr = BinaryArray()
                binaryArray = arr
                remaining = arr.parse(remaining)
            }
            11.toByte() -> {
                // Type 11 ends the stream and is the only normal way out of the recursion.
                result = processResult()
                return result
            }
            // A record this parser cannot read has no known length, so the stream is rejected.
            else -> throw IllegalArgumentException("Unsupported record type ${bytes[0]}")
        }
        return parse(remaining)
    }

    fun processResult(): MutableMap<String, Any?> {
        val result: MutableMap<String, Any?> = mutableMapOf()

        for (sc in systemClasses) {
            val name: String = sc.classInfo.name
            // Only KeyValuePair classes add entries; every other class is ignored.
            if (name.indexOf("System.Collections.Generic.KeyValuePair") >= 0) {
                val cnt = sc.pairKeys.size
                if (cnt > 0) {

                    for (i in (0 until cnt)) {
                        // Pairs whose key is not a string record are skipped.
                        var key = (sc.pairKeys[i] as? BinaryObjectString)?.value
                        key?.let { k ->
                            val valFromMap = sc.pairValues[i]
                            if (valFromMap is BinaryObjectString) {
                                val v = valFromMap.value
                                if (k == "DeviceId") {
                                    val h = HexData(v)
                                    // Only DeviceId is converted this way; other string values are
                                    // stored unchanged.
                                    result[k] = h.toBase64String()
                                } else {
                                    result[k] = v
                                }
                            } else if (valFromMap is MemberPrimitiveTyped) {
                                val v = valFromMap
                                when (v.primitiveTypeEnum){
                                    1.toByte() -> {
                                            // A value of 1 maps to true, and any other byte maps
                                            // to false.
                                            result[k] = v.value as Byte == 1.toByte()
                                    }
                                    9.toByte() -> {
                                        // The value is read as milliseconds since the Unix epoch,
                                        // so 0 formats as 1970-01-01T00:00:00.000.
                                        val instant = Instant.ofEpochMilli(v.value as Long)
                                        val utcTime = instant.atZone(ZoneOffset.UTC)
                                        val localTime = utcTime.toLocalDateTime()
                                        val formatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS")
                                        val formattedDateTime = formatter.format(localTime)
                                        result[k] = formattedDateTime
                                    }
                                    13.toByte() -> {
                                        // .NET ticks (100 ns units since 0001-01-01) converted to the Unix epoch
                                        val timeValue = v.value as Long
                                        val second = timeValue / 10000000
                                        // The leftover ticks times 100 give nanoseconds, so 5
                                        // leftover ticks become 500 ns.
                                        val milliSeconds = ((timeValue % 10000000) * 100)
                                        // -62135596800 is the epoch second of 0001-01-01, so
                                        // 621355968000000000 ticks give second 62135596800 and
                                        // format as 1970-01-01T00:00:00.000.
                                        val instant = Instant.ofEpochSecond(-62135596800 + second, milliSeconds)
                                        val utcTime = instant.atZone(ZoneOffset.UTC)
                                        val localTime = utcTime.toLocalDateTime()
                                        val formatter = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS")
                                        val formattedDateTime = formatter.format(localTime)
                                        result[k] = formattedDateTime
                                    }
                                    else  -> {
                                        result[k] = v.value
                                    }
                                }
                            } else if (valFromMap is ArraySinglePrimitive){
                                val v = valFromMap.value
                                // The Base64 bytes are turned into text, so a byte array {1,2,3}
                                // is stored as "AQID".
                                result[k] = Base64.getEncoder().encode(v).toString(kotlin.text.Charsets.UTF_8)
                            } else if (valFromMap is ClassWithMembersAndTypes)   {
                                val clazz = valFromMap
                                val className = clazz.classInfo.name.substringAfterLast('.')
                                for (j in (0 until clazz.classInfo.memberNames.size)) {
                                    // The text between '<' and '>' gets the short class name
                                    // appended, so "<Foo>k__BackingField" in "A.B.Info" becomes
                                    // "FooInfo".
                                    val propertyName = clazz.classInfo.memberNames[j].substringAfterLast('<').substringBefore('>') + className
                                    val classProperty = ( clazz.memberValues[j])

                                    when (classProperty){
                                        is Byte -> {
                                            result[propertyName] = classProperty == 1.toByte();
                                        } is Double -> {
                                        result[propertyName] = classProperty.toString()
                                    } is ArraySingleString -> {
                                        result[propertyName] = classProperty.value.joinToString (",")
                                    } is MemberReference -> {
                                    } else -> {
                                        result[propertyName] = classProperty
                                    }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A key seen again overwrites the earlier entry, so the last value wins.
        return result
    }
}
