/*
 * Declares the contract for tracking review prompt state: session counts, timestamps, reviewed
 * versions, and pending and completed flags, plus sending a review. Only sendReview is
 * asynchronous and returns a Single of Result. Every other member is synchronous.
 */
package app.review5

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

/**
 * Keeps the state of the in-app review prompt.
 */
interface ReviewPromptStore {
    fun shouldShowReview(): Boolean

    fun onReviewCompleted()

    fun onReviewDismissed()

    fun isUpdatedSince(currentVersion: String): Boolean

    fun markPromptShown()

    fun isReviewPending(): Boolean

    fun saveTimestamp(timestamp: Long)

    fun incrementSessionCount()

    fun resetCounters()

    fun clearReviewData()

    fun isVersionReviewed(currentVersion: String): Boolean

    fun saveLastReviewedVersion(version: String)

    fun setLastPromptTimestamp(timestamp: Long)

    fun hasReviewed(): Boolean

    /**
     * The Result carries either a Boolean or a CustomError.
     */
    fun sendReview(input: SendReviewInput): Single<Result<Boolean, CustomError>>

    fun clearPendingReview()
}
