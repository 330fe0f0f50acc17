/*
 * Adapts the internal enrollment callback interface to an optional user-supplied handler. Each
 * event is forwarded only when a handler exists, and null strings are replaced with empty strings
 * before the call.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

public final class EnrollResultHandlerInternal implements IEnrollResultHandler {
   @Nullable
   private final EnrollResultHandler enrollHandler;

   public EnrollResultHandlerInternal(@Nullable EnrollResultHandler enrollHandler) {
      this.enrollHandler = enrollHandler;
   }

   public void OnEnrollCompleted(@Nullable String name) {
      if (this.enrollHandler != null) {
         this.enrollHandler.onEnrollCompleted(name != null ? name : "");
      }

   }

   public void OnEnrollError(@Nullable String name, @Nullable String info) {
      if (this.enrollHandler != null) {
         this.enrollHandler.onEnrollError(name != null ? name : "", info != null ? info : "");
      }

   }
}
