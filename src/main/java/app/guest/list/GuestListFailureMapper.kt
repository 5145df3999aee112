package app.guest.list

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import mn.t_2
import mn.x_2
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity

// Turns any stream error into a failed result instead of an error signal.
object GuestListFailureMapper : (Throwable) -> x_2<out Result<ListEntity, CustomError>> {
    /**
     * Every throwable, whatever its type, becomes Unexpected, so the use case can never report it
     * as NotFound or NoInternet.
     */
    override fun invoke(error: Throwable): x_2<out Result<ListEntity, CustomError>> {
        val result = Failure(
            Unexpected(
                error = error
            )
        )
        return t_2.j(result)
    }
}
