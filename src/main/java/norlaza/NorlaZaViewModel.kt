/*
 * Runs two use cases on Rx and publishes each outcome as a ViewState on a single shared LiveData.
 * Each action first posts Loading and subscribes on the delegate's subscribe scheduler. It then
 * turns a thrown exception into a Failure, maps Failure to Error and Success to Content, and sets
 * the value on the observe scheduler. Both actions write the same viewState, so whichever finishes
 * last decides what observers see. Every subscription is added to the delegate's disposables,
 * which onCleared disposes.
 */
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
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.model.ObvabexTaskInfoResponse
import postponedtaskinfo.GetPostponedTaskInfoError
import postponedtaskinfo.GetPostponedTaskInfoUseCase
import app.rx.Disposer
import app.rx.RxViewModelDelegate

/**
 * disposables, subscribeScheduler and observeScheduler used below come from the Disposer delegate, not from
 * ViewModel.
 */
open class NorlaZaViewModel(private val getPostponedTaskInfoUC: GetPostponedTaskInfoUseCase,
                                   private val addNorlaZaUC: AddNorlaZaUseCase
) : ViewModel(), NorlaZaView, Disposer by RxViewModelDelegate() {

    /**
     * Created lazily on first access; both actions and all observers share this one instance.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    /**
     * Each call starts a new subscription and earlier ones are not cancelled, so several saves can
     * be in flight at once.
     */
    override fun addNorlaZa() {
        // postValue can be called from any thread; LiveData applies the Loading value on the main
        // thread later.
        viewState.postValue(ViewState.Loading)
        // Thrown exceptions become Failure(AddNorlaZaError.Unexpected), which
        // toViewModelError turns into ObvabexError.SaveFailed; success carries no payload,
        // only Idle.
        addNorlaZaUC
                .invoke()
                .onErrorResumeNext { exception -> Single.just(Failure(AddNorlaZaError.Unexpected(exception))) }
                .subscribeOn(subscribeScheduler)
                .map { result -> when(result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ObvabexState.Idle)
                } }
                .observeOn(observeScheduler)
                .subscribe { state -> viewState.value = state }
                .addTo(disposables)
    }

    /**
     * Follows the same steps as addNorlaZa but carries a Loaded payload; any ErrorResponse other
     * than the two Unexpected types passes through toViewModelError unchanged.
     */
    override fun getPostponedTaskInfo() {
        viewState.postValue(ViewState.Loading)
        // Thrown exceptions end as ObvabexError.Failed; on success the fetched value is
        // wrapped in ObvabexState.Loaded.
        getPostponedTaskInfoUC
                .invoke(ObvabexTaskInfoResponse::class)
                .onErrorResumeNext { exception -> Single.just(Failure(GetPostponedTaskInfoError.Unexpected(exception))) }
                .subscribeOn(subscribeScheduler)
                .map { result -> when(result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ObvabexState.Loaded(result.value))
                } }
                .observeOn(observeScheduler)
                .subscribe { state -> viewState.value = state }
                .addTo(disposables)
    }

    /**
     * Disposing here stops pending use case results from writing to viewState once the ViewModel
     * has been cleared.
     */
    public override fun onCleared() {
        disposables.dispose()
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
