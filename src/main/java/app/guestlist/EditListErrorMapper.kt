/*
 * Serves as the fallback for the rename stream in GuestListViewModel.updateList. Any Throwable is
 * emitted as Failure(Unexpected), which keeps the Single successful so the subscriber's Failure
 * branch reports it.
 */
package app.guestlist

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestList

object EditListErrorMapper : (Throwable) -> SingleSource<out Result<GuestList, ErrorResponse>> {
    override fun invoke(exception: Throwable): SingleSource<out Result<GuestList, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(exception)))
}
