/*
 * Adapts Firebase Remote Config to the app's RemoteConfig interface. buildConfig installs the
 * defaults and the fetch settings. It then returns a Completable that, on an IO thread, fetches
 * and activates remote values when Play Services is available. Each overriding property reads its
 * key on every access rather than caching it. A read therefore reflects whatever values are active
 * at that moment, or the defaults map if no fetch has been activated yet.
 */
package featureflags

import logging.Logger
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.schedulers.Schedulers
import app.settings.flags.RemoteConfig
import java.util.concurrent.TimeUnit

internal class RemoteConfigFlags(private val remoteConfig: FirebaseRemoteConfig) : RemoteConfig {
    /**
     * 200 minutes is 12,000 seconds. Within that window after a successful fetch, fetchAndActivate
     * serves cached values instead of contacting the server.
     */
    private val cacheExpirationSeconds = TimeUnit.MINUTES.toSeconds(200)
    /**
     * A fetch that runs past 10 seconds ends as a failed task, which logFetchResult still treats
     * as completion.
     */
    private val fetchTimeoutSeconds = 10L

    override fun buildConfig(defaultMap: Map<String, Any>, isGooglePlayServicesAvailable: Boolean): Completable {
        // Both this call and the settings call only start tasks; neither is awaited before the
        // fetch below begins.
        remoteConfig.setDefaultsAsync(defaultMap)
        remoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(cacheExpirationSeconds)
                .setFetchTimeoutInSeconds(fetchTimeoutSeconds)
                .build()
        )

