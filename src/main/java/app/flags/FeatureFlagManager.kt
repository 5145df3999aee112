/*
 * Answers the app's feature-flag questions by combining remote config values, optional debug
 * options and, for two experiments, a Flipper channel check keyed by an experiment id. Most
 * Boolean checks pass a debug value and a remote value to resolveFeature, which picks one of them.
 * The string and number properties read remote config directly on every access. At construction,
 * flagValues collects a key-to-value map, and getPlayServicesConfig hands that map to the remote
 * config's buildConfig. nativeFeatureFlagsMap re-evaluates a chosen set of flags into an ordered
 * key-to-Int map each time it is read.
 */
package app.flags

import featureflags.FeatureFlags as DebugOptions
import flipper.service.FlipperServiceApi
import logging.Logger
import app.settings.flags.FeatureToggle
import app.settings.flags.RemoteConfig
import com.bravatec.android.lib.base.extensions.toInt
import kotlinx.coroutines.runBlocking
import io.reactivex.Completable
import net.wellavik.planner.cpp.FlipperKaluesProvider

/**
 * webViewValuesProvider is a Kotlin Lazy, so its FeatureToggle is created on the first read of
 * .value in isWebViewFallbackEnabled and reused afterwards. The class is final and overrides
 * neither isRemoteOverrideAllowed nor any *Default method, so those answers come from the
 * FeatureFlags bodies.
 */
