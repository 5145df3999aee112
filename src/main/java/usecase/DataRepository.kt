package usecase

import io.reactivex.rxjava3.core.Single

/** A card's source: one load of its content. */
interface DataRepository<T : Any> {
    fun execute(): Single<T>
}
