package reviewprompt

/**
 * Review-prompt state kept across launches, plus an in-session flag set by markSessionStarted.
 */
interface ReviewPromptState {
    fun shouldShowReview(): Boolean
    fun setAppVersion(appVersion: String)
    fun setInstallOrUpdateDate(date: Long)
    fun resetCounters()
    fun markReviewDone()

    fun markUserInteracted()
    fun hasUserInteractedWithReviews(): Boolean
    /**
     * Both version checks compare against the version saved with setAppVersion.
     */
    fun isFirstVersionInstall(currentVersion: String): Boolean
    fun isVersionUpdated(currentVersion: String): Boolean

    // region - To store #1 Dont't show the reviews dialog on the current version
    fun markAvoidShowOnCurrentVersion()

    // endregion

    // region - To store #2 Internal review sent
    fun markInternalReviewSent()

    // endregion

    // region - To store #3 Remind me later
    fun setRemindMeLaterDate(date: Long)

    // endregion

    fun markSessionStarted()

    /**
     * This flag is not consulted by shouldShowReview.
     */
    fun isDontReviewSelected(): Boolean

    // region - Increase the num of sessions
    fun incrementAppSessions()

    // endregion
}
