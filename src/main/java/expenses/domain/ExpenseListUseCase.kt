package expenses.domain

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** Reads the budget categories with their items, converted to [type]. */
interface ExpenseListUseCase {
    fun <T : Any> getExpenseList(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
