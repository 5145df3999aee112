package sendreview

import app.review5.ReviewPromptStore
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

/**
 * Sends the review; any failure of the call comes back as SendReviewError.NotSent.
 */
class SendReviewUseCaseImpl(
    private val reviewRepository: ReviewPromptStore,
) : SendReviewUseCase {
    override fun execute(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>> =
        reviewRepository.sendReview(input).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(SendReviewError.NotSent(result.error))
            }
        }
}
