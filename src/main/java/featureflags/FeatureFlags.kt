/*
 * Holds one nullable Boolean per feature switch, so each switch can be true, false or unset.
 * Callers must pass the first twenty-six; the last six default to null and may be left out.
 */
package featureflags

/**
 * This is a plain class, not a data class, so two instances with the same values are not equal and
 * there is no copy or componentN.
 */
class FeatureFlags(
    val onboardingMultistepSignup: Boolean?,
    val onboardingOptionalDate: Boolean?,
    val onboardingRoleAsFirstInput: Boolean?,
    val navigationV2: Boolean?,
    val navigationFixedBars: Boolean?,
    val homeNative: Boolean?,
    val homeNativeRedesignV2: Boolean?,
    val homeNativeUserSettings: Boolean?,
    val catalogNative: Boolean?,
    val catalogNativeWithSpotlights: Boolean?,
    val authNative: Boolean?,
    val authPostSignupLayer: Boolean?,
    val authCMP: Boolean?,
    val toolsNativeChecklist: Boolean?,
    val toolsNativeGuestlist: Boolean?,
    val toolsNativeInbox: Boolean?,
    val toolsNativeInboxRecommendedBanner: Boolean?,
    val toolsRSVP: Boolean?,
    val toolsPaper: Boolean?,
    val toolsWeddingWebsiteHorizontalLayout: Boolean?,
    val reviewsTorraRio: Boolean?,
    val trackingDebugging: Boolean?,
    val fabChecklist: Boolean?,
    val webCardOnTop: Boolean?,
    val showInputOnAddGuest: Boolean?,
    val isFacebookLoginEnabled: Boolean?,
    val navigationLegacy: Boolean? = null,
    val deepLink: Boolean? = null,
    val nativeTracking: Boolean? = null,
    val newTaskSummary: Boolean? = null,
    val dateFeature: Boolean? = null,
    val webViewFallback: Boolean? = null,
)
