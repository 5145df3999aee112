/*
 * Declares the use case that creates a budget item and returns it converted to a type the caller
 * chooses, wrapped in a Single result.
 */
package app.budget

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface BudgetItemUseCase {
    fun <T : Any> add(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
