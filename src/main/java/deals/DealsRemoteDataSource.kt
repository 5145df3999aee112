package deals

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import dealsmodel.DealsResponseDto
import io.reactivex.rxjava3.core.Single

/** The deals API as the domain repository reads it. */
interface DealsRemoteDataSource {

    fun getDeals(): Single<Result<DealsResponseDto, CustomError>>

    fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>>
}
