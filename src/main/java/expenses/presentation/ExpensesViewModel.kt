/*
 * Loads an expense list through the use case, converts it to header and category bridge models,
 * and publishes Loading, then Content or Error, on viewState. The result is mapped on
 * subscribeScheduler and written on observeScheduler. Subscriptions live in the delegated
 * disposables and are disposed in onCleared.
 */
package expenses.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState

import expenselist.bridge.CategoryItem
import expenselist.bridge.ExpenseListBridge
import expenselist.bridge.HeaderBridge

import expenses.domain.ExpenseListError
import expenses.domain.ExpenseListUseCase

import io.reactivex.rxjava3.kotlin.addTo

import io.reactivex.rxjava3.core.Single

import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

import app.rx.Disposer
import app.rx.RxViewModelDelegate

open class ExpensesViewModel(
    private val getExpenseListUseCase: ExpenseListUseCase
) : ViewModel(), ExpensesView, Disposer by RxViewModelDelegate() {

    /**
     * Wraps each category in a CategoryItem, keeping order; the header takes title, subtitle and
     * linkTitle.
     */
    private fun ExpenseList.toBridgeModel(): ExpenseListBridge {
        val bridgeHeader =
            HeaderBridge(title, subtitle, linkTitle)
        val bridgeCategories = categories
            .map { CategoryItem(it) }

        return ExpenseListBridge(
            bridgeHeader,
            bridgeCategories
        )
    }

    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun loadExpenses() {
        viewState.postValue(ViewState.Loading)

        // Errors thrown by the stream become Failure(Unexpected), so the map below sees every
        // outcome as a Result and the subscriber never receives an error.
        getExpenseListUseCase.getExpenseList(ExpenseList::class)
            .onErrorResumeNext { failure: Throwable ->
                Single.just(Failure(ErrorResponse.Unexpected(failure)))
            }
            .subscribeOn(subscribeScheduler)
            .map { result: Result<ExpenseList, ErrorResponse> ->
                when (result) {
                    is Success -> result.value.toBridgeModel().let { bridge ->
                        ViewState.Content(ExpensesState.ExpensesReceived(bridge.header, bridge.categories))
                    }
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                }
            }
            .observeOn(observeScheduler)
            .subscribe {
                viewState.value = it
            }
            .addTo(disposables)
    }

    /**
     * Only ExpenseListError.NotFound is rewrapped, as ViewModelError.NotFound with the original as
     * cause; other errors pass through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is ExpenseListError.NotFound -> ViewModelError.NotFound(this)
            else -> this
        }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops a pending load so it cannot set viewState after the ViewModel is
        // cleared.
        disposables.dispose()
    }
}
