/*
 * Contract for creating a guest or updating the guest with a given id, each returning the saved
 * guest as a Result of the requested type.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput

interface SaveGuestSource {
    fun <T : Any> saveGuest(
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>

    fun <T : Any> updateGuest(
        guestId: Int,
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>>
}
