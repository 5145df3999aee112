/*
 * Gives view models one CompositeDisposable for their subscriptions and clears it when the view
 * model is cleared.
 */
package app.ui.launcher

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables: CompositeDisposable = CompositeDisposable()

    public override fun onCleared() {
        disposables.clear()
    }
}
