/*
 * Serves as the onErrorResumeNext fallback for the event detail use case.
 */
package eventdetail

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import net.wellavik.core.domain.guest.domain.entities.event.EventDetailEntity
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

// Turns any stream error into a failed result with an unexpected error.
object UnexpectedErrorMapper : (Throwable) -> SingleSource<out Result<EventDetailEntity, CustomError>> {
    /**
     * Emits one Failure instead of propagating the error, so the downstream map handles it like
     * any repository failure; the Throwable is kept as cause.
     */
    override fun invoke(error: Throwable): SingleSource<out Result<EventDetailEntity, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))
}
