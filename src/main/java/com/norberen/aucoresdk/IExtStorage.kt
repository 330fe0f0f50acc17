/*
 * The contract for the SDK's persistent byte storage. It covers four record kinds (options,
 * authenticators, history records and blobs), each with an id list, load, save and delete by id.
 */
package com.norberen.aucoresdk

/**
 * Byte storage for the SDK's records, keyed by id.
 */
interface IExtStorage {
    fun LoadOptionIds(): Array<String>?
    fun LoadOption(id: String): ByteArray?
    fun SaveOption(id: String, data: ByteArray)
    fun DeleteOption(id: String)

    fun LoadAuthenticatorIds(): Array<String>?
    fun LoadAuthenticator(id: String): ByteArray?
    fun SaveAuthenticator(id: String, data: ByteArray)
    fun DeleteAuthenticator(id: String)

    fun LoadHistoryRecordIds(): Array<String>?
    fun LoadHistoryRecord(id: String): ByteArray?
    fun SaveHistoryRecord(id: String, data: ByteArray)
    /**
     * Unlike the other deletes, this one accepts a null id.
     */
    fun DeleteHistoryRecord(id: String?)

    fun LoadBlob(id: String): ByteArray?
    fun SaveBlob(id: String, data: ByteArray)
    fun DeleteBlob(id: String)
}
