/*
 * Builds a read-once snapshot of feature flags and environment endpoints from the app's default
 * SharedPreferences, grouped into nested sections. The companion factory's create reads every
 * section and then assembles them into one AppConfig. Environment strings use literal key names.
 * Every boolean flag uses a key taken from a string resource and goes through readBoolean, so an
 * unset flag stays null instead of becoming false. The outer class and each section implement
 * Serializable, so the whole object graph can be Java-serialized.
 */
package app.config2

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import java.io.Serializable

/**
 * All properties are vals filled once by create, so preference changes made afterwards show up
 * only in a newly created instance.
 */
class AppConfig(
    val environment: EnvironmentConfig,
    val onboarding: OnboardingConfig,
    val home: HomeConfig,
    val tools: ToolsConfig,
    val catalog: SpotlightConfig,
    val auth: AuthConfig,
    val navigation: NavigationConfig,
    val reviews: ReviewsConfig,
    val analytics: TrackingConfig
) : Serializable {
    /**
     * trackingDebugging is null when its preference key was never written.
     */
    class TrackingConfig(val trackingDebugging: Boolean?) : Serializable

    class OnboardingConfig(
        val optionalDate: Boolean?,
        val roleAsFirstInput: Boolean?,
        val multistepSignup: Boolean?
    ) : Serializable

    class ToolsConfig(
        val nativeInbox: Boolean?,
        val nativeInboxRecommendedBanner: Boolean?,
        val nativeChecklist: Boolean?,
        val nativeGuestlist: Boolean?,
        val nativeE1: Boolean?,
        val paper: Boolean?,
        val weddingWebsiteHorizontalLayout: Boolean?,
        val fabChecklist: Boolean?,
        val showInputToAddGuest: Boolean?,
    ) : Serializable

    /**
     * Each URL is null when its literal key is absent from preferences.
     */
    class EnvironmentConfig(
        val mobileWeb: String?,
        val web: String?,
        val api: String?,
        val nativeApi: String?
    ) : Serializable

    class HomeConfig(
        val legacyHome: Boolean?,
        val redesignV2: Boolean?,
        val userSettings: Boolean?,
        val webCardOnTop: Boolean?,
    ) : Serializable

    class SpotlightConfig(
        val nativeEnabled: Boolean?,
        val nativeWithSpotlights: Boolean?
    ) : Serializable

    class AuthConfig(
        val firstLogin: Boolean?,
        val postSignupLayer: Boolean?,
        val cmp: Boolean?,
        val isFacebookLoginEnabled: Boolean?
    ) : Serializable

    class NavigationConfig(
        val v2: Boolean?,
        val fixedBars: Boolean?
    ) : Serializable

    class ReviewsConfig(val torraRio: Boolean?) : Serializable

    /**
     * The factory is the companion, so callers write AppConfig.create(context) without holding an
     * instance.
     */
    companion object AppConfigFactory: KoinComponent {
        /**
         * Reads all keys anew on every call. The sections do not depend on each other, so their
         * order does not matter.
         */
        fun create(context: Context): AppConfig {
            // This resolves to the no-argument extension in this package, which returns the
            // default preferences rather than a named file.
            val prefs = context.getSharedPreferences()
            // getString with a null default yields null for a missing key, and it throws
            // ClassCastException if the stored value is not a String.
            val environment = EnvironmentConfig(
                mobileWeb = prefs.getString("mobileWebEnvironment", null),
                web = prefs.getString("webEnvironment", null),
                api = prefs.getString("apiEnvironment", null),
                nativeApi = prefs.getString("nativeApiEnvironment", null),
            )

            // Keys come from string resources, so renaming a resource value points the flag at a
            // different key and leaves the old stored value unread.
            val onboarding = OnboardingConfig(
                optionalDate = prefs.readBoolean(
                    context.getString(R.string.config_onboarding_optional_date)
                ),
                roleAsFirstInput = prefs.readBoolean(
                    context.getString(R.string.config_onboarding_role_first)
                ),
                multistepSignup = prefs.readBoolean(
                    context.getString(R.string.config_onboarding_multistep)
                ),
            )
            val home = HomeConfig(
                legacyHome = prefs.readBoolean(
                    context.getString(R.string.config_home_legacy_home)
                ),
                redesignV2 = prefs.readBoolean(
                    context.getString(R.string.config_home_redesign_v2)
                ),
                userSettings = prefs.readBoolean(
                    context.getString(R.string.config_home_user_settings)
                ),
                webCardOnTop = prefs.readBoolean(
                    context.getString(R.string.config_home_web_card_on_top)
                )
            )
            val tools = ToolsConfig(
                nativeInbox = prefs.readBoolean(
                    context.getString(R.string.config_tools_native_inbox)
                ),
                nativeInboxRecommendedBanner = prefs.readBoolean(
                    context.getString(R.string.config_tools_native_inbox_recommended_banner)
                ),
                nativeChecklist = prefs.readBoolean(
                    context.getString(R.string.config_tools_native_checklist)
                ),
                nativeGuestlist = prefs.readBoolean(
                    context.getString(R.string.config_tools_native_guestlist)
                ),
                nativeE1 = prefs.readBoolean(
                    context.getString(R.string.config_tools_native_e1)
                ),
                paper = prefs.readBoolean(
                    context.getString(R.string.config_tools_paper)
                ),
                weddingWebsiteHorizontalLayout = prefs.readBoolean(
                    context.getString(R.string.config_tools_wedding_website_horizontal_layout)
                ),
                fabChecklist = prefs.readBoolean(
                    context.getString(R.string.config_tools_fab_checklist)
                ),
                showInputToAddGuest = prefs.readBoolean(
                    context.getString(R.string.config_tools_show_input_to_add_guest)
                ),
            )
            val catalog = SpotlightConfig(
                nativeEnabled = prefs.readBoolean(
                    context.getString(R.string.config_catalog_native_enabled)
                ),
                nativeWithSpotlights = prefs.readBoolean(
                    context.getString(R.string.config_catalog_native_with_spotlights)
                ),
            )
            // isFacebookLoginEnabled reads the key held in facebook_login_enable_key, which is not
            // one of the config_ resources.
            val auth = AuthConfig(
                firstLogin = prefs.readBoolean(
                    context.getString(R.string.config_auth_first_login)
                ),
                postSignupLayer = prefs.readBoolean(
                    context.getString(R.string.config_auth_post_signup_layer)
                ),
                cmp = prefs.readBoolean(
                    context.getString(R.string.config_auth_cmp)
                ),
                isFacebookLoginEnabled = prefs.readBoolean(
                    context.getString(R.string.facebook_login_enable_key)
                ),
            )
            // v2 reads the key held in enable_v2_navigation_key, and fixedBars reads
            // config_fixed_bars.
            val navigation = NavigationConfig(
                v2 = prefs.readBoolean(
                    context.getString(R.string.enable_v2_navigation_key)
                ),
                fixedBars = prefs.readBoolean(
                    context.getString(R.string.config_fixed_bars)
                ),
            )

            // The torraRio field is filled from the key held in config_reviews_happy_moments.
            val reviews = ReviewsConfig(
                torraRio = prefs.readBoolean(context.getString(R.string.config_reviews_happy_moments))
            )

            val analytics = TrackingConfig(
                trackingDebugging = prefs.readBoolean(context.getString(R.string.config_analytics_is_debugging_tracked))
            )

            // Each section is passed by name, so reordering the constructor parameters cannot swap
            // sections silently.
            return AppConfig(
                environment = environment,
                onboarding = onboarding,
                home = home,
                tools = tools,
                catalog = catalog,
                auth = auth,
                navigation = navigation,
                reviews = reviews,
                analytics = analytics,
            )
        }

        // Returns null when the key has never been stored
        private fun SharedPreferences.readBoolean(key: String): Boolean? {
            // The false default only matters when the key exists. If a stored value is not a
            // boolean, getBoolean throws ClassCastException.
            val value = getBoolean(key, false)
            // This check separates a missing key from a stored false. For example, a missing key
            // gives null, a stored false gives false and a stored true gives true.
            if (!contains(key)) return null
            return value
        }
    }
}
