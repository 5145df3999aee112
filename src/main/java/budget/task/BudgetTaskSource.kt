/*
 * Contract for fetching one budget task's detail converted to a requested type, delivered as a
 * Result in a Single.
 */
package budget.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface BudgetTaskSource {

    fun <T : Any> fetchTaskDetail(
        budgetId: Int,
        taskId: Int,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
