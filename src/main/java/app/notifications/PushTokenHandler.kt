/*
 * Contract for checking Play Services and processing a received push token.
 */
package app.notifications

import deviceauth.DeviceAuthApi

interface PushTokenHandler {
    fun isPlayServicesAvailable(): Boolean
    fun handleToken(token: String, authService: DeviceAuthApi)
}
