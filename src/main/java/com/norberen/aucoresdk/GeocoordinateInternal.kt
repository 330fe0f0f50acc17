package com.norberen.aucoresdk

import java.time.LocalDateTime

class GeocoordinateInternal : IGeocoordinate {
    private var latitude = 0.0
    private var longitude = 0.0
    private var accuracy = 0.0
    private var timestamp: LocalDateTime? = null

    override fun getLatitude() = latitude
    override fun setLatitude(param1: Double) { latitude = param1 }
    override fun getLongitude() = longitude
    override fun setLongitude(param1: Double) { longitude = param1 }
    override fun getAccuracy() = accuracy
    override fun setAccuracy(param1: Double) { accuracy = param1 }
    override fun getTimestamp() = timestamp
    override fun setTimestamp(param1: LocalDateTime?) { timestamp = param1 }
}
