/*
 * Fetches the home screen's review card from the API.
 */
package reviewusecase

import api.ReviewCardService
import com.bravatec.android.lib.http_client.client.HttpClient
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import reviewmodel.ReviewCard

/** Loads the review card of the home screen. */
class ReviewUseCase(private val httpClient: HttpClient, private val apiUrl: Lazy<String>) {

    /**
     * apiUrl is first read here, not at construction. The request runs on the io scheduler, and
     * map keeps only the body's response field.
     */
    fun fetchReviewCard(): Single<ReviewCard> =
        httpClient.create(ReviewCardService::class.java, apiUrl.value).getCard()
            .subscribeOn(Schedulers.io())
            .map { it.response }
}
