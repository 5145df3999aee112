/*
 * Read-only access to remotely supplied settings: Boolean switches, text and version values, and
 * integer thresholds. buildConfig receives local defaults and Play Services availability and
 * returns a Completable. The properties are plain getters, and the interface states no link
 * between them and that Completable. Implementations decide how each value is resolved.
 */
package app.settings.flags

import io.reactivex.Completable

interface RemoteConfig {
    /**
     * Each Boolean reports one switch, and its mapping to a key in defaultMap is left to
     * implementations.
     */
    val isNativeSettingsEnabled: Boolean
    val isNavigationV2Enabled: Boolean
    val isWebMixTestEnabled: Boolean
    val isNativeVendorCatalogEnabled: Boolean
    val isWebCardOnTop: Boolean
    val isNativeChecklistEnabled: Boolean
    val isNativeGuestlistEnabled: Boolean
    val isOptionalDateOnboardingEnabled: Boolean
    val isNativeInboxConversationEnabled: Boolean
    val isCmpEnabled: Boolean
    val isGuestlistRsvpEnabled: Boolean
    val isNativeVendorBasicCatalogEnabled: Boolean
    val isNativeHomescreenV2Enabled: Boolean
    val isNativeHomescreenEnabled: Boolean
    val isAddGuestTextfieldEnabled: Boolean
    val isTorraRioEnabled: Boolean
    val isFixedNavigationBarsEnabled: Boolean
    val isNativeAuthEnabled: Boolean
    val isNewTaskSummaryEnabled: Boolean
    val isRoleFieldOnTop: Boolean
    val isFabChecklistEnabled: Boolean
    val isCovid19BannerEnabled: Boolean
    val isDiscussionButtonSquare: Boolean
    val isDeferredDeepLinkEnabled: Boolean
    val showPostSignupLayer: Boolean
    val isFacebookLoginEnabled: Boolean
    val isPaperEnabled: Boolean
    val isNativeInboxPelraNixBannerEnabled: Boolean

    /**
     * Strings for update recommendation and the upgrade screen, including version values and URLs,
     * are returned as raw text.
     */
    val updateRecommendationAlertVersion: String
    val upgradeScreenMessage: String
    val upgradeScreenTitle: String
    val contestVendorsText: String
    val upgradeMinimumVersion: String
    val upgradeScreenAppstoreUrl: String
    val upgradeScreenIconUrl: String
    val upgradeScreenActionTitle: String

    /**
     * Integer thresholds for username length and review prompt timing, exposed without range
     * checks.
     */
    val minimumUsernameLength: Int
    val reviewPromptUsesUntilShow: Int
    val reviewPromptRemindPeriod: Int
    val reviewPromptDaysUntilShow: Int

    /**
     * Receives the default values and whether Play Services is available, then returns the
     * assembled Completable.
     */
    fun buildConfig(
        defaultMap: Map<String, Any>,
        isGooglePlayServicesAvailable: Boolean,
    ): Completable
}
