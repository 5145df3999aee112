/*
 * Loads group data through GroupRepository and turns each outcome into a Result that holds either
 * the requested type or an ErrorResponse. Errors thrown on the stream become Failure values first,
 * so the map step handles success and failure as ordinary emissions.
 */
package guestgroup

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
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

class GuestGroupUseCaseImpl constructor(
    private val guestGroupRepository: GroupRepository
) : GuestGroupUseCase, Converter {

    /**
     * NotFound and BadRequest become GuestGroupError.ThrowableError with the original error as
     * cause, NoInternet keeps its own category, and anything else is reported as Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound, is BadRequest -> GuestGroupError.ThrowableError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }

    override fun <T : Any> findGroup(
        groupId: Int,
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return guestGroupRepository.updateGroup(groupId, name)
            .onErrorResumeNext(GroupFailureMapper)
            .map {
                when (it) {
                    is Success -> {
                        try {
                            // Any Exception thrown by convert is caught and returned as an
                            // Unexpected failure, so the Single still emits a value instead of an
                            // error.
                            Success(convert(it.value, type))
                        } catch (ex: Exception) {
                            Failure(ErrorResponse.Unexpected(ex))
                        }
                    }
                    is Failure -> Failure(toUseCaseError(it.error))
                }
            }
    }


    /**
     * Turns any thrown error into one Failure(Unexpected) emission, so an exception from the
     * repository call reaches the map step as a Failure rather than ending the stream.
     */
    private object GroupFailureMapper : (Throwable) -> SingleSource<out Result<GroupEntity, CustomError>> {
        override fun invoke(error: Throwable): SingleSource<out Result<GroupEntity, CustomError>> =
            Single.just<Result<GroupEntity, CustomError>>(
                Failure(Unexpected(exception = error))
            )
    }
}
