/*
 * Sends a review over HTTP and reduces the reply to Result<Boolean, CustomError>. sendReview
 * builds a ReviewApi from httpClient and apiUrl, then posts the input's field map.
 * mapEmptyResponse either maps the HTTP response or replaces it with NoInternet. Status codes 400,
 * 401 and 404 map to their own error types, and every other failing code becomes Unexpected.
 */
package app.review3

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import retrofit2.Response

internal class ReviewRepositoryImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : ReviewUseCase,
    Converter {

    override fun sendReview(input: RemoteSendReviewInput): Single<Result<Boolean, CustomError>> =
        this.createReviewApi().postReview(input.toFieldMap()).mapEmptyResponse()

    // Without connectivity the request is not mapped and a NoInternet failure is emitted instead.
    private fun Single<Response<Void>>.mapEmptyResponse(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) {
            // isInternetAvailable is called once, while sendReview builds the chain, and not again
            // on each subscription.
            map { it.toEmptyResult() }
        } else {
            Single.just<Result<Boolean, CustomError>>(Failure(NoInternet()))
        }

    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> = if (this.isSuccessful) {
        Success(true)
    } else {
        // The error body text becomes the cause's message, or null when there is no body; a 403
        // reply, for example, becomes Unexpected.
        Failure(this.code().toCustomError(exception = Throwable(this.errorBody()?.string())))
    }

    private fun Int.toCustomError(exception: Throwable?): CustomError = when (this) {
        400 -> BadRequest(cause = exception)
        401 -> Unauthorized(cause = exception)
        404 -> NotFound(cause = exception)
        else -> Unexpected(cause = exception)
    }

    /**
     * Calls httpClient.create on every sendReview, targeting apiUrl.
     */
    fun createReviewApi(): ReviewApi = httpClient.create(ReviewApi::class.java, baseUrl = apiUrl)

}
