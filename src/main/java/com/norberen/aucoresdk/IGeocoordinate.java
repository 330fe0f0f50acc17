/*
 * Contract for a location reading: latitude, longitude and accuracy as doubles plus a
 * LocalDateTime timestamp, each with getter and setter.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;

public interface IGeocoordinate {
    double getAccuracy();
    double getLatitude();
    double getLongitude();
    LocalDateTime getTimestamp();
    void setAccuracy(double accuracy);
    void setLatitude(double latitude);
    void setLongitude(double longitude);
    void setTimestamp(LocalDateTime timestamp);
}
