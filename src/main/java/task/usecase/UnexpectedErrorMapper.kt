/*
 * Fallback that TaskDetailUseCase passes to onErrorResumeNext, so any Throwable from the task
 * stream is wrapped as an Unexpected error.
 */
package task.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

// Turns a stream error into a failed result instead of an error signal.
internal object UnexpectedErrorMapper :
    (Throwable) -> SingleSource<out Result<TaskDetailResponseEntity, CustomError>> {
    override fun invoke(throwable: Throwable): SingleSource<out Result<TaskDetailResponseEntity, CustomError>> {
        // The throwable is kept as the cause, so toUseCaseError can still forward it.
        val error = Unexpected(cause = throwable)
        // Single.just emits this one Failure and completes, which ends the resumed stream.
        return Single.just(Failure(error))
    }
}
