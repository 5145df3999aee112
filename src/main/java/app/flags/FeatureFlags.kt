/*
 * Declares the feature-flag contract the app reads. Members without bodies must be supplied by an
 * implementation such as FeatureFlagManager, and members with bodies return fixed answers unless
 * overridden. The *Default methods near the end supply most of the values FeatureFlagManager
 * places in its flagValues map for buildConfig. isRemoteOverrideAllowed decides, through
 * FeatureFlagManager's resolveFeature and isSignupLayerDisabled, whether debug options can take
 * effect.
 */
package app.flags

import app.settings.flags.RemoteConfig
import io.reactivex.Completable

private const val DEFAULT_VALUE = ""

private const val COUPLE_FLOW_STEPS_DEFAULT = "coupleAndLocation,weddingDate,budgetAndGuest,emailAndPassword"

interface FeatureFlags {

    /**
     * Exposed on the interface so callers can reach the underlying RemoteConfig;
     * FeatureFlagManager fills it from its constructor.
     */
    val remoteConfigManager: RemoteConfig

    fun isWebViewFallbackEnabled(): Boolean

    /** The sign-up form's options: a fixed country, one role list, a promo code, the newsletter and legal checks. */
    fun isCountrySelectionHidden(): Boolean = false
    fun isSingleRoleEnabled(): Boolean = false
    fun isPromoCodeEnabled(): Boolean = false
    fun isNewsletterEnabled(): Boolean = false
    fun isLegalCheckHidden(): Boolean = false

    fun isLoginFlowEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isSearchEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isSkipOnTopEnabled(): Boolean

    fun isOnboardingSkipEnabled(): Boolean = false

    fun isDebugOnlyFeatureEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isPaperEnabled(): Boolean

    val upgradeRecommendationCount: Int
    val upgradeIconUrl: String
    val upgradeTitle: String
    val upgradeMessage: String
    val upgradeActionTitle: String
    val environmentName: String
    val webBaseUrl: String

    val nativeFeatureFlagsMap: Map<String, Int>

    val upgradeMinVersionCode: Int

    fun isConsentFlowEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isMatchFlowEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isWeddingFlowEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isAddGuestTextfieldEnabled(): Boolean

