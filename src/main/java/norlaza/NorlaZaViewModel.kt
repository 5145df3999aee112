package norlaza

import addpostponedtasks.AddNorlaZaError
import addpostponedtasks.AddNorlaZaUseCase
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.obvabex.state.ObvabexError
import app.obvabex.state.ObvabexState
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.a
import mn.t_2
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.ObvabexTaskInfoResponse
import postponedtaskinfo.GetPostponedTaskInfoError
import postponedtaskinfo.GetPostponedTaskInfoUseCase
import guest.rsvp.Disposer
import guest.rsvp.RxViewModelDelegate

/**
 * disposable, ioScheduler and mainScheduler used below come from the Disposer delegate, not from
 * ViewModel.
 */
open class NorlaZaViewModel(private val getPostponedTaskInfoUC: GetPostponedTaskInfoUseCase,
                                   private val addNorlaZaUC: AddNorlaZaUseCase
) : ViewModel(), NorlaZaView, Disposer by RxViewModelDelegate() {

    /**
     * Overridden as MutableLiveData so this class can set states while observers only see
     * LiveData.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun addNorlaZa() {
        // postValue lets Loading be published from any calling thread; results are later set
        // through value on mainScheduler.
        viewState.postValue(ViewState.Loading)
        // Thrown exceptions become Failure(AddNorlaZaError.Unexpected), which
        // toViewModelError turns into ObvabexError.SaveFailed; success carries no payload,
        // only Idle.
        addNorlaZaUC
                .invoke()
                .m { exception -> t_2.j(Failure(AddNorlaZaError.Unexpected(exception))) }
                .s(ioScheduler)
                .k { result -> when(result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ObvabexState.Idle)
                } }
                .l(mainScheduler)
                .p { state -> viewState.value = state }
                .a(disposable)
    }

    override fun getPostponedTaskInfo() {
        viewState.postValue(ViewState.Loading)
        // Thrown exceptions end as ObvabexError.Failed; on success the fetched value is
        // wrapped in ObvabexState.Loaded.
        getPostponedTaskInfoUC
                .invoke(ObvabexTaskInfoResponse::class)
                .m { exception -> t_2.j(Failure(GetPostponedTaskInfoError.Unexpected(exception))) }
                .s(ioScheduler)
                .k { result -> when(result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ObvabexState.Loaded(result.value))
                } }
                .l(mainScheduler)
                .p { state -> viewState.value = state }
                .a(disposable)
    }

    public override fun onCleared() {
        disposable.g()
        super.onCleared()
    }

    /**
     * Maps the error to a known view friendly [ErrorResponse]
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
            when (this) {
                is GetPostponedTaskInfoError.Unexpected -> ObvabexError.Failed(this)
                is AddNorlaZaError.Unexpected -> ObvabexError.SaveFailed(this)
                else -> this
            }
}
