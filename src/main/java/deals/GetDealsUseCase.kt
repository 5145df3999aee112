package deals

import io.reactivex.rxjava3.core.Single

/** Marks the given deals as read; answers whether the server took it. */
interface GetDealsUseCase {
    operator fun invoke(vararg ids: Int): Single<Boolean>
}
