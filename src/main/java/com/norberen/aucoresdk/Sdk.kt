/*
 * Acts as the central entry point for an SDK that manages authenticators, history records and
 * pending confirmations, and shares one instance through the companion object. Records are read by
 * fetching ids from the pluggable extStorage and turning each id into an entity with
 * PersistentEntity.GetOrCreateFromId. Enrollment and confirmation calls are handed on to Enroller
 * and to a single MultipleConfirmation. Assigning a new non-null aes256Key over an existing one
 * re-encrypts everything in extStorage, so storage should be set before the key is changed.
 */
package com.norberen.aucoresdk

import java.time.LocalDateTime
import java.util.Base64

class Sdk {
    
    /**
     * One instance serves all four confirmation methods below, so pending requests checked through
     * one call are what the others later report.
     */
    private val multipleConfirmation: MultipleConfirmation = MultipleConfirmation()

    /**
     * When this is null, key changes skip re-encryption, both list methods return empty arrays,
     * GetAuthenticatorByPath returns null and deletion does nothing.
     */
    var extStorage: IExtStorage? = null

    /**
     * Receives clones of the old and new key before stored data is re-encrypted; whatever it
     * returns is ignored.
     */
    var keyChange: ((Aes256Key, Aes256Key) -> Void?)? = null

    /**
     * Backing field for aes256Key; it holds a clone of the assigned key, not the caller's object.
     */
    private var key: Aes256Key? = null

    // Re-encrypts every stored authenticator, option and history record with the new key
    private fun ReEncryptSavedData(oldKey: Aes256Key, newKey: Aes256Key) {
        // Without storage there is nothing to re-encrypt, and the caller still replaces the key
        // afterwards.
        if (extStorage == null)
            return

        // Key bytes are loaded once and reused for every record in all three passes.
        val oldKeyData = oldKey.LoadData()
        val newKeyData = newKey.LoadData()
        val authenticatorsId = extStorage?.LoadAuthenticatorIds()

        if (authenticatorsId != null) {
            for (id in authenticatorsId) {
                // Null or empty ids are skipped; records whose bytes load as null are also left
                // untouched.
                if (id.isNullOrEmpty())
                    continue
                
                val bytesAuthenticator = extStorage?.LoadAuthenticator(id)
                if (bytesAuthenticator != null) {
                    val decrypt = Aes.Aes256.Decrypt(bytesAuthenticator, oldKeyData)
                    // Each record is decrypted with the old key and encrypted with the new one,
                    // then saved under the same id, replacing the old bytes.
                    val encrypt = Aes.Aes256.Encrypt(decrypt, newKeyData)
                    extStorage?.SaveAuthenticator(id, encrypt)
                }
            }
        }

        val idsOption = extStorage?.LoadOptionIds()

        if (idsOption != null) {
            
            for (option in idsOption) {
                if (option.isNullOrEmpty())
                    continue
                
                val bytesOption = extStorage?.LoadOption(option)
                
                if (bytesOption != null) {
                    val decrypt = Aes.Aes256.Decrypt(bytesOption, oldKeyData)
                    val encrypt = Aes.Aes256.Encrypt(decrypt, newKeyData)
                    extStorage?.SaveOption(option, encrypt)
                }
            }
        }
        
        val idsHistoryRecord = extStorage?.LoadHistoryRecordIds()

        if (idsHistoryRecord != null) {
            for (historyRecord in idsHistoryRecord ) {
                if (historyRecord.isNullOrEmpty())
                    continue
                 
                val bytesHistoryRecord = extStorage?.LoadHistoryRecord(historyRecord)
                if (bytesHistoryRecord != null) {
                    val decrypt = Aes.Aes256.Decrypt(bytesHistoryRecord, oldKeyData)
                    val encrypt = Aes.Aes256.Encrypt(decrypt, newKeyData)
                    extStorage?.SaveHistoryRecord(historyRecord, encrypt)
                }
            }
        }
        
    }
    
    /**
     * The handler is moved to the last position when passed to CheckRequests.
     */
    fun CheckPendingAuthentication(handler: IAuthenticationHandler?, operationTimeoutMs: Long, template: String?, launchUri: String?) {
        multipleConfirmation.CheckRequests(operationTimeoutMs, template, launchUri, handler)
    }

