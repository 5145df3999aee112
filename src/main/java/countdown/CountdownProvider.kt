package countdown

import io.reactivex.rxjava3.core.Completable

/** Refreshes the stored wedding countdown. */
interface CountdownProvider {
    operator fun invoke(): Completable
}
