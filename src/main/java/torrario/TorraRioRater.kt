/*
 * Implements RatingPrompt with two counters kept in preferences: sessions since the last prompt
 * and the number of prompts shown so far. Together they decide when the rate-app flow opens.
 */
package torrario

import android.content.Context
import com.bravatec.android.lib.android.extensions.rateApp
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import logging.Logger

internal class TorraRioRater(
    private val context: Context,
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String
): RatingPrompt {

    companion object {
        /**
         * Sessions needed before the next prompt, keyed by the number already shown: the first
         * prompt comes at once, the second after 5 sessions, and any later one after 10.
         */
        private val sessionThresholds = mapOf(0 to 0, 1 to 5)
    }

    override fun incrementSessionCount() {
        preferencesProvider.putInt(preferencesName, "torraRioSessionsSinceLastShowCount",
            preferencesProvider.getInt(preferencesName, "torraRioSessionsSinceLastShowCount", 0) + 1)
    }

    override fun showIfEligible(onShown: (() -> Unit)?) {
        val shownCount = preferencesProvider.getInt(preferencesName, "torraRioShowCount", 0)
        val sessionsSinceLastShow = preferencesProvider.getInt(preferencesName, "torraRioSessionsSinceLastShowCount", 0)
        // For example, after one prompt, 5 sessions meet the threshold of 5. Showing the prompt
        // resets the session count to 0 and raises the shown count by one.
        if (sessionsSinceLastShow >= sessionThresholds[shownCount] ?: 10) {
            preferencesProvider.putInt(preferencesName, "torraRioShowCount", shownCount + 1)
            preferencesProvider.putInt(preferencesName, "torraRioSessionsSinceLastShowCount", 0)
            context.rateApp(true)
            Logger.log("Happy moment shown")
            onShown?.invoke()
        }
    }
}
