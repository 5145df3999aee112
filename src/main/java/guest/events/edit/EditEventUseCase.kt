package guest.events.edit

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/** Renames an event and sets whether its meals and seating are tracked. */
interface EditEventUseCase {
    fun editEvent(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, ErrorResponse>>
}
