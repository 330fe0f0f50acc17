/*
 * A mutable holder for one location fix behind IGeocoordinate, with plain getters and setters.
 */
package com.norberen.aucoresdk

import java.time.LocalDateTime

class GeocoordinateInternal : IGeocoordinate {
    /**
     * Coordinates and accuracy start at 0.0, and the timestamp at null, until they are set.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0.0
    private var timestamp: LocalDateTime? = null

    override fun getLatitude() = latitude
    override fun setLatitude(value: Double) { latitude = value }
    override fun getLongitude() = longitude
    override fun setLongitude(value: Double) { longitude = value }
    override fun getAccuracy() = accuracy
    override fun setAccuracy(value: Double) { accuracy = value }
    override fun getTimestamp() = timestamp
    override fun setTimestamp(value: LocalDateTime?) { timestamp = value }
}
