/*
 * Budget and expense calls, each returning an RxJava Single whose Result holds either the entity
 * or a CustomError.
 */
package task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity

interface BudgetExpenseApi {
    fun getExpenseList(): Single<Result<ExpenseListEntity, CustomError>>
    fun getBudgetList(): Single<Result<List<ExpenseListEntity.Budget>, CustomError>>
    /**
     * Takes a title, a category id and an estimated cost, and yields the created BudgetEntity.
     */
    fun createBudget(title: String, categoryId: Int, estimatedCost: Float): Single<Result<BudgetEntity, CustomError>>
}
