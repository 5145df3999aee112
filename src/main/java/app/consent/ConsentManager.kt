package app.consent

import androidx.fragment.app.FragmentActivity
import app.consent2.ConsentCategory
import app.exception.CachedException
import kotlinx.coroutines.flow.Flow

/**
 * Access to the user's consent state and consent UI.
 */
interface ConsentManager {

    /**
     * Starts the consent SDK; throws [CachedException] when called more than once
     */
    @Throws(CachedException::class)
    fun init()

    /**
     * Retrieves the current consent for the given category
     *
     * @param optanonCategory the category to verify consent status
     * @return false if consent is denied, otherwise true
     */
    fun isConsentGiven(optanonCategory: ConsentCategory): Boolean

    /**
     * Verifies whether the banner is required for the given user
     *
     * @return true if banner is shown, otherwise false
     */
    fun isBannerRequired(): Boolean

    /**
     * Shows the preference center
     *
     * @param activity the [FragmentActivity] where the preference center will be added as fragment
     */
    fun showPreferenceCenter(activity: FragmentActivity)

    /**
     * Shows the banner
     *
     * @param activity the [FragmentActivity] where the banner will be added as fragment
     */
    fun showBanner(activity: FragmentActivity)

    /**
     * Stream of the consent script to inject into web views.
     */
    fun observeJavascript(): Flow<String>

    /**
     * Stream of the consent state for each category, keyed by category.
     */
    fun getConsents(): Flow<Map<ConsentCategory, Boolean>>
}
