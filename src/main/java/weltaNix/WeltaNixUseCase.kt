/*
 * Declares a check that takes a table id and an event id and emits a Boolean Result.
 */
package weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface WeltaNixUseCase {

    fun checkWeltaNix(tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>
}
