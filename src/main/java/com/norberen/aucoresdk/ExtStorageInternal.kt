/*
 * Wraps the caller's string-based ExtStorage as the SDK's IExtStorage by converting at the
 * boundary. Byte arrays go out as Base64 strings and are decoded on the way back. Id lists come
 * back as one tab-separated string that is split into an array. Each record kind (options,
 * authenticators, history records, blobs) maps one to one onto the storage method of the same
 * name, and no state is kept here.
 */
package com.norberen.aucoresdk

import java.util.Base64

/**
 * Adapts the caller's string storage to the SDK's byte storage: id lists are tab-separated,
 * values are Base64.
 */
class ExtStorageInternal(private val storage: ExtStorage) : IExtStorage {
    /**
     * Empty pieces are dropped, so "a\t\tb\t" gives [a, b] and an empty string gives an empty
     * array; a null list stays null.
     */
    private fun ids(list: String?): Array<String>? = list?.split('\t')?.filter { it.isNotEmpty() }?.toTypedArray()
    /**
     * A null stored value stays null; a string that is not valid Base64 makes the decoder throw
     * IllegalArgumentException.
     */
    private fun decode(value: String?): ByteArray? = value?.let { Base64.getDecoder().decode(it) }
    private fun encode(data: ByteArray): String = Base64.getEncoder().encodeToString(data)

    override fun LoadOptionIds() = ids(storage.loadOptionIds())
    override fun LoadOption(id: String) = decode(storage.loadOption(id))
    override fun SaveOption(id: String, data: ByteArray) = storage.saveOption(id, encode(data))
    override fun DeleteOption(id: String) = storage.deleteOption(id)

    override fun LoadAuthenticatorIds() = ids(storage.loadAuthenticatorIds())
    override fun LoadAuthenticator(id: String) = decode(storage.loadAuthenticator(id))
    override fun SaveAuthenticator(id: String, data: ByteArray) = storage.saveAuthenticator(id, encode(data))
    override fun DeleteAuthenticator(id: String) = storage.deleteAuthenticator(id)

    override fun LoadHistoryRecordIds() = ids(storage.loadHistoryRecordIds())
    override fun LoadHistoryRecord(id: String) = decode(storage.loadHistoryRecord(id))
    override fun SaveHistoryRecord(id: String, data: ByteArray) = storage.saveHistoryRecord(id, encode(data))
    /**
     * A null id is ignored instead of being passed on.
     */
    override fun DeleteHistoryRecord(id: String?) { id?.let { storage.deleteHistoryRecord(it) } }

    override fun LoadBlob(id: String) = decode(storage.loadBlob(id))
    override fun SaveBlob(id: String, data: ByteArray) = storage.saveBlob(id, encode(data))
    override fun DeleteBlob(id: String) = storage.deleteBlob(id)
}
