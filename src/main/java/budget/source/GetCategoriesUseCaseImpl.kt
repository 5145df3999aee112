/*
 * Fetches the budget items an expense can be filed under and converts each one to the caller's
 * type. A stream error becomes Failure(Unexpected) before mapping. That Failure, any repository
 * Failure, and any conversion exception all end as GetCategoriesError.Unexpected. An empty budget
 * list yields Success with an empty list.
 */
package budget.source

import app.categories.GetCategoriesError
import app.categories.GetCategoriesUseCase
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import task.api.BudgetExpenseApi
import kotlin.reflect.KClass

/** The budget items an expense can be filed under, read through [repository]. */
class GetCategoriesUseCaseImpl(private val repository: BudgetExpenseApi) : GetCategoriesUseCase, Converter {
    override fun <T : Any> getCategories(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        repository.getBudgetList()
            .onErrorResumeNext { Single.just<Result<List<ExpenseListEntity.Budget>, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<List<T>, ErrorResponse>> {
                // Every repository failure, including a lost connection, becomes
                // GetCategoriesError.Unexpected.
                when (it) {
                    is Failure -> Failure(GetCategoriesError.Unexpected(it.error))
                    is Success -> try {
                        // The try wraps the whole map, so one bad item fails the lot. For example,
                        // with three budgets whose second fails to convert, the result is a
                        // Failure, not a list of two.
                        Success(it.value.map { budget -> convert(budget, type) })
                    } catch (e: Exception) {
                        Failure(GetCategoriesError.Unexpected(e))
                    }
                }
            }
}
