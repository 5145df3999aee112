package app.rx

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * What a view model needs to run Rx work: where subscriptions are kept, where work runs and where
 * results are observed.
 */
interface Disposer {
    val disposables: CompositeDisposable
    val compositeDisposable: CompositeDisposable get() = disposables
    val subscribeScheduler: Scheduler
    val observeScheduler: Scheduler

    /** Disposes every subscription kept so far. */
    fun disposeSubscriptions()

    /** Subscribes [action] to [observable] and keeps the subscription. */
    fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler? = null,
        action: (T) -> Unit,
    )

    /** Subscribes [action] to [observable], observed on [observeScheduler], and keeps the subscription. */
    fun <T : Any> subscribe(observable: Observable<T>, action: (T) -> Unit) =
        observeWith(observable, observeScheduler, null, action)
}
