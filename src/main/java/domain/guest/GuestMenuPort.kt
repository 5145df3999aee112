package domain.guest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * Creates a guest menu item and converts it to the requested type.
 */
interface GuestMenuPort {
    /**
     * The created item is converted into the T described by type.
     */
    fun <T : Any> fetchWithType(
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
