package app.review3

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput

/**
 * In the shown implementation, success always carries true. HTTP failures arrive as a Failure
 * holding a CustomError.
 */
public interface ReviewUseCase {

    /**
     * Sends a review.
     *
     * @param input the review model associated to the info entered by the user.
     * @return an instance of [Result] that contains a flag to indicate if the operation
     * succeeded or failed.
     */
    public fun sendReview(input: RemoteSendReviewInput): Single<Result<Boolean, CustomError>>
}
