/*
 * Drives the add-expense screen by loading expense categories, remembering the chosen one and
 * saving a new expense, with each outcome published as a ViewState on one LiveData. Saving first
 * validates locally and posts MultipleErrors without calling the use case if any check fails;
 * otherwise it posts Loading and runs the save. Both RxJava chains turn use-case failures into
 * screen-level CategoriesError values and add their subscriptions to the delegated disposables,
 * which onCleared disposes. selectCategory has to come before saveExpense, because the category id
 * is read from selectedCategory only at save time.
 */
package app.expense

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.budget.BudgetItemUseCase
import app.budget.UseCaseError
import app.categories.GetCategoriesError
import app.categories.GetCategoriesUseCase
import app.checklist.result.CategoriesError
import app.checklist.result.ExpenseCategoryEvent
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

open class AddExpenseViewModel(
    private val getCategoriesUC: GetCategoriesUseCase,
    private val saveExpenseUC: BudgetItemUseCase
) : ViewModel(), AddExpenseContract, Disposer by RxViewModelDelegate() {

    /**
     * Created on first read; state returns this same instance, so the screen observes the one
     * stream that every method here writes to.
     */
    private val stateLiveData by lazy { MutableLiveData<ViewState>() }

    override val state get() = stateLiveData

    /**
     * Holds the category last passed to selectCategory; null means none chosen.
     */
    open var selectedCategory: ExpenseCategory? = null

    override fun saveExpense(title: String, estimatedCost: Float) {
        // Example: with no category selected the id is -1, which validateExpense reports as
        // CategoryNotSelected.
        val categoryId = selectedCategory?.budgetId ?: -1

        val errors = validateExpense(title, estimatedCost, categoryId)

        if (errors.isNotEmpty()) {
            // postValue can be called from any thread, whereas the chains below assign value
            // directly after observeOn(observeScheduler).
            state.postValue(ViewState.MultipleErrors(errors))
        } else {
            state.postValue(ViewState.Loading)

            saveExpenseUC.add(
                title,
                categoryId,
                estimatedCost,
                Budget::class
            )
                // Unexpected exceptions are turned into a failed result
                .onErrorResumeNext { error -> Single.just(Failure(UseCaseError.NotAdded(error))) }
                .subscribeOn(subscribeScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                        is Success -> ViewState.Content(result.value)
                    }
                }
                .observeOn(observeScheduler)
                .subscribe { state.value = it }
                .addTo(disposables)
        }
    }

    override fun loadCategories() {
        getCategoriesUC
            .getCategories(ExpenseCategory::class)
            // Unexpected exceptions are turned into a failed result
            .onErrorResumeNext { error -> Single.just(Failure(GetCategoriesError.Unexpected(error))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(result.value)
                }
            }
            .observeOn(observeScheduler)
            .subscribe { state.value = it }
            .addTo(disposables)
    }

    override fun selectCategory(category: ExpenseCategory?) {
        selectedCategory = category

        state.postValue(
            ViewState.Content(ExpenseCategoryEvent.ExpenseCategorySelected(category))
        )
    }

    /**
     * Wraps the two known use-case errors in CategoriesError and passes any other error through
     * unchanged. Example: a failed load becomes CategoriesNotFound wrapping the original error.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse =
        when (this) {
            is GetCategoriesError.Unexpected -> CategoriesError.CategoriesNotFound(this)
            is UseCaseError.NotAdded -> CategoriesError.NotSaved(this)
            else -> this
        }

    /**
     * Runs every check instead of stopping at the first failure. Example: an empty title, a cost
     * of 0 and an id of -1 give three errors, in that order.
     */
    fun validateExpense(
        title: String,
        estimatedCost: Float,
        categoryId: Int
    ): ArrayList<CategoriesError> {
        val errors = ArrayList<CategoriesError>()

        if (title.isEmpty()) {
            errors.add(CategoriesError.InvalidDescription())
        }

        // Zero fails as well as negative costs, so a valid cost is strictly positive.
        if (estimatedCost <= 0) {
            errors.add(CategoriesError.InvalidEstimatedCost())
        }

        if (categoryId < 0) {
            errors.add(CategoriesError.CategoryNotSelected())
        }

        return errors
    }

    /**
     * Disposing here stops pending save or load results from writing to state after the view model
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.dispose()
    }
}
