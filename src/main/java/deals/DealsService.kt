/*
 * Retrofit endpoints that return raw Responses so the repository can inspect status codes and
 * bodies.
 */
package deals

import com.bravatec.android.lib.base.classes.PojoResponse
import dealsmodel.DealsResponseDto
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface DealsService {
    @GET("tools/main/deals")
    fun fetchDeals(): Single<Response<PojoResponse<DealsResponseDto>>>

    @POST("tools/main/deals/optIn")
    fun optInDeal(
        @Query("dealIds[]") dealIds: List<Int>,
        @Query("platform") platform: Int = 2,
    ): Single<Response<Any>>
}
