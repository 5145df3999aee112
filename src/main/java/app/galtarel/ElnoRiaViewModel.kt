/*
 * Loads ElnoRia info from an ElnoRiaSource, keeps it in elnoRiaInfo, and lets the screen save it
 * back through an ElnoRiaUseCase, reporting each step as a ViewState on one LiveData. Both calls
 * post Loading first and run an Rx Single on subscribeScheduler. They map its Failure or Success
 * to an Error or Content state and post that on observeScheduler. Errors thrown by the stream are
 * first turned into Failure, so they also end as Error states. A load has to succeed before a save
 * can send anything. Subscriptions go into the delegate's CompositeDisposable, which is disposed
 * in onCleared.
 */
package app.galtarel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.elnoria.ElnoRiaSource
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import io.reactivex.rxjava3.disposables.CompositeDisposable
import galtarel.ElnoRiaUseCase
import app.elnoria.model.ElnoRiaError
import app.elnoria.model.ElnoRiaUiModel
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput
import net.wellavik.launcher.presentation.homescreen.dialog.elnoria.model.ElnoRiaInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import java.util.Date
import java.util.concurrent.TimeUnit

class ElnoRiaViewModel(
    private val getInfoUC: ElnoRiaSource,
    private val saveInfoUC: ElnoRiaUseCase,
) : ViewModel(), ElnoRiaPresenter, Disposer {
    /**
     * This is set by loadElnoRiaInfo when the load succeeds. saveElnoRiaInfo only sends data
     * while this is non-null.
     */
    override var elnoRiaInfo: ElnoRiaInfo? = null

    /**
     * Holds the disposables and both schedulers; the Disposer members below all forward to it.
     */
    private val rxDelegate = RxViewModelDelegate()

    /**
     * Created lazily on first use; viewState exposes this same instance.
     */
    private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData() }
    override val viewState: MutableLiveData<ViewState>
        get() = stateLiveData

    override val disposables: CompositeDisposable
        get() = rxDelegate.disposables

    override val subscribeScheduler: Scheduler
        get() = rxDelegate.subscribeScheduler

    override val observeScheduler: Scheduler
        get() = rxDelegate.observeScheduler

    // Converts epoch seconds into the date format expected by the backend
    fun Long.formatWeddingDate(): String {
        // For example, 86400 seconds becomes 86,400,000 ms before it is formatted as
        // year-month-day.
        return Date(TimeUnit.SECONDS.toMillis(this)).toString("yyyy-MM-dd")
    }

    override fun <T : Any> observeWith(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit,
    ) = rxDelegate.observeWith(observable, observeScheduler, subscribeScheduler, action)

    override fun disposeSubscriptions() = rxDelegate.disposeSubscriptions()

    override fun onCleared() {
        // Disposing ends any load or save still running, so no state is posted after the ViewModel
        // is cleared.
        disposables.dispose()
        super.onCleared()
    }

    override fun saveElnoRiaInfo() {
        // Loading is posted before the null check. If elnoRiaInfo is null, a save error is
        // posted afterwards.
        viewState.value = ViewState.Loading
        // Copied to a local so that the null check and the reads below see one value.
        val gli = elnoRiaInfo
        if (gli != null) {
            // weddingDate is optional and goes through formatWeddingDate only when present;
            // cityId, countryId and phone are passed as stored.
            saveInfoUC.checkElnoRia(
                ElnoRiaInfoInput(
                    gli.cityId,
                    gli.countryId,
                    gli.weddingDate?.formatWeddingDate(),
                    gli.phone
                )
            )
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(subscribeScheduler)
                .map {
                    // Any Failure, including one built from a thrown error, becomes SaveFailed,
                    // and Success becomes Close.
                    when (it) {
                        is Failure -> ViewState.Error(ElnoRiaError.SaveFailed())
                        is Success -> ViewState.Content(ElnoRiaUiModel.Close)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    // LiveData.value may only be set on the main thread, which is why
                    // observeScheduler is applied just before this.
                    viewState.value = it
                }
                .addTo(disposables)
        } else {
            viewState.value = ViewState.Error(ElnoRiaError.SaveFailed())
        }
    }

    override fun loadElnoRiaInfo() {
        viewState.value = ViewState.Loading
        getInfoUC.fetchElnoRiaInfo(ElnoRiaInfo::class)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(subscribeScheduler)
            .map {
                return@map when (it) {
                    is Failure -> ViewState.Error(ElnoRiaError.LoadFailed())
                    is Success -> {
                        // The loaded value is kept even when countryId is null and an Error is
                        // posted, so a later save would still send it.
                        elnoRiaInfo = it.value
                        if (elnoRiaInfo?.countryId == null) {
                            ViewState.Error(ElnoRiaError.LoadFailed())
                        } else {
                            ViewState.Content(ElnoRiaUiModel.Form(it.value))
                        }
                    }
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                viewState.value = it
            }
            .addTo(disposables)
    }
}
