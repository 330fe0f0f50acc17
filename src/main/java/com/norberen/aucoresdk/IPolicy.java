/*
 * A read-only view of the policy the server sets: images as byte arrays, the minimum PIN length,
 * an update value, flags as nullable Booleans, and the site URLs.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

/**
 * Policy values set by the authentication server.
 */
public interface IPolicy {
   @Nullable
   byte[] GetImgAbout();

   @Nullable
   byte[] GetImgSplash();

   int GetMinPinLength();

   double GetUpdated();

   @Nullable
   Boolean IsPinRequired();

   @Nullable
   Boolean IsBioRequired();

   @Nullable
   Boolean ShouldUseImage();

   @Nullable
   Boolean IsOfflineDisabled();

   @Nullable
   Boolean ShouldCheckIsRooted();

   @Nullable
   Boolean GetShowPopupRequestActions();

   @Nullable
   Boolean ShouldHideTotpIfRooted();

   /**
    * Declared to throw CloneNotSupportedException, so Java callers must catch or declare it.
    */
   @Nullable
   String[] GetSiteUrls() throws CloneNotSupportedException;
}
