/*
 * Abstract string-based storage with four separate record kinds: options, authenticators, history
 * records and blobs. Each kind has load, save and delete methods keyed by a string. Options,
 * authenticators and history records also have a method that returns their ids, and every load may
 * return null.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ExtStorage {
   /**
    * The ids come back as one nullable string, not as a collection.
    */
   @Nullable
   public abstract String loadOptionIds();

   @Nullable
   public abstract String loadOption(@NotNull String key);

   public abstract void saveOption(@NotNull String key, @NotNull String value);

   public abstract void deleteOption(@NotNull String key);

   @Nullable
   public abstract String loadAuthenticatorIds();

   @Nullable
   public abstract String loadAuthenticator(@NotNull String key);

   public abstract void saveAuthenticator(@NotNull String key, @NotNull String value);

   public abstract void deleteAuthenticator(@NotNull String key);

   @Nullable
   public abstract String loadHistoryRecordIds();

   @Nullable
   public abstract String loadHistoryRecord(@NotNull String key);

   public abstract void saveHistoryRecord(@NotNull String key, @NotNull String value);

   public abstract void deleteHistoryRecord(@NotNull String key);

   @Nullable
   public abstract String loadBlob(@NotNull String key);

   public abstract void saveBlob(@NotNull String key, @NotNull String value);

   public abstract void deleteBlob(@NotNull String key);
}
