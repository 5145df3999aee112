package deals

import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single
import subscriptions.SubscriptionSource

/** Opts the user in to the given deals; answers whether the server took it. */
interface GetDealsUseCase {
    operator fun invoke(vararg ids: Int): Single<Boolean>
}

class GetDealsUseCaseImpl(private val subscriptions: SubscriptionSource) : GetDealsUseCase {
    override fun invoke(vararg ids: Int): Single<Boolean> =
        subscriptions.fetchSubscriptions(*ids).map { it is Success }
}
