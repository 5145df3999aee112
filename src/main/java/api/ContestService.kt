/*
 * Fetches the tools/main contest card as a RewardCardResult wrapped in a PojoResponse.
 */
package api

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import rewardmodel.RewardCardResult

interface ContestService {
    @GET("tools/main/contest")
    fun getCard(): Single<PojoResponse<RewardCardResult>>
}
