package home.viewmodel

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState

/**
 * Exposes the share countdown load as view state. getPellaRex starts a load.
 */
interface PellaRexViewModel : BaseViewModel {
    val viewState: LiveData<ViewState>

    fun getPellaRex()
}
