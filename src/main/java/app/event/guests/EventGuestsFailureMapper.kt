/*
 * Replaces an upstream error with a Single that succeeds with Failure(Unexpected(error)). The
 * event guests use case uses it as its onErrorResumeNext fallback, so repository errors reach its
 * map as ordinary failed results.
 */
package app.event.guests

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.event.EventGuestsNotAddedEntity

// Turns any stream error into a failed result instead of an error signal.
object EventGuestsFailureMapper : (Throwable) -> SingleSource<out Result<EventGuestsNotAddedEntity, CustomError>> {

    override fun invoke(error: Throwable): SingleSource<out Result<EventGuestsNotAddedEntity, CustomError>> {
        val result = Failure(
            Unexpected(
                error = error
            )
        )
        // Single.just emits the Failure as a normal value, so the downstream map receives it and
        // the stream does not end in onError.
        return Single.just(result)
    }
}
