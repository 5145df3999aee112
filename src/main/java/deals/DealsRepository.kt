/*
 * Covers reading deals and opting into chosen deals by id, with failures returned inside Result as
 * CustomError.
 */
package deals

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import dealsmodel.DealsResponseDto
import io.reactivex.rxjava3.core.Single

interface DealsRepository {

    fun fetchDeals(): Single<Result<DealsResponseDto, CustomError>>

    fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>>
}
