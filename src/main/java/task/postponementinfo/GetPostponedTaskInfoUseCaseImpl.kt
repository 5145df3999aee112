/*
 * Reads the postponed tasks' info through the repository's getObvabexTaskInfo and converts the
 * ObvabexTaskInfoResponseEntity into the requested type. Thrown errors become Failure(Unexpected).
 * Repository failures and conversion exceptions are both wrapped in
 * GetPostponedTaskInfoError.Unexpected, so failures arrive as a Result value.
 */
package task.postponementinfo

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.ObvabexTaskInfoResponseEntity
import postponedtaskinfo.GetPostponedTaskInfoError
import postponedtaskinfo.GetPostponedTaskInfoUseCase
import task.api.TaskApi
import kotlin.reflect.KClass

/** Reads the postponed-tasks dialog's texts through [repository]. */
class GetPostponedTaskInfoUseCaseImpl(private val repository: TaskApi) : GetPostponedTaskInfoUseCase, Converter {
    /**
     * type names the class that convert builds; callers never see the response entity type.
     */
    override fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getObvabexTaskInfo()
            .onErrorResumeNext { Single.just<Result<ObvabexTaskInfoResponseEntity, CustomError>>(Failure(Unexpected(cause = it))) }
            .map<Result<T, ErrorResponse>> {
                when (it) {
                    is Failure -> Failure(GetPostponedTaskInfoError.Unexpected(it.error))
                    is Success -> try {
                        // convert, from Converter, may throw when the entity does not fit T.
                        Success(convert(it.value, type))
                    } catch (e: Exception) {
                        // The exception becomes the same Unexpected error kind that a failed
                        // request gives, so callers handle both in one way.
                        Failure(GetPostponedTaskInfoError.Unexpected(e))
                    }
                }
            }
}
