/*
 * Holds one snapshot of a device's location, memory, hardware and screen details as an immutable
 * record that kotlinx.serialization can encode and decode.
 */
package com.norberen.aucoresdk

import kotlinx.serialization.Serializable

/**
 * Property names serve as serialized keys exactly as written, so renaming one changes the format.
 * With default settings, decoding fails if any key is missing, since no property has a default.
 */
@Serializable
data class DeviceInfo(
    val Longitude: Double,
    val Latitude: Double,
    val LocationStatus: String?,
    val DeviceFamily: String?,
    val ApplicationCurrentMemoryUsage: Long,
    val ApplicationMemoryUsageLimit: Long,
    val ApplicationPeakMemoryUsage: Long,
    val DeviceFirmwareVersion: String?,
    val DeviceHardwareVersion: String?,
    val DeviceManufacturer: String?,
    val DeviceName: String?,
    val DeviceTotalMemory: Long,
    val IsKeyboardDeployed: Boolean,
    val IsKeyboardPresent: Boolean,
    val RawDpiX: String?,
    val RawDpiY: String?,
    val ApplicationWorkingSetLimit: String?,
    val DeviceUniqueId: String?,
    val IsApplicationPreInstalled: String?,
    val PhysicalScreenResolutionHeight: String?,
    val PhysicalScreenResolutionWidht: String?,
    val OriginalMobileOperatorName: String?,
    val Timezone: String?
)
