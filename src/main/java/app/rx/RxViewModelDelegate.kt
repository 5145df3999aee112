/*
 * Keeps every subscription made through observeWith in one CompositeDisposable, so that
 * disposeSubscriptions ends them all at once.
 */
package app.rx

import android.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The usual [Disposer]: work on the io scheduler, results on the main thread.
 */
class RxViewModelDelegate : Disposer {
    override val disposables: CompositeDisposable = CompositeDisposable()
    override val subscribeScheduler: Scheduler = Schedulers.io()
    override val observeScheduler: Scheduler = AndroidSchedulers.mainThread()

    override fun disposeSubscriptions() {
        // clear() disposes the kept subscriptions but leaves the container usable, so later
        // observeWith calls still register. After dispose(), new additions would be disposed at
        // once.
        disposables.clear()
    }

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit,
    ) {
        (subscribeScheduler?.let { observable.subscribeOn(it) } ?: observable)
            .observeOn(observeScheduler)
            .subscribe({ action(it) }, { Log.e("RxViewModelDelegate", "Observed stream failed", it) })
            .addTo(disposables)
    }
}
