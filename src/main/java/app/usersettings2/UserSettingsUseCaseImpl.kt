/*
 * Loads settings for a user from the data source, converts them to the requested type, and throws
 * a mapped ErrorResponse when either step fails.
 */
package app.usersettings2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import user.datasource.UserSettingsDataSource

internal class UserSettingsUseCaseImpl(
    private val repository: UserSettingsDataSource,
) : UserSettingsUseCase, Converter {

    override suspend fun <T : Any> getUserSettings(userId: String, type: KClass<T>): T {
        // Failures from both the fetch and the conversion go through mapError, so any failure
        // leaves this method as a thrown ErrorResponse.
        val result = runCatching { repository.getSettings(userId) }
        return result.fold(
            onSuccess = { settings ->
                runCatching { convert(settings, type) }.fold(
                    onSuccess = { it },
                    onFailure = { throw mapError(it) },
                )
            },
            onFailure = {
                throw mapError(it)
            },
        )
    }

    /**
     * Only a NoInternet throwable keeps its kind; any other failure, a conversion error included,
     * becomes Unexpected with the original attached.
     */
    private fun mapError(e: Throwable): ErrorResponse = when (e) {
        is NoInternet -> ErrorResponse.NoInternet(error = e)
        else -> ErrorResponse.Unexpected(error = e)
    }
}
