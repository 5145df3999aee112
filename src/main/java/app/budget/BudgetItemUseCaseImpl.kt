/*
 * Creates a budget through the repository and maps the outcome to a use-case result, converting
 * the entity to the requested type. Every error path ends as a NotAdded failure value.
 */
package app.budget

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import task.api.BudgetExpenseApi
import kotlin.reflect.KClass

class BudgetItemUseCaseImpl(private val repository: BudgetExpenseApi): BudgetItemUseCase, Converter {
    override fun <T : Any> add(
        title: String,
        categoryId: Int,
        estimatedCost: Float,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // A stream error is wrapped here as an Unexpected failure, so the map below handles it
        // like any repository failure and the Single never signals an error.
        return repository.createBudget(title, categoryId, estimatedCost)
            .onErrorResumeNext { Single.just<Result<BudgetEntity, CustomError>>(Failure(Unexpected(error = it))) }
            .map<Result<T, ErrorResponse>> {
              when(it) {
                  is Failure -> Failure(it.error.toUseCaseError())
                  is Success -> try {
                      Success(it.value.convert(type))
                  } catch (e: Exception) {
                      // A conversion exception is returned as a NotAdded failure that carries the
                      // exception, not thrown.
                      Failure(UseCaseError.NotAdded(e))
                  }
              }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        return UseCaseError.NotAdded(this)
    }
}
