/*
 * Contract for fetching a guest form, with a possibly null guest id, converted into a type the
 * caller chooses.
 */
package app.guest.form

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestFormRepository {

    fun <T : Any> fetchGuestForm(
        guestId: Int?,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