        // fetchAndComplete calls subscriber.onComplete() on every path, whether the fetch is skipped,
        // succeeds or fails. A failed fetch never reaches the subscriber as an error.
        return Completable.create { subscriber -> fetchAndComplete(isGooglePlayServicesAvailable, subscriber) }
            .subscribeOn(Schedulers.io())
            .onErrorComplete()
    }

    /**
     * Runs inside Completable.create. With Play Services, the emitter completes later from the
     * Firebase listener rather than before this method returns.
     */
    private fun fetchAndComplete(isGooglePlayServicesAvailable: Boolean, subscriber: CompletableEmitter) {

        // Without Play Services, no fetch is attempted, and the getters keep serving the defaults
        // or previously activated values.
        if (isGooglePlayServicesAvailable) {
            // fetchAndActivate fetches and, on success, activates in one step. The listener fires
            // for both successful and failed tasks.
            remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                logFetchResult(subscriber, task)
            }
        } else {
            subscriber.onComplete()
        }
    }

    /**
     * The task's Boolean result is never read. Success and failure differ only in the log text.
     */
    private fun logFetchResult(subscriber: CompletableEmitter, task: Task<Boolean>) {
        Logger.tag("REMOTE_CONFIG").debug("Fetch ${if (task.isSuccessful) "Succeeded" else "Failed"}")
        subscriber.onComplete()
    }

    /**
     * The getters read through FirebaseRemoteConfig.getInstance(), not through the remoteConfig instance passed to the
     * constructor.
     */
    private fun getBoolean(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    private fun getInt(key: String): Int {
        // Remote Config stores numbers as Long, and toInt keeps the low 32 bits. For example,
        // 4294967297 becomes 1.
        return FirebaseRemoteConfig.getInstance().getLong(key).toInt()
    }

    private fun getString(key: String): String {
        return FirebaseRemoteConfig.getInstance().getString(key)
    }

    /**
     * Each property below is a computed getter, so every read goes through FirebaseRemoteConfig
     * with no local copy.
     */
    override val isNativeSettingsEnabled: Boolean
        get() = getBoolean("native_settings_enabled")
    override val isNavigationV2Enabled: Boolean
        get() = getBoolean("navigation_v2_enabled")
    override val isWebMixTestEnabled: Boolean
        get() = getBoolean("web_mix_test_enabled")
    override val isNativeVendorCatalogEnabled: Boolean
        get() = getBoolean("native_vendor_catalog_enabled")
    override val isWebCardOnTop: Boolean
        get() = getBoolean("web_card_on_top")
    override val isNativeChecklistEnabled: Boolean
        get() = getBoolean("native_checklist_enabled")
    override val isNativeGuestlistEnabled: Boolean
        get() = getBoolean("native_guestlist_enabled")
    override val isOptionalDateOnboardingEnabled: Boolean
        get() = getBoolean("optional_date_onboarding")
    override val isNativeInboxConversationEnabled: Boolean
        get() = getBoolean("native_inbox_conversation_enabled")
    override val isCmpEnabled: Boolean
        get() = getBoolean("cmp_enabled")
    override val isGuestlistRsvpEnabled: Boolean
        get() = getBoolean("guestlist_rsvp_enabled")
    override val isNativeVendorBasicCatalogEnabled: Boolean
        get() = getBoolean("native_vendor_basic_catalog_enabled")
    override val isNativeHomescreenV2Enabled: Boolean
        get() = getBoolean("native_homescreen_v2")
    override val isNativeHomescreenEnabled: Boolean
        get() = getBoolean("native_homescreen_enabled")
    override val isAddGuestTextfieldEnabled: Boolean
        get() = getBoolean("add_guest_textfield_enabled")
    /**
     * Returned as the raw string. Any version comparison is left to the caller.
     */
    override val updateRecommendationAlertVersion: String
        get() = getString("update_recommendation_alert_version")
    /**
     * The key does not follow the property name; this flag is driven by
     * "happy_moments_enabled_new".
     */
    override val isTorraRioEnabled: Boolean
        get() = getBoolean("happy_moments_enabled_new")
    override val isFixedNavigationBarsEnabled: Boolean
        get() = getBoolean("fixed_navigation_bars_enabled")
    override val upgradeScreenMessage: String
        get() = getString("upgrade_screen_message")
    override val isNativeAuthEnabled: Boolean
        get() = getBoolean("native_auth_enabled")
    override val isNewTaskSummaryEnabled: Boolean
        get() = getBoolean("new_task_summary_enabled")
    override val upgradeScreenTitle: String
        get() = getString("upgrade_screen_title")
    override val isRoleFieldOnTop: Boolean
        get() = getBoolean("role_field_on_top")
    override val isFabChecklistEnabled: Boolean
        get() = getBoolean("fab_checklist_enabled")
    /**
     * Unlike the review prompt integers, this one is stored as a string and parsed on each read.
     * It must hold a decimal integer such as "6", or toInt throws NumberFormatException.
     */
    override val minimumUsernameLength: Int
        get() = getString("minimum_username_length").toInt()
    override val contestVendorsText: String
        get() = getString("contest_vendors_text")
    override val upgradeMinimumVersion: String
        get() = getString("upgrade_minimum_version")
    override val isCovid19BannerEnabled: Boolean
        get() = getBoolean("covid19_banner_enabled")
    /**
     * Read as a number via getInt, so the remote value must be numeric rather than a string.
     */
    override val reviewPromptUsesUntilShow: Int
        get() = getInt("review_prompt_uses_until_show")
    override val isDiscussionButtonSquare: Boolean
        get() = getBoolean("discussion_button_square")
    override val upgradeScreenAppstoreUrl: String
        get() = getString("upgrade_screen_appstore_url")
    override val isDeferredDeepLinkEnabled: Boolean
        get() = getBoolean("deferred_deep_link_enabled")
    override val showPostSignupLayer: Boolean
        get() = getBoolean("show_post_signup_layer")
    override val reviewPromptRemindPeriod: Int
        get() = getInt("review_prompt_remind_period")
    override val upgradeScreenIconUrl: String
        get() = getString("upgrade_screen_icon_url")
    override val isFacebookLoginEnabled: Boolean
        get() = getBoolean("facebook_login_enabled")
    override val upgradeScreenActionTitle: String
        get() = getString("upgrade_screen_action_title")
    override val reviewPromptDaysUntilShow: Int
        get() = getInt("review_prompt_days_until_show")
    override val isPaperEnabled: Boolean
        get() = getBoolean("paper_enabled")
    /**
     * The key names a recommended vendors banner, which differs from the property name.
     */
    override val isNativeInboxPelraNixBannerEnabled: Boolean
        get() = getBoolean("native_inbox_recommended_vendors_banner_enabled")
}