internal class FeatureFlagManager(
    override val remoteConfigManager: RemoteConfig,
    private val debugOptions: DebugOptions,
    private val webViewValuesProvider: Lazy<FeatureToggle>,
    private val flipperManager: FlipperServiceApi,
    private val flipperKaluesProvider: FlipperKaluesProvider,
) : FeatureFlags {


    /**
     * These getters call remoteConfigManager on every access and nothing is cached in this class.
     * Each one returns exactly the RemoteConfig member named in its body, so trace a value by that
     * member rather than by the property name.
     */
    override val appVersionName: String
        get() = remoteConfigManager.updateRecommendationAlertVersion

    override val environmentName: String
        get() = remoteConfigManager.upgradeScreenTitle

    override val webBaseUrl: String
        get() = remoteConfigManager.upgradeScreenMessage

    override val upgradeRecommendationCount: Int
        get() = remoteConfigManager.minimumUsernameLength

    override val upgradeMinVersionCode: Int
        get() = remoteConfigManager.reviewPromptRemindPeriod

    override val reviewPromptDays: Int
        get() = remoteConfigManager.reviewPromptDaysUntilShow

    override val reviewUsesUntilShow: Int
        get() = remoteConfigManager.reviewPromptUsesUntilShow

    override val upgradeIconUrl: String
        get() = remoteConfigManager.upgradeMinimumVersion

    override val upgradeTitle: String
        get() = remoteConfigManager.upgradeScreenAppstoreUrl

    override val upgradeMessage: String
        get() = remoteConfigManager.contestVendorsText

    override val upgradeActionTitle: String
        get() = remoteConfigManager.upgradeScreenActionTitle

    override val contestVendorsText: String
        get() = remoteConfigManager.upgradeScreenIconUrl

    /**
     * Passes flagValues, which was built once at construction, and the Play Services availability
     * flag to remoteConfigManager.buildConfig. It returns that Completable unchanged, so what it
     * does when subscribed is decided by buildConfig.
     */
    override fun getPlayServicesConfig(isGooglePlayServicesAvailable: Boolean): Completable =
        remoteConfigManager.buildConfig(flagValues, isGooglePlayServicesAvailable)

    /**
     * Reads the same remote member as isDeepLinkEnabled but returns it directly, with no
     * debug-option resolution.
     */
    override fun isPushEnabled(): Boolean = remoteConfigManager.isDeferredDeepLinkEnabled

    override fun isCovidBannerEnabled(): Boolean = remoteConfigManager.isCovid19BannerEnabled

    /**
     * Both arguments to resolveFeature are evaluated before the call. The remote value is
     * therefore read on every call, even when the debug value ends up being chosen.
     */
    override fun isNativeHomescreenEnabled(): Boolean = resolveFeature(debugOptions.homeNative, remoteConfigManager.isNativeHomescreenEnabled)

    override fun isNativeVendorCatalogEnabled(): Boolean =
            resolveFeature(debugOptions.catalogNativeWithSpotlights, remoteConfigManager.isNativeVendorCatalogEnabled)

    override fun isNativeVendorBasicCatalogEnabled(): Boolean =
        resolveFeature(debugOptions.catalogNative, remoteConfigManager.isNativeVendorBasicCatalogEnabled)

    /**
     * The remote side is inverted. With isNavigationV2Enabled true the remote answer is false (not
     * legacy), and with false it is true. A non-null navigationLegacy debug value is taken as is,
     * without inversion, when resolveFeature picks it.
     */
    override fun isNavigationLegacy(): Boolean =
        resolveFeature(debugOptions.navigationLegacy, !remoteConfigManager.isNavigationV2Enabled)

    override fun isDeepLinkEnabled(): Boolean =
        resolveFeature(debugOptions.deepLink, remoteConfigManager.isDeferredDeepLinkEnabled)

    /**
     * The remote source depends on whether flipperKaluesProvider supplies an experiment id, and an
     * empty id counts as absent. With an id, the Flipper channel result is inverted: an enabled
     * channel gives false and a disabled one gives true. Without an id, remote config's
     * isNativeChecklistEnabled is used.
     */
    override fun isChecklistNativeEnabled(): Boolean {
        val cloudId = flipperKaluesProvider.checkListWebVsNativeExperimentId().takeIf { it.isNotEmpty() }

        val bucketingValue = if (cloudId != null) {
            Logger.debug("FlagSystemManager: isChecklistNative from Flipper")
            // runBlocking blocks the calling thread until isFlipperChannelEnabled completes, so
            // every call to this method with an id set waits on that Flipper call.
            runBlocking {
                val isFlipperPrivateChannelEnabled = flipperManager.isFlipperChannelEnabled(cloudId)
                resolveFeature(
                    debugOptionsValue = debugOptions.toolsNativeChecklist,
                    remoteFeature = !isFlipperPrivateChannelEnabled,
                )
            }
        } else {
            Logger.debug("FlagSystemManager: isChecklistNative from RemoteConfig")
            remoteConfigManager.isNativeChecklistEnabled
        }

        // In the Flipper branch, bucketingValue already went through resolveFeature with the same
        // debug option, and resolving a second time gives the same answer. In the remote-config
        // branch, this is the only resolution. Example: isRemoteOverrideAllowed() true and the
        // channel enabled give false from the inner call and false again here.
        return resolveFeature(debugOptions.toolsNativeChecklist, bucketingValue)
    }

    /**
     * The remote side is the constant false. The result can be true only when resolveFeature picks
     * a debug onboardingMultistepSignup value of true.
     */
    override fun isSkipUnlockEnabled(): Boolean = resolveFeature(debugOptions.onboardingMultistepSignup, false)

    override fun isNativeTrackingEnabled(): Boolean =
        resolveFeature(debugOptions.nativeTracking, remoteConfigManager.isCmpEnabled)

    /**
     * Always true, whatever isPushEnabled's remote value is.
     */
    override fun getPushNotificationsEnabled(): Boolean = true

    override fun isFabChecklistEnabled(): Boolean =
        resolveFeature(debugOptions.fabChecklist, remoteConfigManager.isFabChecklistEnabled)

    override fun isNewTaskSummaryEnabled(): Boolean =
        resolveFeature(debugOptions.newTaskSummary, remoteConfigManager.isNewTaskSummaryEnabled)

    override fun isNativeHomescreenV2Enabled(): Boolean =
        resolveFeature(debugOptions.homeNativeRedesignV2, remoteConfigManager.isNativeHomescreenV2Enabled)

    // The Flipper result is requested but skip on top stays enabled either way
    override fun isSkipOnTopEnabled(): Boolean {
        // An empty experiment id takes the else branch, which skips the Flipper call entirely.
        val cloudId = flipperKaluesProvider.onboardingSkipOnTopVsBottomExperimentId().takeIf { it.isNotEmpty() }
        if (cloudId != null) {
            Logger.debug("FlagSystemManager: isSkipOnTop from Flipper")
            // also runs the blocking Flipper call only for its side effects and then returns the
            // constant; whatever isFlipperChannelEnabled returns is dropped. The two GA event
            // templates and the two keys are passed to flipperManager unchanged.
            return IS_SKIP_ON_TOP_ENABLED_DEFAULT.also {
                runBlocking {
                    flipperManager.isFlipperChannelEnabled(
                        cloudId,
                        FLIPPER_SKIP_ON_TOP_GA_EVENT,
                        ERROR_SKIP_ON_TOP_GA_EVENT,
                        FLIPPER_SKIP_ON_TOP_API_KEY,
                        FLIPPER_SKIP_ON_TOP_BUCKETING_ID_KEY,
                    )
                }
            }
        } else {
            Logger.debug("FlagSystemManager: isSkipOnTop forced to true")
            return IS_SKIP_ON_TOP_ENABLED_DEFAULT
        }
    }

    /**
     * isAdFree, like isDebugMode below, is a fixed answer that ignores both debug options and
     * remote config.
     */
    override fun isAdFree() = false

    override fun isTorraRioEnabled(): Boolean =
        resolveFeature(debugOptions.reviewsTorraRio, remoteConfigManager.isTorraRioEnabled)

    override fun isDebugMode(): Boolean = false

    override fun isDateFeatureEnabled(): Boolean =
        resolveFeature(debugOptions.dateFeature, remoteConfigManager.isOptionalDateOnboardingEnabled)

    override fun isAddGuestTextfieldEnabled(): Boolean =
        resolveFeature(debugOptions.showInputOnAddGuest, remoteConfigManager.isAddGuestTextfieldEnabled)

    override fun isPaperEnabled(): Boolean =
        resolveFeature(debugOptions.toolsPaper, remoteConfigManager.isPaperEnabled)

    override fun isNativeInboxConversationEnabled(): Boolean =
        resolveFeature(debugOptions.toolsNativeInbox, remoteConfigManager.isNativeInboxConversationEnabled)

    override fun isNativeGuestlistEnabled(): Boolean =
        resolveFeature(debugOptions.toolsNativeGuestlist, remoteConfigManager.isNativeGuestlistEnabled)

    override fun isOptionalDateOnboardingEnabled(): Boolean =
        resolveFeature(debugOptions.onboardingOptionalDate, remoteConfigManager.isOptionalDateOnboardingEnabled)

    override fun isNativeProfileEnabled(): Boolean =
        resolveFeature(debugOptions.homeNativeUserSettings, remoteConfigManager.isNativeSettingsEnabled)

    override fun isRoleSelectionEnabled(): Boolean =
        resolveFeature(debugOptions.onboardingRoleAsFirstInput, remoteConfigManager.isRoleFieldOnTop)

    /**
     * The remote side here comes from the lazily created FeatureToggle rather than from remote
     * config. The first call to this method is the one that creates it.
     */
    override fun isWebViewFallbackEnabled(): Boolean =
        resolveFeature(debugOptions.webViewFallback, webViewValuesProvider.value.isEnabled())

    /**
     * Not routed through resolveFeature. The result is true only when isRemoteOverrideAllowed() is
     * false and trackingDebugging is exactly true. A null or false debug value, or
     * isRemoteOverrideAllowed() true, gives false.
     */
    override fun isSignupLayerDisabled(): Boolean =
        !isRemoteOverrideAllowed() && debugOptions.trackingDebugging == true

    override fun isFixedNavigationBarsEnabled(): Boolean =
        resolveFeature(debugOptions.navigationFixedBars, remoteConfigManager.isFixedNavigationBarsEnabled)

    /**
     * This and isWebCardOnTopEnabled are not FeatureFlags members, so callers need the concrete
     * class. Both are also read by nativeFeatureFlagsMap.
     */
    fun isWebMixTestEnabled(): Boolean =
        resolveFeature(debugOptions.toolsWeddingWebsiteHorizontalLayout, remoteConfigManager.isWebMixTestEnabled)

    fun isWebCardOnTopEnabled(): Boolean =
        resolveFeature(debugOptions.webCardOnTop, remoteConfigManager.isWebCardOnTop)

    /**
     * Built once during construction and never rebuilt, so later changes do not reach
     * getPlayServicesConfig. Values come from the FeatureFlags *Default methods and this class's
     * constants, except the FAB entry, which captures isFabChecklistEnabled's resolved result at
     * construction. It is the only body property with an initializer. It runs after the
     * constructor values are stored, so anything it calls must not rely on a body property
     * declared later.
     */
    private val flagValues: Map<String, Any> = mapOf(
        Keys.HAPPY_MOMENTS_ENABLED_KEY to isTorraRioDefault(),
        Keys.REVIEWS_SESSION_COUNT_KEY to DEFAULT_REVIEWS_SESSION_COUNT,
        Keys.ENGAGEMENT_GROUP_KEY to DEFAULT_ENGAGEMENT_GROUP,
        Keys.COVID19_ENABLE to IS_COVID19_BANNER_ENABLED_DEFAULT,
        Keys.DISCUSSION_BUTTON_SQUARE to IS_DISCUSSION_BUTTON_SQUARED,
        Keys.POST_SIGNUP_LAYER to isPostSignupLayerDefault(),
        Keys.NATIVE_HOMESCREEN_ENABLED_KEY to isNativeHomescreenDefault(),
        Keys.NATIVE_HOMESCREEN_V2_KEY to isNativeHomescreenV2Default(),
        Keys.NATIVE_VENDOR_BASIC_CATALOG_ENABLED_KEY to isBasicCatalogDefault(),
        Keys.NATIVE_VENDOR_CATALOG_ENABLED_KEY to isNativeCatalogDefault(),
        Keys.NATIVE_CHECKLIST_ENABLED_KEY to isChecklistNativeDefault(),
        Keys.NEW_TASK_SUMMARY_ENABLED_KEY to IS_NEW_TASK_SUMMARY_ENABLED_DEFAULT,
        Keys.NATIVE_GUESTLIST_ENABLED_KEY to isNativeGuestlistDefault(),
        Keys.GUESTLIST_RSVP_ENABLED_KEY to isGuestlistRSVPDefault(),
        Keys.NATIVE_INBOX_CONVERSATION_ENABLED_KEY to isNativeInboxConversationDefault(),
        Keys.NATIVE_INBOX_RECOMMENDED_VENDORS_BANNER_ENABLED_KEY to isInboxBannerDefault(),
        Keys.OPTIONAL_DATE_ONBOARDING_KEY to isOptionalDateDefault(),
        Keys.ROLE_FIELD_ON_TOP_KEY to isRoleFieldOnTopDefault(),
        Keys.WEB_MIX_TEST_ENABLED_KEY to isWebMixDefault(),
        Keys.UPGRADE_MIN_VERSION_CODE_KEY to UPGRADE_MIN_VERSION_CODE_DEFAULT,
        Keys.UPGRADE_ICON_URL_KEY to UPGRADE_ICON_URL_DEFAULT,
        Keys.UPGRADE_TITLE_KEY to UPGRADE_TITLE_DEFAULT,
        Keys.UPGRADE_MESSAGE_KEY to UPGRADE_MESSAGE_DEFAULT,
        Keys.UPGRADE_ACTION_TITLE_KEY to UPGRADE_ACTION_TITLE_DEFAULT,
        Keys.UPGRADE_APPSTORE_URL_KEY to UPGRADE_STORE_URL_DEFAULT,
        Keys.UPDATE_RECOMMENDATION_ALERT_VERSION_KEY to DEFAULT_UPDATE_ALERT_VERSION,
        Keys.NAVIGATION_V2_ENABLED_KEY to isNavigationV2Default(),
        Keys.FIXED_NAVIGATION_BARS_ENABLED_KEY to isFixedNavigationBarsDefault(),
        Keys.NATIVE_AUTH_ENABLED_KEY to isNativeAuthDefault(),
        Keys.MINIMUM_USERNAME_LENGTH_KEY to getMinimumUsernameLengthDefault(),
        Keys.PAPER_ENABLED_KEY to isPaperDefault(),
        Keys.NATIVE_SETTINGS_ENABLED_KEY to isNativeSettingsDefault(),
        Keys.FAB_CHECKLIST_ENABLED_KEY to isFabChecklistEnabled(),
        Keys.CONTEST_VENDORS_TEXT_KEY to CONTEST_VENDORS_TEXT_DEFAULT,
        Keys.WEB_CARD_ON_TOP_KEY to isWebCardOnTopDefault(),
        Keys.ADD_GUEST_TEXTFIELD_ENABLED_KEY to isAddGuestTextfieldDefault(),
        Keys.DEFERRED_DEEP_LINK_ENABLED_KEY to isDeferredDeepLinkDefault(),
        Keys.CMP_ENABLED_KEY to isCmpDefault(),
        Keys.FACEBOOK_LOGIN_ENABLED_KEY to isFacebookLoginDefault(),
        Keys.REVIEWS_PROMPT_DAYS_UNTIL_SHOW to getReviewDaysUntilShow(),
        Keys.REVIEWS_PROMPT_REMIND_PERIOD to getReviewRemindPeriod(),
        Keys.REVIEWS_PROMPT_USES_UNTIL_SHOW to getReviewUsesUntilShowDefault()
    )

    /**
     * Constants used only inside this class: the skip-on-top Flipper arguments, the fixed
     * skip-on-top answer and the literal values placed in flagValues.
     */
    private companion object {

        // Both event templates contain two %s placeholders, labelled bucketingId and experimentId
        // in the text. This class passes them unformatted.
        const val FLIPPER_SKIP_ON_TOP_GA_EVENT = "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+flipper_error_skip_on_top', 0, 1, {bucketingId:%s,experimentId:%s});"
        const val ERROR_SKIP_ON_TOP_GA_EVENT = "ga_trackEventAll('FlipperTracking', 'a-error', 'd-mobile_app_native+bucketing_id_not_obtained_skip_on_top', 0, 1, {bucketingId:%s,experimentId:%s});"
        const val FLIPPER_SKIP_ON_TOP_API_KEY = "flipper_skip_on_top_api"
        const val FLIPPER_SKIP_ON_TOP_BUCKETING_ID_KEY = "flipper_skip_on_top_bucketing_id"

        // Returned by isSkipOnTopEnabled on both branches, so changing it changes that flag
        // whether or not an experiment id is set.
        const val IS_SKIP_ON_TOP_ENABLED_DEFAULT = true

        const val UPGRADE_MIN_VERSION_CODE_DEFAULT = "0"
        const val UPGRADE_ICON_URL_DEFAULT = ""
        const val UPGRADE_TITLE_DEFAULT = ""
        const val UPGRADE_MESSAGE_DEFAULT = ""
        const val UPGRADE_ACTION_TITLE_DEFAULT = ""
        const val UPGRADE_STORE_URL_DEFAULT = ""
        const val DEFAULT_UPDATE_ALERT_VERSION = ""

        const val IS_NEW_TASK_SUMMARY_ENABLED_DEFAULT = false

        const val IS_COVID19_BANNER_ENABLED_DEFAULT = false

        // Goes into flagValues as is: reviews_session_count maps to 7 and engagement_group to
        // DEFAULT_ENGAGEMENT_GROUP.
        const val DEFAULT_REVIEWS_SESSION_COUNT = 7
        const val DEFAULT_ENGAGEMENT_GROUP = "engagement_group_none"

        const val IS_DISCUSSION_BUTTON_SQUARED = false

        const val CONTEST_VENDORS_TEXT_DEFAULT = ""
    }

    /**
     * Key strings shared by flagValues and nativeFeatureFlagsMap. Renaming one changes the key in
     * both maps and in what buildConfig receives.
     */
    private object Keys {
        const val NATIVE_HOMESCREEN_ENABLED_KEY: String = "native_homescreen_enabled"
        const val NATIVE_HOMESCREEN_V2_KEY: String = "native_homescreen_v2"
        const val NATIVE_VENDOR_BASIC_CATALOG_ENABLED_KEY: String = "native_vendor_basic_catalog_enabled"
        const val NATIVE_VENDOR_CATALOG_ENABLED_KEY: String = "native_vendor_catalog_enabled"

        const val FAB_CHECKLIST_ENABLED_KEY = "fab_checklist_enabled"

        const val NATIVE_CHECKLIST_ENABLED_KEY: String = "native_checklist_enabled"
        const val NEW_TASK_SUMMARY_ENABLED_KEY: String = "new_task_summary_enabled"
        const val NATIVE_GUESTLIST_ENABLED_KEY: String = "native_guestlist_enabled"
        const val GUESTLIST_RSVP_ENABLED_KEY: String = "guestlist_rsvp_enabled"
        const val COVID19_ENABLE: String = "covid19_banner_enabled"

        const val NATIVE_INBOX_CONVERSATION_ENABLED_KEY = "native_inbox_conversation_enabled"
        const val NATIVE_INBOX_RECOMMENDED_VENDORS_BANNER_ENABLED_KEY = "native_inbox_recommended_vendors_banner_enabled"

        const val DISCUSSION_BUTTON_SQUARE = "discussion_button_square"
        const val POST_SIGNUP_LAYER: String = "show_post_signup_layer"

        /**
         * The entries under this key come from isTorraRioDefault in flagValues and from
         * isTorraRioEnabled in nativeFeatureFlagsMap.
         */
        const val HAPPY_MOMENTS_ENABLED_KEY = "happy_moments_enabled_new"

        const val REVIEWS_SESSION_COUNT_KEY = "reviews_session_count"
        const val ENGAGEMENT_GROUP_KEY = "engagement_group"

        const val ADD_GUEST_TEXTFIELD_ENABLED_KEY = "add_guest_textfield_enabled"

        /**
         * The upgrade and update-alert keys appear only in flagValues, never in
         * nativeFeatureFlagsMap.
         */
        const val UPGRADE_MIN_VERSION_CODE_KEY = "upgrade_minimum_version"
        const val UPGRADE_ICON_URL_KEY = "upgrade_screen_icon_url"
        const val UPGRADE_TITLE_KEY = "upgrade_screen_title"
        const val UPGRADE_MESSAGE_KEY = "upgrade_screen_message"
        const val UPGRADE_ACTION_TITLE_KEY = "upgrade_screen_action_title"
        const val UPGRADE_APPSTORE_URL_KEY = "upgrade_screen_appstore_url"
        const val UPDATE_RECOMMENDATION_ALERT_VERSION_KEY = "update_recommendation_alert_version"

        const val WEB_MIX_TEST_ENABLED_KEY = "web_mix_test_enabled"

        const val ROLE_FIELD_ON_TOP_KEY = "role_field_on_top"
        const val WEB_CARD_ON_TOP_KEY = "web_card_on_top"

        const val OPTIONAL_DATE_ONBOARDING_KEY = "optional_date_onboarding"

        const val NATIVE_SETTINGS_ENABLED_KEY = "native_settings_enabled"

        const val NATIVE_AUTH_ENABLED_KEY = "native_auth_enabled"

        const val MINIMUM_USERNAME_LENGTH_KEY = "minimum_username_length"

        const val NAVIGATION_V2_ENABLED_KEY = "navigation_v2_enabled"
        const val FIXED_NAVIGATION_BARS_ENABLED_KEY = "fixed_navigation_bars_enabled"

        const val PAPER_ENABLED_KEY = "paper_enabled"

        const val DEFERRED_DEEP_LINK_ENABLED_KEY = "deferred_deep_link_enabled"

        const val CMP_ENABLED_KEY = "cmp_enabled"

        const val FACEBOOK_LOGIN_ENABLED_KEY = "facebook_login_enabled"

        const val CONTEST_VENDORS_TEXT_KEY = "contest_vendors_text"

        const val REVIEWS_PROMPT_DAYS_UNTIL_SHOW = "review_prompt_days_until_show"
        const val REVIEWS_PROMPT_REMIND_PERIOD = "review_prompt_remind_period"
        const val REVIEWS_PROMPT_USES_UNTIL_SHOW = "review_prompt_uses_until_show"

    }

    /**
     * Rebuilt on every read, which re-runs each listed check and its remote-config reads.
     * linkedMapOf keeps insertion order: the four seeded entries, then the checklist entry if
     * added, then the seven put calls. Each Boolean is converted with the toInt extension from the
     * imported base library.
     */
    override val nativeFeatureFlagsMap: Map<String, Int>
        get() = linkedMapOf(
            Keys.NATIVE_INBOX_CONVERSATION_ENABLED_KEY to isNativeInboxConversationEnabled().toInt,
            Keys.NATIVE_VENDOR_CATALOG_ENABLED_KEY to isNativeVendorCatalogEnabled().toInt,
            Keys.NATIVE_HOMESCREEN_ENABLED_KEY to isNativeHomescreenEnabled().toInt,
            Keys.NATIVE_GUESTLIST_ENABLED_KEY to isNativeGuestlistEnabled().toInt
        ).apply {
            // The checklist entry is added only when no experiment id is set, so reading this map
            // never triggers the blocking Flipper call. When an id is set, the key is absent from
            // the map rather than holding a value.
            if (flipperKaluesProvider.checkListWebVsNativeExperimentId().isEmpty()) {
                put(Keys.NATIVE_CHECKLIST_ENABLED_KEY, isChecklistNativeEnabled().toInt)
            }
            put(Keys.OPTIONAL_DATE_ONBOARDING_KEY, isOptionalDateOnboardingEnabled().toInt)
            put(Keys.WEB_MIX_TEST_ENABLED_KEY, isWebMixTestEnabled().toInt)
            put(Keys.HAPPY_MOMENTS_ENABLED_KEY, isTorraRioEnabled().toInt)
            put(Keys.NATIVE_HOMESCREEN_V2_KEY, isNativeHomescreenV2Enabled().toInt)
            put(Keys.PAPER_ENABLED_KEY, isPaperEnabled().toInt)
            put(Keys.WEB_CARD_ON_TOP_KEY, isWebCardOnTopEnabled().toInt)
            put(Keys.ADD_GUEST_TEXTFIELD_ENABLED_KEY, isAddGuestTextfieldEnabled().toInt)
        }

    // A debug option value is used only when remote override is not enforced
    private fun resolveFeature(
        debugOptionsValue: Boolean?,
        remoteFeature: Boolean,
    ): Boolean {
        // Examples: isRemoteOverrideAllowed() false, debug true and remote false give true. Debug
        // null gives the remote value. isRemoteOverrideAllowed() true gives the remote value
        // whatever the debug value is.
        val isOverridable = !isRemoteOverrideAllowed()
        return if (isOverridable && debugOptionsValue != null) {
            debugOptionsValue
        } else {
            remoteFeature
        }
    }
}
