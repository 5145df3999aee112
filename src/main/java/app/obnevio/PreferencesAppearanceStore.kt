/*
 * Stores per-type delays and interaction times through a preferences provider, keying each value
 * as a prefix plus the alert type. Click and close times are stored in seconds and are also kept
 * in in-memory maps. Only the zero-or-negative delay case reads those maps, so that case starts
 * over when a new store instance is created.
 */
package app.obnevio

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.concurrent.TimeUnit
import kotlin.math.max

class PreferencesAppearanceStore(
    private val preferencesProvider: PreferencesProvider,
    private val appearanceDelayPrefixKey: String,
    private val appearanceClickedPrefixKey: String,
    private val appearanceCloseClickedPrefixKey: String
) : AppearanceStore {

    private val clickedTimes = mutableMapOf<String, Long>()
    private val closeClickedTimes = mutableMapOf<String, Long>()

    override fun saveDelay(type: String, appearanceDelay: Long?) {
        // A null delay stores nothing, so any earlier value for the type stays in effect.
        appearanceDelay?.let { preferencesProvider.putLong(key = appearanceDelayPrefixKey + type, value = it) }
    }

    override fun markClicked(type: String) {
        // Times are whole seconds, so the delay compared against them in canShow is counted in
        // seconds too.
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(key = appearanceClickedPrefixKey + type, value = now)
        clickedTimes[type] = now
    }

    override fun markCloseClicked(type: String) {
        val now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        preferencesProvider.putLong(key = appearanceCloseClickedPrefixKey + type, value = now)
        closeClickedTimes[type] = now
    }

    override fun canShow(type: String): Boolean {
        val delayKey = appearanceDelayPrefixKey + type
        // Without a stored delay the alert may always be shown
        if (!preferencesProvider.contains(key = delayKey)) {
            return true
        }
        val delay = preferencesProvider.getLong(key = delayKey)
        // A delay of zero or less means the alert shows until the first click or close recorded by
        // this instance.
        if (delay <= 0) {
            return !clickedTimes.containsKey(type) && !closeClickedTimes.containsKey(type)
        }
        // With a delay of 3600, a last interaction at 7000 and now at 10000, the cutoff is 6400,
        // so the alert stays hidden until now passes 10600.
        val elapsed = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - delay
        val lastInteraction = getLastInteractionTime(type)
        return elapsed > lastInteraction
    }

    fun getLastInteractionTime(type: String): Long {
        val clickedKey = appearanceClickedPrefixKey + type
        val closeClickKey = appearanceCloseClickedPrefixKey + type
        // A missing key counts as 0, so with no interactions any cutoff above 0 allows showing.
        val clickTime = if (preferencesProvider.contains(key = clickedKey)) preferencesProvider.getLong(key = clickedKey) else 0L
        val closeClickTime = if (preferencesProvider.contains(key = closeClickKey)) preferencesProvider.getLong(key = closeClickKey) else 0L
        return max(clickTime, closeClickTime)
    }
}
