package sendreview

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.usecases.sendreview.SendReviewInput

interface SendReviewUseCase {
    fun execute(input: SendReviewInput): Single<Result<Boolean, ErrorResponse>>
}
