/*
 * Fetches the tools/main review card as a ReviewCard wrapped in a PojoResponse.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import reviewmodel.ReviewCard

interface ReviewCardService {
    @GET("tools/main/review")
    fun getCard(): Single<PojoResponse<ReviewCard>>
}
