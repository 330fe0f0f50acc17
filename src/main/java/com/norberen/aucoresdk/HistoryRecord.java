/*
 * Null-tolerant public view over an IHistoryRecord that holds no state besides the wrapped
 * reference. Each getter forwards to the wrapped record and returns null, or 0 for the long times,
 * when no record was given. delete forwards only when a record exists.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

public class HistoryRecord {
   @Nullable
   private final IHistoryRecord historyRecord;

   public HistoryRecord(@Nullable IHistoryRecord historyRecord) {
      this.historyRecord = historyRecord;
   }

   @Nullable
   public final String getId() {
      return this.historyRecord != null ? this.historyRecord.GetId() : null;
   }

   @Nullable
   public final String getAuthenticatorId() {
      return this.historyRecord != null ? this.historyRecord.GetAuthenticatorId() : null;
   }

   /**
    * Both long getters read GetTimestamp on the wrapped record, so they return the same value.
    */
   public final long getCreationTime() {
      return this.historyRecord != null ? this.historyRecord.GetTimestamp() : 0L;
   }

   public final long getTimestamp() {
      return this.historyRecord != null ? this.historyRecord.GetTimestamp() : 0L;
   }

   @Nullable
   public final String getUserName() {
      return this.historyRecord != null ? this.historyRecord.GetUserName() : null;
   }

   @Nullable
   public final Boolean getAccepted() {
      // The boxed Boolean lets callers tell an absent record (null) apart from a record with an
      // accepted value of false.
      return this.historyRecord != null ? this.historyRecord.GetAccepted() : null;
   }

   @Nullable
   public final String getClientAddr() {
      return this.historyRecord != null ? this.historyRecord.GetClientAddr() : null;
   }

   @Nullable
   public final String getEventName() {
      return this.historyRecord != null ? this.historyRecord.GetEventName() : null;
   }

   @Nullable
   public final String getTenantName() {
      return this.historyRecord != null ? this.historyRecord.GetTenantName() : null;
   }

   @Nullable
   public final String getHint() {
      return this.historyRecord != null ? this.historyRecord.GetHint() : null;
   }

   @Nullable
   public final String getEndpoint() {
      return this.historyRecord != null ? this.historyRecord.GetEndpoint() : null;
   }

   @Nullable
   public final String getInfo() {
      return this.historyRecord != null ? this.historyRecord.GetInfo() : null;
   }

   /**
    * With no wrapped record this does nothing; otherwise the record's own Delete does the work.
    */
   public final void delete() {
      if (this.historyRecord != null) {
         this.historyRecord.Delete();
      }

   }
}
