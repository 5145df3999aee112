/*
 * Decides whether to show an app review prompt, keeping counters, dates and flags in one named
 * preferences file through PreferencesProvider. shouldShowReview combines those stored values with
 * elapsed-time thresholds in days and a minimum session count, all taken from injected Lazy
 * values. Callers record events with the mark, set and increment methods, and resetCounters clears
 * the per-version state. The only in-memory state is sessionMarked. markSessionStarted sets it,
 * and incrementAppSessions or clearNumAppSessions clears it.
 */
package reviewprompt

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.concurrent.TimeUnit
import timber.log.Timber

internal class PreferencesReviewPromptState(
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String,
    private val lazyIsEnabled: Lazy<Boolean>,
    private val numSessionsKey: String,
    private val lastAppVersionKey: String,
    private val installOrUpdateDateKey: String,
    private val dontReviewKey: String,

    private val internalReviewSentKey: String,
    private val remindMeLaterKey: String,
    private val reviewDoneKey: String,

    // Lock show for current version
    private val avoidShowOnCurrentVersionKey: String,
    private val userHasInteractedWithReviewsOnCurrentVersionKey: String,

    private val lazyReviewsInstallDateThreshold: Lazy<Int>,
    private val lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    private val lazyReviewsMinAppSessions: Lazy<Int>

) : ReviewPromptState {

    /**
     * Each setting is read on first use and then cached for the life of this object, so later
     * changes to the source values are not seen.
     */
    private val enabled = lazy { lazyIsEnabled.value }
    /**
     * Converts days to milliseconds; for example, 3 days gives 259,200,000 ms.
     */
    private val installDateThresholdMillis = lazy {
        TimeUnit.DAYS.toMillis(
            lazyReviewsInstallDateThreshold.value.toLong())
    }
    private val remindMeLaterThresholdMillis = lazy {
        TimeUnit.DAYS.toMillis(lazyReviewsRemindMeLaterThreshold.value.toLong())
    }
    private val minAppSessions = lazy { lazyReviewsMinAppSessions.value }
    private var sessionMarked = false


    fun isEnabled(): Boolean {
        return enabled.value
    }

    fun getInstallOrUpdateDate(): Long {
        // Returns 0 when nothing is stored, so the elapsed time equals the whole epoch time and
        // the install/update threshold counts as reached.
        return preferencesProvider.getLong(preferencesName, installOrUpdateDateKey, 0)
    }

    override fun setInstallOrUpdateDate(date: Long) {
        preferencesProvider.putLong(preferencesName, installOrUpdateDateKey, date)
    }

    fun getAppVersion(): String {
        // orEmpty turns a missing value into an empty string, which isFirstVersionInstall reads as
        // no version stored.
        return preferencesProvider.getString(preferencesName, lastAppVersionKey, "").orEmpty()
    }

    override fun setAppVersion(appVersion: String) {
        preferencesProvider.putString(preferencesName, lastAppVersionKey, appVersion)
    }

    override fun shouldShowReview(): Boolean {
        // The disable switch, the avoid-on-this-version flag and the internal-review flag each
        // block the prompt outright, checked in that order. A stored remind-me-later date then
        // applies only its own delay, ignoring session count and sessionMarked. Otherwise all
        // three install/update conditions must hold. Example: threshold 3 days, minimum 5
        // sessions, install 4 days ago, 5 sessions, session unmarked gives true. The review-done
        // and don't-review flags are not read here.
        return if (!isEnabled() || hasToAvoidShowOnCurrentVersion() || isInternalReviewSent()) {
            false
        } else if (hasChosenRemindMeLater()) {
            hasAchievedThresholdFromRemindMeLater()
        } else {
            hasAchievedThresholdFromNewInstallOrUpdate() && hasReachedMinAppSessions() && !sessionMarked
        }
    }

    override fun markInternalReviewSent() {
        preferencesProvider.putBoolean(preferencesName, internalReviewSentKey, true)
    }

    override fun markReviewDone() {
        preferencesProvider.putBoolean(preferencesName, reviewDoneKey, true)
    }

    override fun resetCounters() {
        // The install date and session count are cleared only after the user interacted with the
        // prompt on this version; otherwise they keep counting toward the thresholds.
        if (hasUserInteractedWithReviews()) {
            Timber.tag("Reviews").d("Reset install/update date & num app sessions")
            clearInstallOrUpdateDate()
            clearNumAppSessions()
        } else {
            Timber.tag("Reviews").d("Don't reset install/update date & num app sessions")
        }

        // Always
        clearUserInteracted()
        clearRemindMeLater()
        clearAvoidShowOnCurrentVersion()
        clearInternalReviewSent()
    }

    override fun setRemindMeLaterDate(date: Long) {
        preferencesProvider.putLong(preferencesName, remindMeLaterKey, date)
    }

    override fun markUserInteracted() {
        preferencesProvider.putBoolean(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey, true)
    }

    /**
     * currentVersion is not used; the result is true only while no version is stored.
     */
    override fun isFirstVersionInstall(currentVersion: String): Boolean {
        return getAppVersion().isEmpty()
    }

    override fun isVersionUpdated(currentVersion: String): Boolean {
        // Example: stored 1.2 and current 1.3 give true, while nothing stored gives false, so a
        // first install never also counts as an update.
        return getAppVersion().isNotEmpty() && currentVersion != getAppVersion()
    }

    override fun markAvoidShowOnCurrentVersion() {
        preferencesProvider.putBoolean(preferencesName, avoidShowOnCurrentVersionKey, true)
    }

    override fun markSessionStarted() {
        // Held only in memory, so it starts false again with each new instance.
        sessionMarked = true
    }

    override fun isDontReviewSelected(): Boolean {
        return preferencesProvider.getBoolean(preferencesName, dontReviewKey, false)
            .also { Timber.tag("Reviews").d("#2: isDontReviewSelected? $it") }
    }

    fun isInternalReviewSent(): Boolean {
        return preferencesProvider.getBoolean(preferencesName, internalReviewSentKey, false)
            .also { Timber.tag("Reviews").d("#2: isInternalReviewSent? $it") }
    }

    override fun incrementAppSessions() {
        // While disabled, the count is left as it is and sessionMarked is not reset.
        if (!isEnabled()) return

        val numSessions = getNumAppSessions()
        Timber.tag("Reviews").d("Increase num app sessions. Current sessions: $numSessions")
        preferencesProvider.putInt(preferencesName, numSessionsKey, numSessions + 1)
        // Re-reads the value just written in order to log it.
        getNumAppSessions().also {
            Timber.tag("Reviews").d("Increase num app sessions. New sessions: $it")
        }
        // Reset to mark when a new session starts
        sessionMarked = false
    }

    fun getNumAppSessions(): Int {
        return preferencesProvider.getInt(preferencesName, numSessionsKey, 0).also {
            Timber.tag("Reviews").d("App sessions: $it")
        }
    }

    fun hasChosenRemindMeLater(): Boolean {
        // Only the presence of the key counts, not the stored date, so any saved date switches
        // shouldShowReview to the remind-me-later rule.
        return preferencesProvider.contains(preferencesName, remindMeLaterKey)
            .also { Timber.tag("Reviews").d("#3: hasChoosedRemindMeLater? $it") }
    }

    override fun hasUserInteractedWithReviews(): Boolean {
        // Tested with contains, so the key counts once written whatever its value; only
        // clearUserInteracted removes it.
        return preferencesProvider.contains(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey).also {
            Timber.tag("Reviews").d("hasUserInteractedWithReviewsOnCurrentVersion? $it")
        }
    }

    fun hasToAvoidShowOnCurrentVersion(): Boolean {
        // Tested with contains, so markAvoidShowOnCurrentVersion keeps blocking the prompt until
        // resetCounters removes the key.
        return preferencesProvider.contains(preferencesName, avoidShowOnCurrentVersionKey)
            .also { Timber.tag("Reviews").d("#1: hasToAvoidShowOnCurrentVersion? $it") }
    }

    fun clearRemindMeLater() {
        preferencesProvider.remove(preferencesName, remindMeLaterKey)
    }

    fun clearAvoidShowOnCurrentVersion() {
        preferencesProvider.remove(preferencesName, avoidShowOnCurrentVersionKey)
    }

    fun clearInternalReviewSent() {
        preferencesProvider.remove(preferencesName, internalReviewSentKey)
    }

    fun clearUserInteracted() {
        preferencesProvider.remove(preferencesName, userHasInteractedWithReviewsOnCurrentVersionKey)
    }

    fun clearInstallOrUpdateDate() {
        preferencesProvider.remove(preferencesName, installOrUpdateDateKey)
    }

    fun clearNumAppSessions() {
        preferencesProvider.remove(preferencesName, numSessionsKey)
        // Also resets sessionMarked, so the current session no longer blocks the install/update
        // path.
        sessionMarked = false
    }

    fun getRemindMeLaterDate(): Long {
        return preferencesProvider.getLong(preferencesName, remindMeLaterKey, 0)
    }

    fun getInstallDateThresholdMillis(): Long {
        return installDateThresholdMillis.value
    }

    fun hasReachedMinAppSessions(): Boolean {
        return getNumAppSessions() >= getMinAppSessions()
    }

    fun getMinAppSessions(): Int {
        return minAppSessions.value
    }

    fun getRemindMeLaterThresholdMillis(): Long {
        return remindMeLaterThresholdMillis.value
    }

    /**
     * Example: a 3-day threshold is 259,200,000 ms; a date stored 4 days ago gives a diff of
     * 345,600,000, so true. A future date gives a negative diff and false.
     */
    fun hasAchievedThresholdFromNewInstallOrUpdate(): Boolean {
        val installOrUpdate = getInstallOrUpdateDate()
        val currentTimeMillis = System.currentTimeMillis()
        val diff = currentTimeMillis - installOrUpdate
        return (diff >= getInstallDateThresholdMillis()).also {
            Timber.tag("Reviews").d(
                "AchievedThresholdFromNewInstallOrUpdate: $it. Current time: $currentTimeMillis, " +
                        "Install/update: $installOrUpdate, diff: $diff vs ${getInstallDateThresholdMillis()}")
        }
    }

    /**
     * Example: a 7-day threshold is 604,800,000 ms; a date set 2 days ago gives a diff of
     * 172,800,000, so false and no prompt yet.
     */
    fun hasAchievedThresholdFromRemindMeLater(): Boolean {
        val remindMeLater = getRemindMeLaterDate()
        val currentTimeMillis = System.currentTimeMillis()
        val diff = currentTimeMillis - remindMeLater
        return (diff >= getRemindMeLaterThresholdMillis()).also {
            Timber.tag("Reviews").d(
                "hasAchievedThresholdFromRemindMeLater: $it. CurrentTime: $currentTimeMillis, " +
                        "RemindMeLater: $remindMeLater, Diff: $diff vs ${getRemindMeLaterThresholdMillis()}"
            )
        }
    }
}
