/*
 * Contract for an authenticator record: read access to its identity, server state, display texts,
 * policy and timing values, and setters for the device id and info. It also has calls to serialize
 * the record to a string, delete it, or save it. Most getters are nullable and box their booleans
 * and integers, while GetServerStatus, GetMode and GetStep return plain ints.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IAuthenticator {
   @Nullable
   String GetId();

   int GetServerStatus();

   @Nullable
   LocalDateTime GetCreationTime();

   @Nullable
   String GetEventName();

   @Nullable
   Boolean IsRemovedOnServer();

   @Nullable
   IPolicy GetPolicy();

   @Nullable
   Integer GetTimeWindowNumber();

   @Nullable
   Boolean IsOfflineModeDisabled();

   @Nullable
   String GetTenantName();

   @Nullable
   String GetEndpoint();

   @Nullable
   String GetHintNoEndpoint();

   @Nullable
   String GetHint();

   @Nullable
   String GetInfo();

   @Nullable
   String GetTotp();

   @Nullable
   String GetUserName();

   @Nullable
   Integer GetRemainingSeconds();

   @Nullable
   String GetClientAddr();

   @Nullable
   Boolean IsLocationRequired();

   @Nullable
   String GetDeviceId();

   void SetDeviceId(@Nullable String deviceId);

   void SetInfo(@Nullable String info);

   int GetMode();

   int GetStep();

   @NotNull
   String ToRawData();

   void Delete();

   void SaveOrUpdate();
}
