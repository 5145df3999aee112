package app.invitation.send

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected

import mn.t_2
import mn.x_2

/**
 * Wraps any Throwable in Failure(Unexpected), keeping the exception, so later mapping sees a
 * CustomError.
 */
internal object UnexpectedErrorMapper : (Throwable) -> x_2<out Result<Boolean, CustomError>> {
    override fun invoke(exception: Throwable): x_2<out Result<Boolean, CustomError>> =
        t_2.j(
            Failure(Unexpected(exception = exception))
        )
}
