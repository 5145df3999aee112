/*
 * Creates or updates a guest through a GuestRepository and returns the stored guest as a Result of
 * the caller's type. Both methods follow the same path. The input is converted to GuestInfoInput,
 * the call's stream errors become Failure values, a Success is converted to the requested type,
 * and a Failure's error is mapped to an ErrorResponse. Any conversion failure, before or after the
 * call, ends as SaveGuestError.NotSaved, so callers get a Result instead of a thrown exception.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import guest.repository.GuestRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput

class GuestSaveRepository(
    private val guestRepository: GuestRepository
) : SaveGuestSource,
    Converter {

    override fun <T : Any> saveGuest(
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        try {
            guestRepository.createGuest(input.convert(GuestInfoInput::class))
                .onErrorResumeNext(CreateErrorMapper)
                .map {
                    when (it) {
                        is Failure -> Failure(mapError(it.error))
                        is Success -> {
                            try {
                                Success(it.value.convert(type))
                            } catch (convertException: Exception) {
                                // A result that cannot be converted counts as not saved, even
                                // though the repository call succeeded.
                                Failure(SaveGuestError.NotSaved(convertException))
                            }
                        }
                    }
                }
        } catch (inputConvertException: Exception) {
            Single.just(Failure(SaveGuestError.NotSaved(inputConvertException)))
        }

    override fun <T : Any> updateGuest(
        guestId: Int,
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        try {
            guestRepository.updateGuest(guestId, input.convert(GuestInfoInput::class))
                .onErrorResumeNext(UpdateErrorMapper)
                .map {
                    when (it) {
                        is Failure -> Failure(mapError(it.error))
                        is Success -> {
                            try {
                                Success(it.value.convert(type))
                            } catch (convertException: Exception) {
                                Failure(SaveGuestError.NotSaved(convertException))
                            }
                        }
                    }
                }
        } catch (inputConvertException: Exception) {
            Single.just(Failure(SaveGuestError.NotSaved(inputConvertException)))
        }


    /**
     * Only NoInternet keeps its own response, and every other error, including the Unexpected made
     * by the mappers below, becomes NotSaved. Example: a thrown exception ends as
     * Failure(NotSaved(Unexpected(cause = exception))).
     */
    private fun mapError(error: CustomError) =
        when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> SaveGuestError.NotSaved(error)
        }


    /**
     * Turns a stream error from createGuest into a Failure value so the map step handles it, and
     * UpdateErrorMapper does the same for updateGuest.
     */
    private object CreateErrorMapper : Function1<Throwable, SingleSource<Result<GuestInfoEntity, CustomError>>> {
        override fun invoke(
            exception: Throwable
        ): SingleSource<Result<GuestInfoEntity, CustomError>> {
            val unexpected = Unexpected(cause = exception)
            return Single.just(Failure(unexpected))
        }
    }

    private object UpdateErrorMapper : Function1<Throwable, SingleSource<Result<GuestInfoEntity, CustomError>>> {
        override fun invoke(
            exception: Throwable
        ): SingleSource<Result<GuestInfoEntity, CustomError>> {
            val unexpected = Unexpected(cause = exception)
            return Single.just(Failure(unexpected))
        }
    }
}
