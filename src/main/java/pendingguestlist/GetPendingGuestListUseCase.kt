/*
 * Fetches the pending guests from GuestRepository and converts the payload to the class the caller
 * asks for. Each Failure result is mapped into ErrorResponse subtypes, and a conversion that
 * throws also becomes a FetchFailed failure.
 */
package pendingguestlist

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

/** The guests waiting for the couple's approval, converted to the requested type. */
interface GetPendingGuestListUseCase {
    fun <T : Any> request(request: KClass<T>): Single<Result<T, ErrorResponse>>
}

/**
 * Converter supplies convert, which is applied to the repository's value.
 */
class GetPendingGuestListUseCaseImpl(private val guests: GuestRepository) : GetPendingGuestListUseCase, Converter {
    override fun <T : Any> request(request: KClass<T>): Single<Result<T, ErrorResponse>> =
        guests.getSolviLia().map { result ->
            when (result) {
                // Only NoInternet keeps its own kind; any other failure is a failed fetch.
                is Failure -> Failure(if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else PendingGuestListError.FetchFailed(result.error))
                is Success -> try {
                    // Catching here turns a conversion exception into a Failure value rather than
                    // an error signal on the Single.
                    Success(result.value.convert(request))
                } catch (exception: Exception) {
                    Failure(PendingGuestListError.FetchFailed(exception))
                }
            }
        }
}
