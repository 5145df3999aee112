/*
 * Checks an email address locally and, if it passes, asks the reset-password use case to send a
 * recovery mail. It reports loading, an error or Success2 on one LiveData of ViewState, and use
 * case errors arrive as Failure through UnexpectedErrorMapper.
 */
package app.resetpassword

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import auth3.ResetPasswordUseCase
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.auth.activities.resetpassword.ResetPasswordResult
import passworderrors.RecoverPasswordError
import app.rx.Disposer
import app.rx.RxViewModelDelegate

class RecoverPasswordViewModel(val recoverPassUC: ResetPasswordUseCase) : ViewModel(), RecoverPasswordContract,
    Disposer by RxViewModelDelegate() {

    override fun getViewState(): MutableLiveData<ViewState> = viewStateHolder.value

    private val viewStateHolder = lazy(ViewStateSupplier)

    override fun sendRecoveryEmail(email: String) {
        if (email.isEmail()) {
            // Unlike the value setter used later, postValue may be called off the main thread; the
            // Loading state is applied asynchronously.
            getViewState().postValue(ViewState.Loading)
            recoverPassUC
                .requestPasswordReset(email)
                .onErrorResumeNext(UnexpectedErrorMapper)
                .subscribeOn(subscribeScheduler)
                .map {
                    // This mapping runs before observeOn, so the ViewState is built on
                    // subscribeScheduler and only the assignment happens on observeScheduler.
                    when (it) {
                        is Failure -> ViewState.Error(it.error)
                        is Success -> ViewState.Content(ResetPasswordResult.Success2(email))
                    }
                }
                .observeOn(observeScheduler)
                .subscribe {
                    getViewState().value = it
                }.addTo(disposables)
        } else {
            // An address that fails isEmail never reaches the use case; the error is set
            // synchronously and no loading state is shown.
            getViewState().value = ViewState.Error(RecoverPasswordError.InvalidEmail())
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
