/*
 * Exposes the remote data source's expense and budget calls as domain results by converting
 * successful payloads with the mapper extension functions. Each method calls remoteDS, maps the
 * emitted Result inside the Single, passes a Failure through unchanged and wraps the converted
 * value in a new Success. Only the injected data source is held, so the calls need no particular
 * order.
 */
package app.task.repository

import app.task.api.TaskRemoteDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import mapper.toBudgetEntity
import mapper.toExpenseBudget
import mapper.toExpenseListEntity
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity
import task.api.BudgetExpenseApi

class BudgetRepositoryImpl(
    private val remoteDS: TaskRemoteDataSource
) : BudgetExpenseApi {

    override fun getExpenseList(): Single<Result<ExpenseListEntity, CustomError>> {
        return remoteDS.getExpenses().map { result ->
            when (result) {
                is Failure -> result
                is Success -> Success(result.value.toExpenseListEntity())
            }
        }
    }

    /**
     * Each remote budget is converted on its own, so an empty response gives an empty list rather
     * than a Failure.
     */
    override fun getBudgetList(): Single<Result<List<ExpenseListEntity.Budget>, CustomError>> {
        return remoteDS.getExpenseBudgets().map { result ->
            when (result) {
                is Failure -> result
                is Success -> Success(result.value.map { budget -> budget.toExpenseBudget() })
            }
        }
    }

    override fun createBudget(
        title: String,
        categoryId: Int,
        estimatedCost: Float
    ): Single<Result<BudgetEntity, CustomError>> {
        // Title, category id and cost go to the data source unchanged; nothing is checked here.
        return remoteDS.createBudget(title, categoryId, estimatedCost)
            .map { result ->
                when (result) {
                    is Failure -> result
                    is Success -> Success(result.value.toBudgetEntity())
                }
            }
    }
}
