/*
 * Fetches the budget's expense list and converts it to the caller's type. Every failure ends as
 * Failure(ExpenseListError.NotFound): a stream error, a repository Failure, or an exception while
 * converting. The returned Single therefore reports these failures as values instead of errors.
 */
package budget.expense

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import expenses.domain.ExpenseListError
import expenses.domain.ExpenseListUseCase
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import task.api.BudgetExpenseApi
import kotlin.reflect.KClass

/** The budget's categories and items, read through [repository]. */
class ExpenseListUseCaseImpl(private val repository: BudgetExpenseApi) : ExpenseListUseCase, Converter {
    /**
     * onErrorResumeNext turns a stream error into Failure(Unexpected), so the map below handles it
     * like a repository failure.
     */
    override fun <T : Any> getExpenseList(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getExpenseList()
            .onErrorResumeNext { Single.just<Result<ExpenseListEntity, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<T, ErrorResponse>> {
                // No failure kind is told apart here: a lost connection and a server error both
                // become NotFound.
                when (it) {
                    is Failure -> Failure(ExpenseListError.NotFound(it.error))
                    is Success -> try {
                        // The whole entity is converted in one call, and an exception from it is
                        // caught below.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        Failure(ExpenseListError.NotFound(e))
                    }
                }
            }
}
