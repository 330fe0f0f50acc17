/*
 * Tracks one Confirmation per authenticator id, along with pending authenticator ids stamped with
 * a UTC time. CheckRequests runs in a fixed order. First it purges expired pending entries and
 * refreshes each authenticator's removed-on-server flag. Next it drops confirmations whose ids are
 * no longer in external storage and adds confirmations for stored Oob authenticators. Last it asks
 * each idle confirmation to check its request. Every getter purges expired pending entries first,
 * so a caller never sees an entry older than Confirmation.SaltTtl.
 */
package com.norberen.aucoresdk

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.logging.Logger

class MultipleConfirmation {
    private var confirmations = LinkedHashMap<String, Confirmation>()
    private var pendingAuthenticatorIds = LinkedHashMap<String, LocalDateTime>()

    private fun RemoveExpiredPendingAuthenticatorEntries() {
        val iterator = pendingAuthenticatorIds.entries.iterator()
        while (iterator.hasNext()) {
            val authenticatorEntry = iterator.next()
            val timeDiff = ChronoUnit.SECONDS.between(authenticatorEntry.value, LocalDateTime.now(ZoneOffset.UTC))
            // Entries older than SaltTtl seconds are dropped and an age equal to it is kept: with
            // a TTL of 60, an entry stamped 100 s ago is removed. The age is measured against the
            // current UTC time, so stored stamps must be UTC.
            if (timeDiff > Confirmation.SaltTtl) {
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the map.
                iterator.remove()
            }
        }
    }

    fun CheckRequests(operationTimeoutMs: Long, template: String?, launchUri: String?, authenticateHandler: IAuthenticationHandler?) {
        //Outdated pending authenticators to be removed
        RemoveExpiredPendingAuthenticatorEntries()

        //Refresh the removed-on-server state of the authenticators
        if (!confirmations.isEmpty()) {
            for (conf in confirmations.values) {
                conf.authenticator.removedOnServer = conf.IsTemplateRemovedFromServer()
            }
        }

        //Remove expired confirmations
        if (!confirmations.isEmpty()) {
            val confirmationsToRemove = ArrayList<Confirmation>()
            //Find confirmations which are no more available
            for (confirmation in confirmations.values) {
                val storedAuthenticators = Sdk.instance.extStorage?.LoadAuthenticatorIds()
                // Storage is queried again for each confirmation; a null result removes nothing.
                if (storedAuthenticators != null && !storedAuthenticators.contains(confirmation.authenticator.id)) {
                    confirmationsToRemove.add(confirmation)
                }
            }
            //Remove unavailable confirmations
            for (conf in confirmationsToRemove) {
                // Removal is deferred to this second loop because the map cannot change while its
                // values are being iterated.
                confirmations.remove(conf.authenticator.id)
                pendingAuthenticatorIds.remove(conf.authenticator.id)
            }
        }

        //Create new confirmations pending confirmations (in case of awake from sleep)
        val pendingAuthenticators = Sdk.instance.extStorage?.LoadAuthenticatorIds()
        if (pendingAuthenticators != null) {
            val pendingAuthenticatorsToAdd = ArrayList<String?>()
            for (authenticatorId in pendingAuthenticators) {
                val authenticatorEntity = if (authenticatorId.isNullOrEmpty()) null
                else PersistentEntity.LoadEntity<AuthenticatorEntity>(authenticatorId)
                // Only authenticators in Oob template mode get a confirmation; a null or empty id,
                // or an entity that cannot be loaded, is skipped.
                if (authenticatorEntity?.templateMode == Const.TemplateMode.Oob) {
                    if (!confirmations.containsKey(authenticatorId)) {
                        pendingAuthenticatorsToAdd.add(authenticatorId)
                    }
                }
            }
            for (authenticatorId in pendingAuthenticatorsToAdd) {
                if (authenticatorId != null) {
                    // The entity is loaded again here, and a null result creates no confirmation.
                    val authenticatorEntity = PersistentEntity.LoadEntity<AuthenticatorEntity>(authenticatorId)
                    if (authenticatorEntity != null) {
                        confirmations[authenticatorId] = Confirmation(authenticatorEntity)
                    }
                }
            }
        }

        //Check messages
        for (conf in confirmations.entries) {
            //skip check request if the previous was in progress
            if (conf.value.IsOperationInProgress) continue
            //listen CanProcessRequests event here to reduce error requests to server
            if (conf.value.getWaitHandleEvent().waitOne(operationTimeoutMs)) {
                if (template != null && !template.isEmpty()) {
                    //if template was specified then take only in account filtered entries
                    var authenticatorDevicePath = conf.value.authenticator.devicePath.toString()
                    // A comparison result of zero means the device path equals the template when
                    // case is ignored.
                    if (authenticatorDevicePath.compareTo(template, ignoreCase = true) == 0) {
                        conf.value.CheckRequest(launchUri, authenticateHandler)
                    }
                } else {
                    //template was not specified then take all the templates
                    conf.value.CheckRequest(launchUri, authenticateHandler)
                }
            }
        }
    }

    fun GetConfirmationByAuthenticatorId(authenticatorId: String?): IConfirmation? {
        RemoveExpiredPendingAuthenticatorEntries()
        return confirmations[authenticatorId]
    }

    fun GetPendingAuthenticationUnixTimestamp(authenticatorId: String?): LocalDateTime {
        RemoveExpiredPendingAuthenticatorEntries()
        // An id that is unknown, null or already expired yields LocalDateTime.MIN, not null.
        return pendingAuthenticatorIds[authenticatorId] ?: LocalDateTime.MIN
    }

    fun GetPendingAuthenticators(): Array<String> {
        RemoveExpiredPendingAuthenticatorEntries()
        // Returns a snapshot array in insertion order, so later changes to the map do not affect
        // it.
        return (pendingAuthenticatorIds.keys).toTypedArray()
    }

    companion object {
        val LOGGER = Logger.getLogger(MultipleConfirmation::class.java.name)
    }
}
