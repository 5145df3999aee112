/*
 * Fetches the more menu from the data source and converts it to the requested type, throwing an
 * ErrorResponse if either step fails.
 */
package menu

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import user.datasource.MoreMenuDataSource

class GetMoreMenuUseCaseImpl(
    private val repository: MoreMenuDataSource
) : GetMoreMenuUseCase, Converter {

    override suspend fun <T : Any> getMoreMenu(nativeHomeScreen: Boolean, type: KClass<T>): T =
        runCatching { repository.fetchMoreMenu(nativeHomeScreen) }
            .mapCatching { convert(it, type) }
            .getOrElse { throw it.toErrorResponse() }

    /**
     * A NoInternet thrown by the fetch or the conversion becomes ErrorResponse.NoInternet.
     * Anything else, conversion errors included, becomes ErrorResponse.Unexpected, and the
     * original is kept as the cause.
     */
    private fun Throwable.toErrorResponse(): ErrorResponse {
        return if (this is NoInternet) {
            ErrorResponse.NoInternet(cause = this)
        } else {
            ErrorResponse.Unexpected(cause = this)
        }
    }
}
