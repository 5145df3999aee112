/*
 * Declares an operation taking an event id and list id, emitting one Boolean Result or an
 * ErrorResponse.
 */
package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface WeltaNixListUseCase {
    fun setWeltaNixInList(
        eventId: Int,
        listId: Int
    ): Single<Result<Boolean, ErrorResponse>>
}
