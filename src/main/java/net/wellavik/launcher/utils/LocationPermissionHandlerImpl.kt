/*
 * Both handlers compute the same flag. It is true when the system would not show a rationale for
 * fine location and checkPermissionsResult on the grant array is true. handleLocationPermission
 * closes a PermissionActivity and posts a denied event when the check fails.
 * handleGeolocationPermission asks LocationHelper for an update on the current screen when the
 * check fails, or shows vendor content on a ProvidersTabsView when it passes.
 */
package net.wellavik.launcher.utils

import android.Manifest
import android.app.Activity
import app.navigation.deep.PlannerDeepNavigationController
import app.providers.ProvidersTabsView
import app.ui.toast.Event
import com.bravatec.android.lib.android.extensions.checkPermissionsResult
import events.SharedEvents
import net.wellavik.launcher.views.activities.PermissionActivity
import webview.LocationHelper

class LocationPermissionHandlerImpl(
    private val plannerDeepNavigationController: PlannerDeepNavigationController,
    private val sharedEvents: SharedEvents
) : LocationPermissionHandler {

    override fun handleLocationPermission(activity: Activity, grantResults: IntArray): Boolean {
        val dontAskAgain = !activity.shouldShowRequestPermissionRationale(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && grantResults.checkPermissionsResult()

        // Only a PermissionActivity is finished; any other activity is left open. The finish
        // happens before the event is posted.
        val locationActivity = activity as? PermissionActivity
        locationActivity?.finish()

        if (!grantResults.checkPermissionsResult()) {
            sharedEvents.locationPermissionDeniedEvent.postValue(Event(true))
        }

        return dontAskAgain
    }

    override fun handleGeolocationPermission(
        activity: Activity,
        geolocationManager: LocationHelper,
        grantResults: IntArray
    ): Boolean {
        val dontAskAgain = !activity.shouldShowRequestPermissionRationale(
            Manifest.permission.ACCESS_FINE_LOCATION
        ) && grantResults.checkPermissionsResult()

        // Read once, so the update request and the type check use the same screen.
        val currentScreen = plannerDeepNavigationController.currentScreen

        if (!grantResults.checkPermissionsResult()) {
            geolocationManager.requestLocationUpdate(currentScreen)
        } else if (currentScreen is ProvidersTabsView) {
            // If vendorsPresenter is null, nothing is shown.
            currentScreen.vendorsPresenter?.showContent()
        }

        return dontAskAgain
    }
}
