package guest.events.form

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import mn.t_2

interface EventFormUseCase {

    /**
     * type selects the class that the fetched form entity is converted to through Converter.
     */
    fun <T : Any> fetchEventForm(eventId: Int, type: KClass<T>): t_2<Result<T, ErrorResponse>>

}
