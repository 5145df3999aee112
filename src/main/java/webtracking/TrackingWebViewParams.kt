package webtracking

import app.flags.FeatureFlags
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import headers.HeaderValues

/**
 * Headers of the tracking page request: the app's version, customer id, connection type and
 * experiments, as the API calls carry them, plus the bucketing id cookie once one is stored.
 */
object TrackingWebViewParams {
    fun build(
        networkManager: NetworkManager,
        sharedPrefs: PreferencesProvider,
        versionName: String,
        customUUID: String,
        flagSystemManager: FeatureFlags,
    ): Map<String, String> = buildMap {
        put("x-app-users-android", versionName)
        put("x-app-users-android-customer-user-id", customUUID)
        put("x-app-connection-type", networkManager.getConnectionType())
        put("x-app-exp", HeaderValues.Experiments.value(flagSystemManager))
        sharedPrefs.getString("Flipper", "gp_anon_id")?.let { put("Cookie", "gp_anon_id=$it") }
    }
}
