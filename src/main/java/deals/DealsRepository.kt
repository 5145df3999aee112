package deals

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import dealsmodel.DealsResponseDto
import mn.t_2

interface DealsRepository {

    fun fetchDeals(): t_2<Result<DealsResponseDto, CustomError>>

    /**
     * All ids go in one request; an empty list still sends it.
     */
    fun optInDeals(dealIds: List<Int>): t_2<Result<Any, CustomError>>
}
