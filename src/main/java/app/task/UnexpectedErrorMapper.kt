/*
 * Turns any Throwable from a task stream into a Single that succeeds with a Failure. An
 * onErrorResumeNext caller therefore receives an Unexpected error result rather than a terminated
 * stream, with the original throwable kept as its cause.
 */
package app.task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity

object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<TaskResponseEntity, CustomError>> {
    override fun invoke(error: Throwable): SingleSource<out Result<TaskResponseEntity, CustomError>> {
        return Single.just(Failure(error = Unexpected(cause = error)))
    }
}
