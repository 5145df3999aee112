/*
 * Resolves a device identifier, preferring the GUID cookie read for the web base URL through the
 * injected callback. Only a null or empty cookie falls back to preferences under randomKey. If
 * that key is absent, a random UUID is generated, saved there and written as a GUID cookie on the
 * root domain, so later calls can find it in the cookie.
 */
package app.notifications

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.UUID
import config.server.ServerConfig

class DeviceIdProviderImpl(
    private val preferencesProvider: PreferencesProvider,
    private val endpointsConfig: ServerConfig,
    private val onGetCookie: (url: String, cookie: String) -> String?,
    private val onCookieToDomain: (cookieDomain: String, cookie: String, value: String) -> Unit,
    private val randomKey: String
) : DeviceIdProvider {

    override fun getDeviceId(): String {
        val cookieId =
            getCookie(endpointsConfig.webBaseUrl())

        return if (cookieId.isNullOrEmpty()) {
            getOrCreateDeviceId()
        } else {
            cookieId
        }
    }

    private fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    private fun getCookie(url: String): String? {
        return onGetCookie(url, "GUID")
    }

    private fun getOrCreateDeviceId(): String {
        return if (preferencesProvider.contains(key = randomKey)) {
            loadStoredDeviceId()
        } else {
            generateUuid().also { id ->
                preferencesProvider.putString(key = randomKey, value = id)
                storeDeviceId(id)
            }
        }
    }

    /**
     * Yields an empty string when getString returns null.
     */
    private fun loadStoredDeviceId(): String =
        preferencesProvider.getString(key = randomKey) ?: ""


    private fun storeDeviceId(id: String) {
        onCookieToDomain(endpointsConfig.rootDomain(), "GUID", id)
    }

}
