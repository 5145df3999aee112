/*
 * Loads PellaRex data through the use case and publishes each stage as a ViewState. Loading is
 * posted first, then Content wrapping a PellaRexUiState.Success, or Error with the default
 * share-countdown error type if anything throws. The work runs in viewModelScope, so it is
 * cancelled when the view model is cleared. postValue lets the states be set from the coroutine's
 * thread. retry starts a new load. After a success, any tracking info is turned into a Google
 * Analytics event, and a non-empty script from that event is tracked in a web view.
 */
package home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.convert
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import pellarex.state.PellaRexUiState.Success as ShareCountdownUiModel
import countdown.ShareCountdownErrorType
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import net.wellavik.planner.multi.home.presentation.dialogs.pellarex.model.PellaRex
import user.usecase.GetPellaRexUseCase

class PellaRexViewModelImpl(
    private val getPellaRexUC: GetPellaRexUseCase,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(), PellaRexViewModel {

    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override fun retry() {
        getPellaRex()
    }

    override fun getPellaRex() {
        viewState.postValue(ViewState.Loading)
        viewModelScope.launch {
            try {
                val pellaRex =
                    getPellaRexUC(PellaRex::class) as PellaRex
                viewState.postValue(
                    ViewState.Content(
                        ShareCountdownUiModel(
                            pellaRex
                        )
                    )
                )
                // Runs after Content is posted, so a throw here also posts Error, which replaces
                // the Content state.
                trackPellaRex(pellaRex)
            } catch (error: Throwable) {
                viewState.postValue(
                    ViewState.Error(
                        ShareCountdownErrorType.Default
                    )
                )
            }
        }
    }

    private fun trackPellaRex(pellaRex: PellaRex) {
        // Stops quietly at the first missing step: no tracking info, a null conversion, or an
        // empty script.
        pellaRex.trackingInfo?.also { ti ->
            ti.convert(GoogleAnalyticsEvent::class)?.also { gaEvent ->
                gaEvent.javascript.takeIf { it.isNotEmpty() }?.also { script ->
                    analyticsUtils.trackInWebView(script)
                }
            }
        }
    }
}
