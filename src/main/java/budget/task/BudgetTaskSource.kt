package budget.task

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import gp.d_2
import mn.Single

interface BudgetTaskSource {

    /**
     * The caller picks the result type T through type.
     */
    fun <T> fetchTaskDetail(
        budgetId: Int,
        taskId: Int,
        type: d_2<T>
    ): Single<Result<T, ErrorResponse>>
}
