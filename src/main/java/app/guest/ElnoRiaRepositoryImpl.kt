/*
 * Adapts the remote guest data source to the repository interface, using the Converter mixin to
 * map between remote models and domain types. Each method returns a Single of Result. Conversion
 * exceptions become Failure(Unexpected) values instead of errors on the stream. Failure results
 * from the data source pass through unchanged. Reset delegates straight to syncGuests.
 */
package app.guest

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import app.guest.remote.RemoteGuestDataSource
import guest.repository.ElnoRiaRepository
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.domain.guest.domain.entities.elnoria.ElnoRiaInfoEntity
import net.wellavik.core.domain.guest.domain.entities.inputs.ElnoRiaInfoInput
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput

class ElnoRiaRepositoryImpl(
    private val remoteGuestDS: RemoteGuestDataSource
) : ElnoRiaRepository, Converter {

    override fun getElnoRiaInfo(): Single<Result<ElnoRiaInfoEntity, CustomError>> {
        return remoteGuestDS.getElnoRiaInfo().map { result ->
            when (result) {
                is Failure -> result
                is Success -> {
                    // A conversion exception is caught inside map, so the Single still emits a
                    // Result rather than signalling onError.
                    try {
                        val entity: ElnoRiaInfoEntity = convert(result.value, ElnoRiaInfoEntity::class)
                        Success(entity)
                    } catch (e: Exception) {
                        Failure(Unexpected(throwable = e))
                    }
                }
            }
        }
    }

    override fun updateElnoRiaInfo(input: ElnoRiaInfoInput): Single<Result<Boolean, CustomError>> {
        // The try catches exceptions thrown while converting the input or building the Single, not
        // errors the stream emits later.
        return try {
            val remoteInput: RemoteElnoRiaInfoInput = convert(input, RemoteElnoRiaInfoInput::class)
            remoteGuestDS.updateElnoRiaInfo(remoteInput).map { result ->
                when (result) {
                    is Success -> Success(result.value)
                    is Failure -> result
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(Unexpected(throwable = e)))
        }
    }

    override fun resetElnoRia(): Single<Result<Boolean, CustomError>> {
        return remoteGuestDS.syncGuests()
    }
}
