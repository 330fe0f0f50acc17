package com.norberen.aucoresdk;

import org.jetbrains.annotations.NotNull;

/**
 * The caller's handler for the result of an enrollment.
 */
public abstract class EnrollResultHandler {
   public abstract void onEnrollCompleted(@NotNull String name);

   /**
    * Both arguments are declared non-null. LoginActivity shows info as the error message.
    */
   public abstract void onEnrollError(@NotNull String name, @NotNull String info);
}
