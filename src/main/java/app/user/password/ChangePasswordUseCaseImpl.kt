/*
 * Changes a password by passing userId and password to getCookiesWithPassword and converting that
 * value to the requested type with Converter.convert. A Throwable from either the fetch or the
 * conversion is rethrown as an ErrorResponse.
 */
package app.user.password

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import user.datasource.UserSettingsDataSource

class ChangePasswordUseCaseImpl(
    private val repository: UserSettingsDataSource
) : ChangePasswordUseCase, Converter {

    override suspend fun <T : Any> changePassword(userId: String, password: String, type: KClass<T>): T {
        return try {
            convert(repository.getCookiesWithPassword(userId, password), type)
        } catch (error: Throwable) {
            throw error.toUseCaseError()
        }
    }

    /**
     * NoInternet maps to ErrorResponse.NoInternet and every other Throwable maps to Unexpected,
     * each wrapping the original throwable.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
