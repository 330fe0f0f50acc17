/*
 * Pairs an authenticator with a call that sends an accepted-or-not answer, optionally with a
 * location and a result handler, and returns a nullable Boolean.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

public interface IConfirmation {
   @Nullable
   IAuthenticator GetAuthenticator();

   @Nullable
   Boolean SendConfirmation(@Nullable Boolean accepted, @Nullable IGeocoordinate geocoordinate, @Nullable IAuthenticationHandler handler);
}
