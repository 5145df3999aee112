/*
 * Keeps location permission state, an in-memory last-known location and a persisted last selected
 * city, and backs most of that state with PreferencesProvider keys. Screens call
 * tryRequestLocation, onLocationRequest or onUrlChanged. When fine location permission is granted,
 * requestLocationUpdate records in preferences that an update was done, then subscribes to a
 * network location request. A fix with non-zero coordinates is stored in lastLocation and pushed
 * to a WebFragment through JavaScript. Without permission, either the permission activity is
 * launched or the system permission dialog is requested. The activity launch is throttled by a
 * stored date that only savePermissionActivityDate writes, so until that is called every check
 * allows the launch.
 */
package webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import androidx.core.app.ActivityCompat
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import app.flags.FeatureFlags
import app.navigation.PermissionLauncher
import base.DeepNavigationScreen
import net.wellavik.launcher.presentation.core.WebFragment
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import app.providers.ProvidersTabsView
import ru.solodovnikov.rx2locationmanager.IgnoreErrorTransformer
import ru.solodovnikov.rx2locationmanager.LocationRequestBuilder
import ru.solodovnikov.rx2locationmanager.LocationTime
import androidx.core.content.ContextCompat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue

/**
 * Centralizes location permission, location and last selected city logic.
 */
