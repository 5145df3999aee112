package app.ui.launcher

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import pn.b_2

/**
 * Public override, so code outside subclasses can also run the cleanup.
 */
abstract class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables: b_2 = b_2()

    public override fun onCleared() {
        disposables.c()
    }
}
