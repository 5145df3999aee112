package app.task

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import mn.t_2
import mn.x_2
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity

/**
 * Turns any thrown error into a Failure holding Unexpected, keeping the Result shape for later
 * mapping.
 */
object UnexpectedErrorMapper : (Throwable) -> x_2<out Result<TaskResponseEntity, CustomError>> {
    override fun invoke(error: Throwable): x_2<out Result<TaskResponseEntity, CustomError>> {
        return t_2.j(Failure(error = Unexpected(cause = error)))
    }
}
