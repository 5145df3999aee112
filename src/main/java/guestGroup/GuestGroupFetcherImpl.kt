/*
 * Requests a group with the given name through the repository's createGroup call and turns the
 * reply into a Result of the caller's type. Stream errors are first folded into a Failure, so the
 * mapping step handles every outcome. A successful value is run through the Converter mixin.
 * Data-layer errors are sorted into group, connectivity or unexpected errors.
 */
package guestGroup

import com.bravatec.android.lib.base.classes.BadRequest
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
import guest.repository.GroupRepository
import io.reactivex.rxjava3.core.Single

class GuestGroupFetcherImpl(
    private val guestGroupRepository: GroupRepository
) : GuestGroupFetcher, Converter {

    override fun <T : Any> fetchGroup(
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return guestGroupRepository.createGroup(name)
            // Stream errors continue as an unexpected failure result
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { group ->
                when (group) {
                    is Success -> {
                        // A conversion exception is caught here, so it becomes a Failure value
                        // instead of an error signal that ends the Single.
                        return@map try {
                            val guestGroup = convert(group.value, type)
                            Success(guestGroup)
                        } catch (exception: Exception) {
                            Failure(ErrorResponse.Unexpected(exception))
                        }
                    }
                    is Failure -> Failure(group.error.toUseCaseError())
                }
            }
    }

    /**
     * NotFound and BadRequest become GroupError.CauseError, which lets callers tell them apart
     * from NoInternet. Anything else, including the Unexpected built from a stream error, becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError() = when (this) {
        is NotFound,
        is BadRequest -> GroupError.CauseError(this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
