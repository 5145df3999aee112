/*
 * Builds a Koin module of singletons for cookies, geo preferences and feature flags, wiring the
 * caller's options and callbacks into them; the two named Boolean entries read remote config
 * through the FeatureFlags binding.
 */
package app.vendors2

import app.settings.flags.FeatureToggle
import featureflags.FeatureFlags as DebugOptions
import app.flags.FeatureFlagManager
import app.flags.FeatureFlags
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import webview.CookieService
import webview.GeoPreferences
import webview.GeoPreferencesManager

public fun featureFlagsModule(
  debugOptions: DebugOptions,
  webViewValuesProvider: Lazy<FeatureToggle>,
  onGetCookie: (String?, String?) -> String?,
  onUpdateUserAgent: (String?) -> Unit,
): Module = module {
  // The bind lets a request for FeatureToggle resolve to this same CookieService instance.
  single {
    CookieService(get(null, null),onGetCookie)
  }.bind(FeatureToggle::class)
  single<GeoPreferences> {
    // Resolution fails unless a definition named Vendors.geoPreferencesIdKey is registered in the
    // container.
    GeoPreferences(
      prefsProvider = get(null, null),
      onUpdateUserAgent = onUpdateUserAgent,
      geoPreferencesIdKey = get(named("Vendors.geoPreferencesIdKey"), null),
    )
  }.bind(GeoPreferencesManager::class)
  single {
    FeatureFlagManager(get(null, null), debugOptions, webViewValuesProvider, get(null, null), get(null,null))
  }.bind(FeatureFlags::class)

  // Being a single, the value is read once on first resolution and then cached.
  single<Boolean>(named("isFacebookLoginEnabled")) {
    val featureFlags: FeatureFlags = get(null, null)
    featureFlags.remoteConfigManager.isFacebookLoginEnabled
  }
  single<Boolean>(named("isNativeInboxPelraNixBannerEnabled")) {
    val featureFlags: FeatureFlags = get(null, null)
    featureFlags.remoteConfigManager.isNativeInboxPelraNixBannerEnabled
  }
}