    fun isReviewPromptEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isReviewPromptEnabledByDefault(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isTorraRioEnabled(): Boolean

    fun isNativeHomescreenEnabled(): Boolean

    fun isNativeVendorCatalogEnabled(): Boolean

    fun isNativeVendorBasicCatalogEnabled(): Boolean

    // Both flags are always evaluated, basic catalog first
    fun isNativeVendorCatalogAvailable(): Boolean =
        isNativeVendorBasicCatalogEnabled() or isNativeVendorCatalogEnabled()

    fun isAccountLinked(): Boolean = false

    fun getPlayServicesConfig(isGooglePlayServicesAvailable: Boolean): Completable

    /**
     * This default is separate from remote config's isCmpEnabled. FeatureFlagManager does not
     * override it, so through that class it stays true, while isNativeTrackingEnabled resolves
     * against the remote member instead.
     */
    fun isCmpEnabled(): Boolean = true

    fun isTestFeatureEnabled(): Boolean = false

    fun isNavigationLegacy(): Boolean

    fun isChecklistNativeEnabled(): Boolean

    fun isDeepLinkEnabled(): Boolean

    val reviewPromptDays: Int
    val reviewUsesUntilShow: Int

    fun isPaperSupportEnabled(): Boolean = false

    /**
     * split builds a new list on every call and keeps the constant's order. The default yields
     * four steps: coupleAndLocation, weddingDate, budgetAndGuest, emailAndPassword. A step name
     * containing a comma would be split in two.
     */
    fun getCoupleFlowSteps(): List<String> = COUPLE_FLOW_STEPS_DEFAULT.split(",")

    fun isNavigationV2Enabled(): Boolean = false

    fun isBudgetFlowEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isNativeAuthEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isNewTaskSummaryEnabled(): Boolean

    fun isSkipUnlockEnabled(): Boolean

    fun isFabChecklistEnabled(): Boolean

    fun isRoleSelectionEnabled(): Boolean

    fun isNativeHomescreenV2Enabled(): Boolean

    fun isSignupLayerDisabled(): Boolean

    fun isDeepLinkDeferred(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isOptionalDateOnboardingEnabled(): Boolean

    fun isNativeProfileEnabled(): Boolean

    fun isNativeTrackingEnabled(): Boolean

    fun isSettingsSyncEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isDateFeatureEnabled(): Boolean

    fun isNativeInboxConversationEnabled(): Boolean

    fun isNativeGuestlistEnabled(): Boolean

    fun isCovidBannerEnabled(): Boolean = false

    fun isPerfSurveyServiceEnabled(): Boolean = false

    fun isCallTrackingEnabled(): Boolean = false

    /**
     * The three tab flags, primary, secondary and tertiary, all default to true unless an
     * implementation overrides them.
     */
    fun isPrimaryTabEnabled(): Boolean = true

    fun isSecondaryTabEnabled(): Boolean = true

    fun isTertiaryTabEnabled(): Boolean = true

    fun isVendorListRedesignEnabled(): Boolean = false

    fun isVendorBadgesEnabled(): Boolean = false

    fun isNewDesignEnabled(): Boolean = false

    fun isFixedNavigationBarsEnabled(): Boolean

    fun isTrackingAllowed(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isAdFree(): Boolean

    fun getPushNotificationsEnabled(): Boolean

    fun isPushEnabled(): Boolean

    fun isAnalyticsEnabledFallback(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isLegacyFallbackEnabled(): Boolean = DEFAULT_VALUE.isEmptyValue()

    fun isDebugMode(): Boolean

    val contestVendorsText: String

    val appVersionName: String

    // When true, debug option values never override remote values
    fun isRemoteOverrideAllowed(): Boolean = true

    /**
     * In FeatureFlagManager these defaults are read only once, when flagValues is built.
     * Overriding one in an implementation changes what buildConfig receives, not the live checks,
     * which read remote config.
     */
    fun isTorraRioDefault(): Boolean = true

    fun isNativeHomescreenDefault(): Boolean = false

    fun isNativeHomescreenV2Default(): Boolean = false

    /**
     * The value 3 goes into flagValues under minimum_username_length.
     */
    fun getMinimumUsernameLengthDefault(): Int = 3

    fun isChecklistNativeDefault(): Boolean = false

    fun isNativeGuestlistDefault(): Boolean = false

    fun isNativeInboxConversationDefault(): Boolean = true

    fun isInboxBannerDefault(): Boolean = true

    fun isNativeAuthDefault(): Boolean = false

    fun isNativeSettingsDefault(): Boolean = false

    fun isBasicCatalogDefault(): Boolean = false

    fun isNativeCatalogDefault(): Boolean = false

    fun isNavigationV2Default(): Boolean = false

    fun isOptionalDateDefault(): Boolean = false

    fun isRoleFieldOnTopDefault(): Boolean = false

    fun isPaperDefault(): Boolean = false

    fun isAddGuestTextfieldDefault(): Boolean = false

    fun isPostSignupLayerDefault(): Boolean = false

    fun isWebCardOnTopDefault(): Boolean = false

    fun isWebMixDefault(): Boolean = false

    fun isCmpDefault(): Boolean = true

    fun isDeferredDeepLinkDefault(): Boolean = true

    fun isFacebookLoginDefault(): Boolean = true

    fun isFixedNavigationBarsDefault(): Boolean = false

    /**
     * This and the two review defaults below go into flagValues under the review_prompt keys:
     * days-until-show 2, uses-until-show 2 and remind period 7.
     */
    fun getReviewDaysUntilShow(): Int = 2

    fun getReviewUsesUntilShowDefault(): Int = 2

    fun getReviewRemindPeriod(): Int = 7

    fun isGuestlistRSVPDefault(): Boolean = false

    fun isSignupStepsEnabled(): Boolean = false

    fun isSignupStepOneV1Enabled(): Boolean = false

    private fun String.isEmptyValue(): Boolean = equals("", ignoreCase = true)
}
