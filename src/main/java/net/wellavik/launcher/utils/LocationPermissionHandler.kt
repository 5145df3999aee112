/*
 * Two handlers for location permission results: one closes the permission screen and the other
 * refreshes geolocation. Each returns a flag computed from the rationale state and the grant
 * results.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import webview.LocationHelper

interface LocationPermissionHandler {
    fun handleLocationPermission(activity: Activity, grantResults: IntArray): Boolean
    fun handleGeolocationPermission(activity: Activity, geolocationManager: LocationHelper, grantResults: IntArray): Boolean
}
