/*
 * Creates an event from a title and two flags, emitting a single Int-or-ErrorResponse Result.
 */
package guest.events.create

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface CreateEventUseCase {

    fun createEvent(title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Int, ErrorResponse>>

}
