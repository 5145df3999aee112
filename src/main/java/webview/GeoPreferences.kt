package webview

import com.bravatec.android.lib.preferences.providers.PreferencesProvider

/**
 * Holds the preferences store, the preference key of the geographic preference id and the
 * user-agent update it goes with.
 */
class GeoPreferences(
    private val prefsProvider: PreferencesProvider,
    private val onUpdateUserAgent: (String?) -> Unit,
    private val geoPreferencesIdKey: String,
) : GeoPreferencesManager
