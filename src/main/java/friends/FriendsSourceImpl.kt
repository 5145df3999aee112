/*
 * Fetches all friend entities from the repository, converts them to the requested type, and maps
 * repository errors to friend-level ErrorResponse values. Stream errors are first turned into a
 * Failure wrapping Unexpected, so the map step only ever sees Result values. On success, entities
 * whose conversion throws are dropped instead of failing the whole list. Failures are translated
 * by toUseCaseError.
 */
package friends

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
import app.messages.repository.FriendRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_messages.domain.entities.FriendEntity

class FriendsSourceImpl(
    private val friendRepository: FriendRepository
) : FriendsSource, Converter {

    override fun <T : Any> getFriends(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> =
        friendRepository.getAll()
            // any stream error becomes an Unexpected failure
            .onErrorReturn(::unexpectedFailure)
            .map { result: Result<List<FriendEntity>, CustomError> ->
                when (result) {
                    is Success -> Success(
                        result.value
                            // keep only the entities that convert without error
                            .filter { entity ->
                                try {
                                    // This conversion is only a test and its result is discarded;
                                    // kept entities are converted again in the map below. For
                                    // example, three entities with one failing conversion yield a
                                    // list of two.
                                    convert(entity, type)
                                    true
                                } catch (e: Exception) {
                                    false
                                }
                            }
                            .map { convert(it, type) }
                    )
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    private fun unexpectedFailure(exception: Throwable): Result<List<FriendEntity>, CustomError> {
        return Failure(Unexpected(cause = exception))
    }

    /**
     * BadRequest and NotFound become RequestError, and NoInternet stays NoInternet. Every other
     * CustomError becomes ErrorResponse.Unexpected, including the Unexpected produced by
     * unexpectedFailure.
     */
    private fun toUseCaseError(error: CustomError) = when (error) {
        is BadRequest,
        is NotFound -> FriendError.RequestError(error)
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
