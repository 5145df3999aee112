/*
 * Loads favourite groups through ProviderService and returns them converted to the caller's chosen
 * class, as a Result in a Single. A stream error becomes a failed Result. toUseCaseError then
 * sorts failures into ErrorResponse kinds, and successes go through the Converter's convert.
 */
package app.favourites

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
import io.reactivex.rxjava3.core.Single
import app.vendor.search.ProviderService

class FavouriteGroupsDataSource(private val repository: ProviderService) : FavouriteGroupsSource, Converter {

    override fun <T : Any> fetchFavouriteGroups(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Stream errors become an Unexpected failure, then the result is mapped to the requested type
        return repository.getFavouriteGroup().onErrorReturn {
            // Without this, a repository error would terminate the Single instead of reaching the
            // map below as a Failure.
            Failure(Unexpected(cause = it))
        }.map { result ->
            when (result) {
                is Failure -> Failure(toUseCaseError(result.error))
                is Success -> try {
                    // A conversion that throws an Exception yields
                    // Failure(ErrorResponse.Unexpected) holding that exception.
                    Success(convert(result.value, type))
                } catch (e: Exception) {
                    Failure(ErrorResponse.Unexpected(e))
                }
            }
        }
    }

    /**
     * Branches are tried in order. For example, a stream IOException arrives as Unexpected,
     * matches none of the first three branches, and becomes ErrorResponse.Unexpected wrapping that
     * Unexpected, not the IOException.
     */
    private fun toUseCaseError(e: CustomError): ErrorResponse =
        when (e) {
            is NotFound -> UseCaseError.ThrowableError(e)
            is BadRequest -> UseCaseError.ThrowableError(e)
            is NoInternet -> ErrorResponse.NoInternet(e)
            else -> ErrorResponse.Unexpected(e)

        }
}
