package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

/**
 * UseCase to manage table tasks
 */
interface WeltaNixTableUseCase {
    /**
     * Creates a table for the event [eventId]
     * @param typeClass type the created table is converted to
     */
    fun <T : Any> addTable(
        eventId: Int,
        name: String,
        type: String,
        size: Int,
        customType: Int?,
        typeClass: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
