/*
 * Public wrapper around a GeocoordinateInternal that it creates and keeps for its whole lifetime.
 * Latitude, longitude and accuracy pass through unchanged, while the timestamp is converted
 * between a long and a UTC LocalDateTime. getGeocoordinate hands out that same internal instance,
 * so changes made through either side are shared.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.jetbrains.annotations.NotNull;

public final class Geocoordinate {
   @NotNull
   private final GeocoordinateInternal geocoordinate = new GeocoordinateInternal();

   public final double getLatitude() {
      return this.geocoordinate.getLatitude();
   }

   public final void setLatitude(double latitude) {
      this.geocoordinate.setLatitude(latitude);
   }

   public final double getLongitude() {
      return this.geocoordinate.getLongitude();
   }

   public final void setLongitude(double longitude) {
      this.geocoordinate.setLongitude(longitude);
   }

   public final double getAccuracy() {
      return this.geocoordinate.getAccuracy();
   }

   public final void setAccuracy(double accuracy) {
      this.geocoordinate.setAccuracy(accuracy);
   }

   public final long getTimestampMilliseconds() {
      LocalDateTime timestamp = this.geocoordinate.getTimestamp();
      // The value returned is seconds since the epoch in UTC, because toEpochSecond is used; an
      // unset timestamp yields 0.
      return timestamp != null ? timestamp.toEpochSecond(ZoneOffset.UTC) : 0L;
   }

   public final void setTimestampMilliseconds(long timestampMilliseconds) {
      // The argument is read as epoch seconds with zero nanoseconds, which mirrors the getter, so
      // a value of 90 round-trips as 90.
      this.geocoordinate.setTimestamp(LocalDateTime.ofEpochSecond(timestampMilliseconds, 0, ZoneOffset.UTC));
   }

   @NotNull
   public final GeocoordinateInternal getGeocoordinate() {
      return this.geocoordinate;
   }
}
