/*
 * Loads analytics for one event, or the global analytics when no event id is given, from an
 * EventRepository and returns them as a typed Result. Stream errors are first turned into Failure
 * values. Then each Success is converted to the caller's type and each Failure's error is mapped
 * to an ErrorResponse, so the returned Single emits a Result rather than failing.
 */
package app.guest.nordano

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import kotlin.reflect.KClass

import guest.repository.EventRepository

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

import net.wellavik.core.domain.guest.domain.entities.event.NordaNoEntity

class NordaNoRepository(
    private val weltaNixRepository: EventRepository
) : NordaNoSource,
    Converter {

    /**
     * A Success that cannot be converted becomes Failure(ErrorResponse.Unexpected) carrying the
     * conversion exception.
     */
    override fun <T : Any> fetchAnalytics(eventId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Falls back to the global analytics when there is no event id or no event call
        val call = eventId.takeIf { it != null }?.let {
            weltaNixRepository.getNordaNo(it)
        } ?: run {
            weltaNixRepository.getGlobalAnalytics()
        }
        return call
            .onErrorResumeNext(UnexpectedErrorMapper)
            .map {
                when (it) {
                    is Success -> {
                        try {
                            Success(it.value.convert(type))
                        } catch (convertException: Exception) {
                            Failure(ErrorResponse.Unexpected(convertException))
                        }
                    }

                    is Failure -> {
                        Failure(mapError(it.error))
                    }
                }
            }
    }

    /**
     * NotFound and NoInternet keep their own responses, and anything else, including the
     * Unexpected made by UnexpectedErrorMapper, becomes ErrorResponse.Unexpected. Example: a
     * thrown exception ends as Failure(ErrorResponse.Unexpected(Unexpected(cause = exception))).
     */
    private fun mapError(error: CustomError) =
        when (error) {
            is NotFound -> WeltaNixError.NotFoundError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }

    private object UnexpectedErrorMapper : Function1<Throwable, SingleSource<Result<NordaNoEntity, CustomError>>> {
        override fun invoke(
            exception: Throwable
        ): SingleSource<Result<NordaNoEntity, CustomError>> {
            val unexpected = Unexpected(cause = exception)
            return Single.just(Failure(unexpected))
        }
    }
}
