/*
 * Contract for obtaining a device identifier as a non-null string.
 */
package app.notifications

interface DeviceIdProvider {
    fun getDeviceId(): String
}
