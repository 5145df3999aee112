/*
 * Abstracts how callers obtain a DeviceAuthApi instance.
 */
package deviceauth

interface DeviceAuthServiceProvider {
    fun getDeviceAuthService(): DeviceAuthApi
}
