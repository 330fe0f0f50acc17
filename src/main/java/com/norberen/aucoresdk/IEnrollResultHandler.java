/*
 * Internal enrollment callbacks: one call on success with a name, and one call on error with a
 * name and an info string.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

public interface IEnrollResultHandler {
   void OnEnrollCompleted(@Nullable String name);

   void OnEnrollError(@Nullable String name, @Nullable String info);
}
