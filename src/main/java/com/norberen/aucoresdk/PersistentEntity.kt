package com.norberen.aucoresdk

import java.nio.charset.StandardCharsets
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/**
 * An entity kept as a map of named fields. A record is the fields as a JSON object (with "Id" and
 * "Created"), AES-256 encrypted with the SDK key; the subclass tells where records are stored.
 * Entities loaded by id are shared through a cache, which belongs to the current storage.
 */
abstract class PersistentEntity<T> {
    /**
     * A new entity gets a fresh UUID. Loading replaces it with the "Id" in the record and then
     * with the requested id.
     */
    var id: String = Util.GenerateUUID()
        private set

    /**
     * Kept in UTC and written with FORMAT, so anything below milliseconds is lost on a round trip.
     */
    var created: LocalDateTime = LocalDateTime.now(ZoneOffset.UTC)
        private set

    private val fields = HashMap<String, Any?>()

    private var attached = false

    abstract fun DlgDeleteEntity(id: String)

    abstract fun DlgLoadEntity(id: String): ByteArray?

    abstract fun DlgSaveEntity(id: String, data: ByteArray)

    @Suppress("UNCHECKED_CAST")
    fun <V> GetField(name: String, default: V): V {
        // A missing or null field gives the default. The default's type also picks the conversion:
        // an Int read from the Long 42 or the text "42" gives 42, and text that does not parse
        // gives the default.
        val value = synchronized(fields) { fields[name] } ?: return default
        return when (default) {
            is Int -> (value as? Number)?.toInt() ?: value.toString().toIntOrNull() ?: default
            is Boolean -> value as? Boolean ?: value.toString().equals("true", true)
            is String -> value.toString()
            else -> value
        } as V
    }

    fun SetField(name: String, value: Any?) {
        synchronized(fields) { fields[name] = value }
    }

    /** Every save writes the whole record, so no change is tracked. */
    fun SetDirty() {
    }

    /**
     * Also registers the entity in the cache under its id. SaveOrUpdate writes nothing until this
     * has been called.
     */
    fun AttachToStore() {
        attached = true
        synchronized(cache) { CacheOfStorage()[id] = this }
    }

    /**
     * Writes the record when the entity is attached to the store.
     */
    open fun SaveOrUpdate() {
        // Unattached entities are never written.
        if (!attached) return
        DlgSaveEntity(id, ToRawDataAES())
    }

    open fun Delete() {
        // Storage is deleted first. Then the entity is detached so later saves do nothing.
        DlgDeleteEntity(id)
        attached = false
        synchronized(cache) { cache.remove(id) }
    }

    fun ToRawDataBase64(): String = Base64.getEncoder().encodeToString(ToRawDataAES())

    /**
     * Values other than numbers and booleans are written as their toString text, so they load back
     * as strings.
     */
    private fun ToRawDataAES(): ByteArray {
        val map = HashMap<String, JsonPrimitive>()
        synchronized(fields) {
            for ((name, value) in fields) {
                map[name] = when (value) {
                    null -> JsonNull
                    is Number -> JsonPrimitive(value)
                    is Boolean -> JsonPrimitive(value)
                    else -> JsonPrimitive(value.toString())
                }
            }
        }
        // Id and Created are written after the fields, so a field named "Id" or "Created" is
        // overwritten.
        map["Id"] = JsonPrimitive(id)
        map["Created"] = JsonPrimitive(FORMAT.format(created))
        val json = JsonObject(map).toString().toByteArray(StandardCharsets.UTF_8)
        return Aes.Aes256.Encrypt(json, Sdk.instance.aes256Key?.LoadData())
    }

    /**
     * "Id" and "Created" set the properties instead of fields, and a null leaves them as they are.
     * Created must match FORMAT or parsing throws.
     */
    private fun SetFields(values: Map<String, Any?>) {
        synchronized(fields) {
            for ((name, value) in values) {
                when (name) {
                    "Id" -> value?.let { id = it.toString() }
                    "Created" -> value?.let { created = LocalDateTime.parse(it.toString(), FORMAT) }
                    else -> fields[name] = value
                }
            }
        }
    }

    companion object {
        private val FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS")

        /**
         * One entity per id, all loaded from cacheStorage. Access is guarded by this map's own
         * monitor.
         */
        private val cache = HashMap<String, PersistentEntity<*>>()

        private var cacheStorage: IExtStorage? = null

        inline fun <reified E : PersistentEntity<*>> GetOrCreateFromId(id: String?): E? = GetOrCreateFromId(E::class.java, id)

        inline fun <reified E : PersistentEntity<*>> LoadEntity(id: String?): E? = GetOrCreateFromId(E::class.java, id)

        /**
         * The cache, emptied when the storage has changed since it was filled. Called under its lock.
         */
        private fun CacheOfStorage(): HashMap<String, PersistentEntity<*>> {
            val storage = Sdk.instance.extStorage
            // The check is by identity, so switching to another storage object drops every cached
            // entity.
            if (storage !== cacheStorage) {
                cache.clear()
                cacheStorage = storage
            }
            return cache
        }

        /**
         * The cached entity of that id, else the one loaded from storage; null when there is none.
         */
        fun <E : PersistentEntity<*>> GetOrCreateFromId(type: Class<E>, id: String?): E? {
            if (id.isNullOrEmpty()) return null
            synchronized(cache) {
                // A cached entity of another type gives null without reading storage.
                CacheOfStorage()[id]?.let { return if (type.isInstance(it)) type.cast(it) else null }
                // E needs a no-argument constructor.
                val entity = type.getDeclaredConstructor().newInstance()
                val data = entity.DlgLoadEntity(id) ?: return null
                val loaded = FromRawDataAES(data, entity) ?: return null
                // The requested id overrides any "Id" inside the record.
                loaded.id = id
                loaded.AttachToStore()
                return loaded
            }
        }

        /**
         * Fills the entity from a record. A record whose plain text starts with a zero byte is a
         * .NET BinaryFormatter stream from an earlier version of the SDK.
         */
        fun <E : PersistentEntity<*>> FromRawDataAES(data: ByteArray?, entity: E): E? {
            val plain = Aes.Aes256.Decrypt(data, Sdk.instance.aes256Key?.LoadData()) ?: return null
            if (plain.isEmpty()) return null
            try {
                // JSON text never starts with a zero byte, so the first byte tells the two formats
                // apart.
                if (plain[0] == 0.toByte()) {
                    entity.SetFields(BinaryFormatterParser().parse(plain))
                } else {
                    // Objects, arrays and nulls become null. Whole numbers in Int range become Int
                    // and larger ones Long, so 7 saved from an Int loads as an Int. Numbers with a
                    // fraction stay as their text.
                    val values = Json.parseToJsonElement(String(plain, StandardCharsets.UTF_8)).jsonObject
                    entity.SetFields(values.mapValues { (_, value) ->
                        if (value !is JsonPrimitive || value is JsonNull) null
                        else if (value.isString) value.content
                        else value.booleanOrNull ?: value.longOrNull?.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it } ?: value.content
                    })
                }
            } catch (e: Exception) {
                // Any parse failure, including a bad "Created", counts as no record.
                return null
            }
            return entity
        }
    }
}
