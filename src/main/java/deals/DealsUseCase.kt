package deals

import dealmodels.SectionModel
import io.reactivex.rxjava3.core.Single

/** The deals card: its content, and opting in to one of its deals. */
interface DealsUseCase {

    fun getCard(): Single<SectionModel>

    /** Opts in to the deal; succeeds once the server keeps it. */
    fun logImpression(dealId: Int): Single<Any>
}
