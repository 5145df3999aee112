package app.settings.flags

import io.reactivex.Completable as b_2

/**
 * Read-only flags, strings and limits; implementations decide how the values are produced.
 */
interface RemoteConfig {
    val isAnalyticsEnabled: Boolean
    val isAdsEnabled: Boolean
    val isCrashReportingEnabled: Boolean
    val isPushEnabled: Boolean
    val isDarkModeEnabled: Boolean
    val isNewOnboardingEnabled: Boolean
    val isOfflineModeEnabled: Boolean
    val isChatEnabled: Boolean
    val isSearchEnabled: Boolean
    val isDebugLogging: Boolean
    val isMaintenanceMode: Boolean
    val isForceUpdate: Boolean
    val isLocaleFallback: Boolean
    val isTrackingEnabled: Boolean
    val isCacheEnabled: Boolean
    val isBetaUser: Boolean
    val isPersonalizedAds: Boolean
    val isRatingPromptEnabled: Boolean
    val isShareEnabled: Boolean
    val isLoggedIn: Boolean
    val isBudgetEnabled: Boolean
    val isTasksEnabled: Boolean
    val isSplashEnabled: Boolean
    val isGalleryEnabled: Boolean
    val isWidgetEnabled: Boolean
    val isExperimentEnabled: Boolean
    val isCheckoutEnabled: Boolean
    val isGuestListEnabled: Boolean

    val apiBaseUrl: String
    val apiKey: String
    val defaultLocale: String
    val storeUrl: String
    val supportEmail: String
    val privacyUrl: String
    val termsUrl: String
    val sessionToken: String

    val maxItems: Int
    val retryLimit: Int
    val timeoutSeconds: Int
    val versionCode: Int

    /**
     * Receives the default values and whether Play Services is available, then returns the
     * assembled b_2.
     */
    fun buildConfig(
        defaultMap: Map<String, Any>,
        isGooglePlayServicesAvailable: Boolean,
    ): b_2
}
