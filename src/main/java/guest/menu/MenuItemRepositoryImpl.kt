/*
 * Creates a menu item by calling updateMenuItem on the event repository, then converts the
 * returned value into the requested type through Converter. Stream errors are turned into an
 * Unexpected failure before mapping. Repository failures are translated to menu or general
 * ErrorResponse types, and conversion exceptions are caught into ErrorResponse.Unexpected.
 */
package guest.menu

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
import guest.repository.EventRepository
import io.reactivex.rxjava3.core.Single

class MenuItemRepositoryImpl(
    private val weltaNixRepository: EventRepository
) : MenuItemRepository, Converter {

    override fun <T : Any> createMenuItem(
        menuId: Int,
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return weltaNixRepository
            .updateMenuItem(menuId, eventId, title)
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }
            .map { result ->
                when (result) {
                    is Success -> {
                        // The try is needed because a throw inside map comes after
                        // onErrorResumeNext and would otherwise end the Single with an error.
                        return@map try {
                            Success(convert(result.value, type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        // NotFound and BadRequest map to MenuError.CauseError, NoInternet to
        // ErrorResponse.NoInternet, and anything else to ErrorResponse.Unexpected.
        return if (this is NotFound || this is BadRequest) MenuError.CauseError(this)
        else if (this is NoInternet) ErrorResponse.NoInternet(this)
        else ErrorResponse.Unexpected(this)
    }

}