    fun CreateAuthenticator(serialNumber: String?, serverUrl: String?, secret: String?, secretExtension: String?, step: Int,
                            length: Int, projectId: String?, version: Int, templateMode: Const.TemplateMode, userName: String?): IAuthenticator {
        
        val authenticatorEntity = AuthenticatorEntity()

        authenticatorEntity.InitWith(secret, secretExtension, step, length, projectId, version, templateMode)
       
        // serverUrl and userName replace the entity's values only when non-null, but deviceId is
        // always built from serialNumber, even a null one.
        if (serverUrl != null)     
            authenticatorEntity.serverUrl = serverUrl
        
        authenticatorEntity.deviceId = HexData(serialNumber)
      
        if (userName != null)
            authenticatorEntity.userName = userName

        // The entity is attached to the store before it is saved.
        authenticatorEntity.AttachToStore()
        authenticatorEntity.SaveOrUpdate()

        return authenticatorEntity
    }

    fun CreateDetachedAuthenticatorFromRawData(fileContent: String?): IAuthenticator? {
        // The text must be Base64; invalid input makes the decoder throw IllegalArgumentException.
        // A fresh AuthenticatorEntity is created by reflection and filled from the decoded bytes.
        return PersistentEntity.FromRawDataAES(Base64.getDecoder().decode(fileContent),
                AuthenticatorEntity::class.java.newInstance()) as IAuthenticator?
    }

    fun CreateHistoryRecordAndSave(authenticatorId: String?, serverUrl: String?, userName: String?,
                                       clientAddr: String?, eventName: String?, tenantName: String?,
                                       hint: String?, endpoint: String?, info: String?, timestamp: Long, isAccepted: Boolean) {
        // Nothing is returned, so callers that need the record must look it up again by id.
        val historyRecordEntity= HistoryRecordEntity()

        historyRecordEntity.InitWithAndSave(authenticatorId, serverUrl, userName, clientAddr, eventName,
                tenantName, hint, endpoint, info, timestamp, isAccepted)
    }

    fun DeleteHistoryRecordById(id: String?) {
        extStorage?.DeleteHistoryRecord(id)
    }

    fun Enroll(payload: String?, handler: IEnrollResultHandler?) {
        // Each enrollment call creates a new Enroller, so no enroller state carries over between
        // calls.
        Enroller().Start(payload, handler)
    }

    fun Enroll(enrollmentCode: String?, facilityCode: String?, facilityGw: String?, authenticatorSerial: String?, enrollKey: String?, handler: IEnrollResultHandler?) {
        Enroller().Start(enrollmentCode, facilityCode, facilityGw, authenticatorSerial, enrollKey, handler)
    }

    fun EnrollTotp(digitCount: Int, timeStep: Int, secret: String?, sendPush: Boolean, handler: IEnrollResultHandler?) {
        Enroller().Start(digitCount, timeStep, secret, sendPush, handler)
    }

    fun EnrollV2(enrollmentCode: String?, facilityCode: String?, facilityGw: String?, authenticatorSerial: String?, enrollKey: String?, handler: IEnrollResultHandler?) {
        Enroller().StartV2(enrollmentCode, facilityCode, facilityGw, authenticatorSerial, enrollKey, handler)
    }

    fun GetAuthenticator(id: String?): IAuthenticator? {
        return PersistentEntity.GetOrCreateFromId<AuthenticatorEntity>(id)
    }

    fun GetAuthenticatorByPath(devicePath: String?): IAuthenticator? {
        
        // Scans every stored id in storage order and returns the first match; unlike the list
        // method, empty ids are not skipped here.
        val authenticatorsId = extStorage?.LoadAuthenticatorIds()

        if (authenticatorsId != null) {
            for (id in authenticatorsId) {
                val authenticatorEntity = PersistentEntity.GetOrCreateFromId<AuthenticatorEntity>(id)
                
                // The comparison ignores case, so "/Dev/A" matches "/dev/a".
                if (authenticatorEntity?.devicePath.toString().equals(devicePath, true))
                  return authenticatorEntity
             }
        }
       
        return null
    }

