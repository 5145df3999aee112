/*
 * Fetches the tools/main budget card as bare BudgetData, without a wrapper.
 */
package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.BudgetData
import retrofit2.http.GET

interface HomeBudgetService {
    @GET("tools/main/budget")
    fun getBudget(): Single<BudgetData>
}
