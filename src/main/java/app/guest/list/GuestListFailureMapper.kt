/*
 * Wraps any error from the guest list stream as Failure(Unexpected(error)) inside Single.just.
 * GuestListUseCaseImpl uses it as its onErrorResumeNext fallback.
 */
package app.guest.list

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity

// Turns any stream error into a failed result instead of an error signal.
object GuestListFailureMapper : (Throwable) -> SingleSource<out Result<ListEntity, CustomError>> {
    override fun invoke(error: Throwable): SingleSource<out Result<ListEntity, CustomError>> {
        val result = Failure(
            Unexpected(
                error = error
            )
        )
        // Emitting the Failure as a value lets the following map handle it like any repository
        // failure.
        return Single.just(result)
    }
}
