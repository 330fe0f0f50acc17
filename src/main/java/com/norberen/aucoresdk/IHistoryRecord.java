/*
 * Contract for one history event entry: getters for its id, user, tenant, endpoint, client
 * address, outcome and two times, plus Delete.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;

public interface IHistoryRecord {
    void Delete();
    Boolean GetAccepted();
    String GetAuthenticatorId();
    String GetClientAddr();
    LocalDateTime GetCreationTime();
    String GetEndpoint();
    String GetEventName();
    String GetHint();
    String GetId();
    String GetInfo();
    String GetTenantName();
    long GetTimestamp();
    String GetUserName();
}
