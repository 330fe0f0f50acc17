/*
 * A persisted history record that keeps its values as named fields in the PersistentEntity base.
 * Its load, save and delete steps go to the history-record methods of the SDK's external storage,
 * when that storage is configured. It is filled by one of the two InitWith...AndSave methods,
 * which set each field through private setters, attach the entity to the store, and then save it.
 * The public Get... methods satisfy IHistoryRecord by delegating to the lower-case getters. The
 * timestamp is stored as millisecond-precision UTC text and converted back to epoch milliseconds
 * when read.
 */
package com.norberen.aucoresdk;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryRecordEntity extends PersistentEntity<HistoryRecord> implements IHistoryRecord {
   /**
    * Sends the serialized bytes to the history-record storage of the SDK singleton; when
    * getExtStorage returns null, nothing is written.
    */
   public void DlgSaveEntity(String key, byte[] bytes) {
      IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
      if (extStorage != null) {
         extStorage.SaveHistoryRecord(key, bytes);
      }

   }

   @Nullable
   public byte[] DlgLoadEntity(String key) {
      IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
      // Returns null when no external storage is configured; otherwise returns whatever
      // LoadHistoryRecord returns.
      return extStorage != null ? extStorage.LoadHistoryRecord(key) : null;
   }

   public void DlgDeleteEntity(String key) {
      IExtStorage extStorage = Sdk.Companion.getInstance().getExtStorage();
      if (extStorage != null) {
         extStorage.DeleteHistoryRecord(key);
      }

   }

   @Nullable
   public String GetId() {
      return this.getId();
   }

   @Nullable
   public String GetAuthenticatorId() {
      return this.getAuthenticatorId();
   }

   public long GetTimestamp() {
      return this.getTimestamp();
   }

   /**
    * Returns the base class's creation time as a LocalDateTime, whereas the HistoryRecord wrapper
    * exposes only the long timestamp.
    */
   @Nullable
   public LocalDateTime GetCreationTime() {
      return this.getCreated();
   }

   @Nullable
   public String GetUserName() {
      return this.getUserName();
   }

   @Nullable
   public Boolean GetAccepted() {
      // getIsAccepted returns a primitive boolean that is boxed here, so this never returns null
      // even though the return type allows it.
      return this.getIsAccepted();
   }

   @Nullable
   public String GetClientAddr() {
      return this.getClientAddr();
   }

   @Nullable
   public String GetEventName() {
      return this.getEventName();
   }

   @Nullable
   public String GetTenantName() {
      return this.getTenantName();
   }

   @Nullable
   public String GetHint() {
      return this.getHint();
   }

   @Nullable
   public String GetEndpoint() {
      return this.getEndpoint();
   }

   @Nullable
   public String GetInfo() {
      return this.getInfo();
   }

   @Nullable
   public final String getAuthenticatorId() {
      return super.GetField(HistoryRecordEntity.Field.AuthenticatorId, "");
   }

   /**
    * A null argument is ignored, so any earlier value stays in place. Every string setter in this
    * class follows the same rule.
    */
   private void setAuthenticatorId(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.AuthenticatorId, value);
      }

   }

   @Nullable
   public final String getServerUrl() {
      return super.GetField(HistoryRecordEntity.Field.ServerUrl, "");
   }

   private void setServerUrl(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.ServerUrl, value);
      }

   }

   @Nullable
   public final String getUserName() {
      return super.GetField(HistoryRecordEntity.Field.UserName, "");
   }

   private void setUserName(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.UserName, value);
      }

   }

   @Nullable
   public final String getClientAddr() {
      return super.GetField(HistoryRecordEntity.Field.ClientAddr, "");
   }

   private void setClientAddr(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.ClientAddr, value);
      }

   }

   @Nullable
   public final String getEventName() {
      return super.GetField(HistoryRecordEntity.Field.EventName, "");
   }

   private void setEventName(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.EventName, value);
      }

   }

   @Nullable
   public final String getTenantName() {
      return super.GetField(HistoryRecordEntity.Field.TenantName, "");
   }

   private void setTenantName(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.TenantName, value);
      }

   }

   @Nullable
   public final String getHint() {
      return super.GetField(HistoryRecordEntity.Field.Hint, "");
   }

   private void setHint(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.Hint, value);
      }

   }

   @Nullable
   public final String getHintNoEndpoint() {
      return super.GetField(HistoryRecordEntity.Field.HintNoEndpoint, "");
   }

   private void setHintNoEndpoint(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.HintNoEndpoint, value);
      }

   }

   @Nullable
   public final String getEndpoint() {
      return super.GetField(HistoryRecordEntity.Field.Endpoint, "");
   }

   private void setEndpoint(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.Endpoint, value);
      }

   }

   public final long getTimestamp() {
      String stored = super.GetField(HistoryRecordEntity.Field.Timestamp, "");
      boolean empty = stored.length() == 0;
      // an unset timestamp falls back to the current time
      LocalDateTime dt = empty ? LocalDateTime.now(ZoneOffset.UTC) : LocalDateTime.parse(stored, DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS"));
      // The local time is treated as UTC, which undoes setTimestamp, so a stored value of 1500 ms
      // reads back as 1500.
      return dt.atZone(ZoneOffset.UTC).toInstant().toEpochMilli();
   }

   private void setTimestamp(long value) {
      // Converts epoch milliseconds to a UTC local time and formats it with the same millisecond
      // pattern the getter parses, so millisecond values survive the round trip.
      LocalDateTime dt = Instant.ofEpochMilli(value).atZone(ZoneOffset.UTC).toLocalDateTime();
      String dateTimeStr = dt.format(DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSS"));
      super.SetField(HistoryRecordEntity.Field.Timestamp, dateTimeStr);
   }

   public final boolean getIsAccepted() {
      return super.GetField(HistoryRecordEntity.Field.IsAccepted, false);
   }

   private void setIsAccepted(boolean IsAccepted) {
      // The boolean is stored as a typed field rather than as text, and it is read back with false
      // as the default.
      super.SetField(HistoryRecordEntity.Field.IsAccepted, IsAccepted);
   }

   @Nullable
   public final String getInfo() {
      return super.GetField(HistoryRecordEntity.Field.Info, "");
   }

   private void setInfo(String value) {
      if (value != null) {
         super.SetField(HistoryRecordEntity.Field.Info, value);
      }

   }

   /**
    * Every field is set before AttachToStore, and AttachToStore runs before SaveOrUpdate, so the
    * save sees the complete record. Null string arguments leave their fields unset, and the
    * timestamp argument is stored exactly as given.
    */
   public final void InitWithAndSave(@Nullable String authenticatorId, @Nullable String serverUrl, @Nullable String userName, @Nullable String clientAddr, @Nullable String eventName, @Nullable String tenantName, @Nullable String hint, @Nullable String endpoint, @Nullable String info, long timestamp, boolean isAccepted) {
      this.setAuthenticatorId(authenticatorId);
      this.setServerUrl(serverUrl);
      this.setUserName(userName);
      this.setClientAddr(clientAddr);
      this.setEventName(eventName);
      this.setTenantName(tenantName);
      this.setHint(hint);
      this.setEndpoint(endpoint);
      this.setInfo(info);
      this.setTimestamp(timestamp);
      this.setIsAccepted(isAccepted);
      super.AttachToStore();
      this.SaveOrUpdate();
   }

   /**
    * Copies the descriptive fields from the authenticator and stamps the record with the current
    * UTC time in milliseconds instead of taking a timestamp argument. It uses the same order: set
    * the fields, attach, then save.
    */
   public final void InitWithAuthenticatorAndSave(@NotNull AuthenticatorEntity authenticator, boolean isAccepted) {
      Intrinsics.checkNotNullParameter(authenticator, "authenticator");
      this.setAuthenticatorId(authenticator.getId());
      this.setServerUrl(authenticator.getServerUrl());
      this.setUserName(authenticator.getUserName());
      this.setClientAddr(authenticator.getClientAddr());
      this.setEventName(authenticator.getEventName());
      this.setTenantName(authenticator.getTenantName());
      this.setHint(authenticator.getHint());
      this.setEndpoint(authenticator.getEndpoint());
      this.setInfo(authenticator.getInfo());
      long now = Instant.now(Clock.systemUTC()).toEpochMilli();
      this.setTimestamp(now);
      this.setIsAccepted(isAccepted);
      super.AttachToStore();
      this.SaveOrUpdate();
   }

   /**
    * Singleton holding the key strings under which each field is stored. Changing one changes the
    * key used by every later read and write, so values saved under the old key are no longer
    * looked up by these getters.
    */
   public static final class Field {
      @NotNull
      private static final String AuthenticatorId = "AuthenticatorId";
      @NotNull
      private static final String ServerUrl = "ServerUrl";
      @NotNull
      private static final String UserName = "UserName";
      @NotNull
      private static final String ClientAddr = "ClientAddr";
      @NotNull
      private static final String EventName = "EventName";
      @NotNull
      private static final String TenantName = "TenantName";
      @NotNull
      private static final String Hint = "Hint";
      @NotNull
      private static final String HintNoEndpoint = "HintNoEndpoint";
      @NotNull
      private static final String Endpoint = "Endpoint";
      @NotNull
      private static final String Timestamp = "Timestamp";
      @NotNull
      private static final String IsAccepted = "IsAccepted";
      @NotNull
      private static final String Info = "Info";
      @NotNull
      public static final HistoryRecordEntity.Field INSTANCE = new HistoryRecordEntity.Field();

      private Field() {
      }

      @NotNull
      public final String getAuthenticatorId() {
         return AuthenticatorId;
      }

      @NotNull
      public final String getServerUrl() {
         return ServerUrl;
      }

      @NotNull
      public final String getUserName() {
         return UserName;
      }

      @NotNull
      public final String getClientAddr() {
         return ClientAddr;
      }

      @NotNull
      public final String getEventName() {
         return EventName;
      }

      @NotNull
      public final String getTenantName() {
         return TenantName;
      }

      @NotNull
      public final String getHint() {
         return Hint;
      }

      @NotNull
      public final String getHintNoEndpoint() {
         return HintNoEndpoint;
      }

      @NotNull
      public final String getEndpoint() {
         return Endpoint;
      }

      @NotNull
      public final String getTimestamp() {
         return Timestamp;
      }

      @NotNull
      public final String getIsAccepted() {
         return IsAccepted;
      }

      @NotNull
      public final String getInfo() {
         return Info;
      }
   }
}
