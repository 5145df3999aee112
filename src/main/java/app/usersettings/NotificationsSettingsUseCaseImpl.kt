package app.usersettings

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass
import user.datasource.NotificationsSettingsDataSource

class NotificationsSettingsUseCaseImpl(
    private val repository: NotificationsSettingsDataSource
) : NotificationsSettingsUseCase, Converter {

    override suspend fun <T : Any> getNotificationsSettings(
        userId: String,
        type: KClass<T>
    ): T {
        // Both data source and conversion failures are caught, so callers always receive an
        // ErrorResponse, never the raw throwable. A cancellation of the caller is passed on as it
        // is.
        return try {
            repository.getNotificationsSettings(
                userId = userId
            ).let {
                convert(it, type)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw e.toUseCaseError()
        }
    }

    /**
     * NoInternet keeps its kind. Any other throwable becomes ErrorResponse.Unexpected wrapping the
     * original.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }
}
