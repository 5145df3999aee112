package deals

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_deal.domain.entities.DealsResponseEntity

/** The user's deals: those still offered, and opting in to some of them. */
interface DealRepository {

    fun getDeals(): Single<Result<DealsResponseEntity, CustomError>>

    fun getDealsByIds(dealIds: List<Int>): Single<Result<Any, CustomError>>
}