    /**
     * Sorts newest first by creation time, then reverses for ascending. For example, times 5, 9, 7
     * become 9, 7, 5, and with ascending true the result is 5, 7, 9.
     */
    fun GetAuthenticatorsOrderBy(ascending: Boolean): Array<IAuthenticator> {
        val list = ArrayList<IAuthenticator>()
       
        val authenticatorsId = extStorage?.LoadAuthenticatorIds()

        if (authenticatorsId != null) {
            for (it in authenticatorsId ){
                if (it.isNullOrEmpty())
                    continue
                 
                val authenticatorEntity = PersistentEntity.GetOrCreateFromId<AuthenticatorEntity>(it)
                if (authenticatorEntity != null)
                    list.add(authenticatorEntity)
            }
        }
        // Newest first
        list.sortByDescending { it.GetCreationTime() }
        // Oldest first when ascending
        if (ascending) list.reverse()
        return list.toTypedArray()
    }

    fun GetConfirmationByAuthenticatorId(authenticatorId: String?): IConfirmation? {
        return multipleConfirmation.GetConfirmationByAuthenticatorId(authenticatorId)
    }
    
    fun GetHistoryRecord(id: String?): IHistoryRecord? {
        return PersistentEntity.GetOrCreateFromId<HistoryRecordEntity>(id)
    }

    /**
     * Works like GetAuthenticatorsOrderBy, but ids are not checked for empty values before lookup.
     */
    fun GetHistoryRecordsOrderBy(reverse: Boolean): Array<IHistoryRecord> {

        val list = ArrayList<IHistoryRecord>()
        val historyRecordsIds = extStorage?.LoadHistoryRecordIds()

        if (historyRecordsIds != null) {
            for (it in historyRecordsIds) {
                val historyRecordEntity = PersistentEntity.GetOrCreateFromId<HistoryRecordEntity>(it)
                if (historyRecordEntity != null)
                    list.add(historyRecordEntity)
            }
        }

        // Newest first
        list.sortByDescending { it.GetCreationTime() }
        // Oldest first when reversed
        if (reverse) list.reverse()
        return list.toTypedArray()
    }
    
    fun GetPendingAuthenticationUnixTimestamp(authenticatorId: String?): LocalDateTime? {
        return multipleConfirmation.GetPendingAuthenticationUnixTimestamp(authenticatorId)
    }

    fun GetPendingAuthenticators(): Array<String> {
        return multipleConfirmation.GetPendingAuthenticators()
    }
    
    /**
     * Has the same effect as assigning extStorage directly.
     */
    fun SetExtStorage(value: IExtStorage?) {
        extStorage = value
    }

    /**
     * The setter stores the value, then sets shouldUpdatePushId on every stored authenticator,
     * even when the new value equals the old one. No save call follows here.
     */
    @set:Throws(IllegalAccessException::class, InstantiationException::class)
    var pushId: HexData? = null
        set(value) { 
            field = value
                val authenticatorsId = extStorage?.LoadAuthenticatorIds()

                if (authenticatorsId != null) {
                    for (id in authenticatorsId) {
                        PersistentEntity.GetOrCreateFromId<AuthenticatorEntity>(id)?.
                        
                        shouldUpdatePushId =true
                    }
                }
        }
    
    /**
     * The default is an empty HexData; this setter and the deviceType setter only store the value.
     */
    var defaultDeviceId:HexData = HexData()
        set(value) { field = value }

    var deviceType:Const.DeviceType = Const.DeviceType.Android
        set(value) { field = value }

    var aes256Key: Aes256Key?
        get() = key
        set(value) {
            // The == check uses equals, so assigning an equal key does not trigger a callback or
            // re-encryption.
            if (value == key)
                return
            // Re-encryption happens only when replacing one non-null key with another. Setting the
            // first key, or clearing it to null, stores the value without touching stored data.
            if (value != null && key != null) {
                val old = key?.clone() as Aes256Key
                val new = value.clone() as Aes256Key
                
                keyChange?.invoke(old, new)
                ReEncryptSavedData(old, new)
                // The key is replaced only after the callback and ReEncryptSavedData have run, so
                // during re-encryption the getter still returns the old key.
                key =new
            } else {
                key = value?.clone() as Aes256Key?
            }
        }

    companion object {

        /**
         * Volatile makes a write from one thread visible to reads on other threads.
         */
        @Volatile public var allowClearHttp: Boolean = false

        @JvmStatic
        val instance = Sdk()
    }
}