class LocationHelper(
    private val appContext: Context,
    private val navigator: PermissionLauncher,
    private val vendorsTabHomeUrl: String,
    private val flagSystemManager: FeatureFlags,
    private val preferencesProvider: PreferencesProvider
) {

    /**
     * Held only in memory, so it is lost with this instance. Only requestLocationUpdate sets it,
     * and only to a fix whose latitude and longitude are both non-zero; clearLocation resets it.
     */
    private var lastLocation: Location? = null

    /**
     * Queries the system LocationManager on every read, with no caching; it is true when either
     * the GPS provider or the network provider is enabled.
     */
    val isLocationEnabled: Boolean
        get() {
            val manager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isGPSEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            return isGPSEnabled || isNetworkEnabled
        }

    /**
     * A coordinate of exactly 0.0 counts as no location; for example, (0.0, 37.6) gives false.
     * This is the same rule that latitudeString and longitudeString use.
     */
    val hasLocation: Boolean
        get() = lastLocation?.let { it.latitude != 0.0 && it.longitude != 0.0 } == true

    val hasFineLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * -1 is the "never stored" sentinel. Real values come from Date().time, which is positive, so
     * they never equal it.
     */
    val hasPermissionActivityDate: Boolean
        get() {
            val date = preferencesProvider.getLong(key = PERMISSION_ACTIVITY_DATE_APPEARANCE, defaultValue = -1L)
            return date != -1L
        }

    /**
     * Only markLocationUpdateDone writes this key, and it always writes true, so once set it stays
     * true and tryRequestLocation stops starting updates.
     */
    val hasCompletedLocationUpdate: Boolean
        get() = preferencesProvider.getBoolean(key = HAS_DONE_UPDATE_LOCATION, defaultValue = false)

    /**
     * Returns null when either coordinate is zero, so latitudeString and longitudeString are
     * always both null or both set.
     */
    val latitudeString: String?
        get() = lastLocation?.let {
            val lat = it.latitude
            val lng = it.longitude
            if (lat != 0.0 && lng != 0.0) lat.toString() else null
        }

    val longitudeString: String?
        get() = lastLocation?.let {
            val lat = it.latitude
            val lng = it.longitude
            if (lat != 0.0 && lng != 0.0) lng.toString() else null
        }

    /**
     * The getter maps a missing or null value to "", so it never returns null. The setter skips
     * null and empty values, so it cannot clear a stored id.
     */
    var geoPreferencesId: String?
        get() = preferencesProvider.getString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, defaultValue = "") ?: ""
        set(value) {
            if (!value.isNullOrEmpty()) {
                preferencesProvider.putString(key = PREFERENCE_KEY_GEO_PREFERENCES_ID, value = value)
            }
        }

    /**
     * Builds a City from five stored strings. The home flag is read only while the native vendor
     * catalog flag is on; otherwise it is left as constructed.
     */
    var lastSelectedCity: Provider.City?
        get() {
            val city = Provider.City(
                regionId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID),
                townId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID),
                geozoneId = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID),
                regionName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME),
                townName = preferencesProvider.getString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME)
            )

            if (flagSystemManager.isNativeVendorCatalogEnabled()) {
                city.home = preferencesProvider.getBoolean(key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME)
            }

            // The home flag is not part of this check, so a stored home flag alone still yields
            // null.
            return if (city.regionId == null &&
                city.townId == null &&
                city.geozoneId == null &&
                city.regionName == null &&
                city.townName == null
            ) {
                null
            } else {
                city
            }
        }
        set(value) {
            // clearLastCity passes null here, which writes null for each string key and false for
            // the home flag.
            preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID, value = value?.regionId)
            preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID, value = value?.townId)
            preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID, value = value?.geozoneId)
            preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME, value = value?.regionName)
            preferencesProvider.putString(key = PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME, value = value?.townName)
            // The home flag is written whatever the feature flag says, but the getter reads it
            // back only when the flag is on.
            preferencesProvider.putBoolean(key = PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME, value = value?.home ?: false)
        }

    /**
     * Uses the absolute gap, so a stored date more than three days in the future also counts as
     * expired. With no stored date, -1 is compared to now and the result is expired. A date stored
     * 1000 ms ago gives a gap of 1000, which is not expired.
     */
    val isPermissionPromptExpired: Boolean
        get() {
            val now = Date()
            val timeAgo = preferencesProvider.getLong(key = PERMISSION_ACTIVITY_DATE_APPEARANCE, defaultValue = -1L)
            // 259200000 ms = three days
            val isExpired = (timeAgo.minus(now.time)).absoluteValue > 259200000L
            return isExpired
        }

    // Location

    fun requestLocationUpdate(screen: DeepScreen) {
        // Marked before subscribing, so an empty or failed request still counts as done for
        // tryRequestLocation.
        markLocationUpdateDone()
        // Tries the last known network location up to 2 hours old, then a fresh network request
        // with a 5 second limit, and ignores errors from either. The default is a bare Location,
        // whose coordinates are 0.0, so the non-zero check below drops it.
        LocationRequestBuilder(appContext)
            .addLastLocation(LocationManager.NETWORK_PROVIDER, LocationTime(2L, TimeUnit.HOURS), IgnoreErrorTransformer(null))
            .addRequestLocation(LocationManager.NETWORK_PROVIDER, LocationTime(5L, TimeUnit.SECONDS), IgnoreErrorTransformer(null))
            .setDefaultLocation(Location(LocationManager.NETWORK_PROVIDER))
            .create()
            .subscribe({ location ->
                if (location != null) {
                    try {
                        // Zero fixes are dropped here so lastLocation keeps the same rule as
                        // hasLocation. If the page's geolocation function throws, the injected
                        // script calls appRemoveGeolocationPermission on the page side instead.
                        if (location.latitude != 0.0 && location.longitude != 0.0) {
                            this.lastLocation = location
                            // Hands the coordinates to the web page
                            (screen as? WebFragment)?.webView?.callJavaScript(
                                "try {mobile_common_geoLocation({ coords: {latitude: ${location.latitude}, longitude: ${location.longitude}}, timestamp: Date.now() }) } catch(err) { androidAppUsersProxy.appRemoveGeolocationPermission(); }"
                            )
                            (screen as? ProvidersTabsView)?.showRetry()
                        }
                    } catch (e: Throwable) {
                        // Failures from the cast or the JavaScript call end here and never reach
                        // the error handler below.
                        e.printStackTrace()
                    }
                }
            }, { throwable -> timber.log.Timber.e(throwable) })
    }

    /**
     * Passes -1 as the request code, unlike onUrlChanged, which forwards the caller's code.
     */
    fun requestPermissionIfNeeded(context: Context) {
        if (!hasFineLocationPermission) {
            showPermissionScreen(context, -1)
        }
    }

    private fun showPermissionScreen(context: Context, requestCode: Int) {
        // Launches only when no prompt date is stored or the stored date is more than three days
        // away from now.
        if (!hasPermissionActivityDate || isPermissionPromptExpired) {
            try {
                // An IllegalStateException from the launch is swallowed, so the prompt is silently
                // skipped.
                navigator.startPermissionActivity(context, requestCode)
            } catch (e: IllegalStateException) {
                // Ignored
            }
        }
    }

    /**
     * Runs at most until the first update has been marked done; after that this call does nothing,
     * while onLocationRequest still does.
     */
    fun tryRequestLocation(view: DeepNavigationScreen) {
        if (hasFineLocationPermission && !hasCompletedLocationUpdate) {
            requestLocationUpdate(view)
        }
    }

    /**
     * For example, a URL on tab 1 containing vendorsTabHomeUrl, with no permission, can open the
     * permission screen; the same URL on tab 0 does nothing.
     */
    fun onUrlChanged(context: Context, urlString: String, requestCode: Int, tabPosition: Int) {
        if (isVendorsTabUrl(urlString, tabPosition) && !hasFineLocationPermission) {
            showPermissionScreen(context, requestCode)
        }
    }

    fun savePermissionActivityDate() {
        preferencesProvider.putLong(key = PERMISSION_ACTIVITY_DATE_APPEARANCE, value = Date().time)
    }

    fun clearLastCity() {
        lastSelectedCity = null
    }

    fun clearLocation() {
        lastLocation = null
    }

    private fun markLocationUpdateDone() {
        preferencesProvider.putBoolean(key = HAS_DONE_UPDATE_LOCATION, value = true)
    }

    private fun isVendorsTabUrl(urlString: String, tabPosition: Int): Boolean {
        // This is a substring match, so deeper pages under the home URL also count, but only at
        // tab position 1.
        return tabPosition == 1 && urlString.contains(vendorsTabHomeUrl)
    }

    /**
     * A null activity makes this a no-op. The request is passed to ActivityCompat with request
     * code 2.
     */
    fun requestFineLocationPermission(activity: Activity?) {
        activity?.let {
            ActivityCompat.requestPermissions(it, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2)
        }
    }

    /**
     * In the branch without permission, no location update is started; only the system permission
     * dialog is requested.
     */
    fun onLocationRequest(screen: DeepNavigationScreen) {
        if (hasFineLocationPermission) {
            requestLocationUpdate(screen)
        } else {
            requestFineLocationPermission(screen.getHostActivity())
        }
    }

    /**
     * These strings are the stored preference keys; renaming one makes previously saved values
     * unreadable under the new key.
     */
    companion object {
        private const val HAS_DONE_UPDATE_LOCATION = "hasDoneUpdateLocation"
        private const val PERMISSION_ACTIVITY_DATE_APPEARANCE = "permissionActivityDateAppearance"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID = "PREFERENCE_KEY_LAST_CITY_SELECTED_GEOZONE_ID"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_REGION_NAME"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME = "PREFERENCE_KEY_LAST_CITY_SELECTED_TOWN_NAME"
        private const val PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME = "PREFERENCE_KEY_LAST_CITY_SELECTED_IS_HOME"
        private const val PREFERENCE_KEY_GEO_PREFERENCES_ID = "PREFERENCE_KEY_GEO_PREFERENCES_ID"
    }
}
