/*
 * Sits behind ReviewPromptStore and forwards each call to one ReviewPromptState call. The only
 * exception is sendReview, which converts the domain input to the remote model and hands it to the
 * remote review use case. No method keeps its own state, so all stored values live in
 * ReviewPromptState.
 */
package app.review4

import app.review3.ReviewUseCase
import app.review5.ReviewPromptStore
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput
import reviewprompt.ReviewPromptState

/**
 * Each method returns or performs exactly its paired ReviewPromptState call, so that call defines
 * its behavior and its name does not.
 */
class ReviewRepositoryImpl(
    private val remoteReviewDS: ReviewUseCase,
    private val preferenceReviewDS: ReviewPromptState
) : Converter, ReviewPromptStore {

    /**
     * Returns the stored don't-review selection unchanged.
     */
    override fun shouldShowReview(): Boolean =
        preferenceReviewDS.isDontReviewSelected()

    override fun isReviewPending(): Boolean =
        preferenceReviewDS.hasUserInteractedWithReviews()

    override fun isUpdatedSince(currentVersion: String): Boolean =
        preferenceReviewDS.isVersionUpdated(currentVersion)

    override fun isVersionReviewed(currentVersion: String): Boolean =
        preferenceReviewDS.isFirstVersionInstall(currentVersion)

    override fun hasReviewed(): Boolean =
        preferenceReviewDS.shouldShowReview()

    /**
     * Only the input is converted. The remote Single, including any stream error, reaches the
     * caller untouched.
     */
    override fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>> =
        remoteReviewDS.sendReview(convert(input, RemoteSendReviewInput::class))

    override fun markPromptShown() = preferenceReviewDS.markUserInteracted()

    override fun incrementSessionCount() = preferenceReviewDS.markSessionStarted()

    override fun setLastPromptTimestamp(timestamp: Long) = preferenceReviewDS.setInstallOrUpdateDate(timestamp)

    override fun onReviewDismissed() = preferenceReviewDS.markAvoidShowOnCurrentVersion()

    override fun onReviewCompleted() = preferenceReviewDS.markReviewDone()

    override fun saveTimestamp(timestamp: Long) = preferenceReviewDS.setRemindMeLaterDate(timestamp)

    override fun saveLastReviewedVersion(appVersion: String) = preferenceReviewDS.setAppVersion(appVersion)

    override fun resetCounters() = preferenceReviewDS.resetCounters()

    override fun clearReviewData() = preferenceReviewDS.markInternalReviewSent()

    /**
     * Delegates to the session increment on the state.
     */
    override fun clearPendingReview() = preferenceReviewDS.incrementAppSessions()
}
