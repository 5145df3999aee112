package deals

import com.bravatec.android.lib.base.classes.PojoResponse
import dealsmodel.DealsResponseDto
import mn.t_2
import ot0.Response
import st0.f_2
import st0.o_2

interface DealsService {
    @f_2("tools/main/deals")
    fun fetchDeals(): t_2<Response<PojoResponse<DealsResponseDto>>>

    /**
     * The repository never overrides the platform default of 2.
     */
    @o_2("tools/main/deals/optIn")
    fun optInDeal(
        @st0.t_2("dealIds[]") dealIds: List<Int>,
        @st0.t_2("platform") platform: Int = 2,
    ): t_2<Response<Any>>
}
