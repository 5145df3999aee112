/*
 * Fetches data for the user id and email from the data source, converts it to the caller's class
 * and rethrows any failure as an ErrorResponse.
 */
package user.usecases

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import user.datasource.UserSettingsDataSource

class EditEmailUseCaseImpl(
    private val repository: UserSettingsDataSource
) : EditEmailUseCase, Converter {
    /**
     * Only NoInternet maps to ErrorResponse.NoInternet; every other Throwable becomes Unexpected.
     */
    private fun Throwable.toUseCaseError() = if (this is NoInternet) {
        ErrorResponse.NoInternet(this)
    } else {
        ErrorResponse.Unexpected(this)
    }

    override suspend fun <T : Any> edit(
        userId: String,
        email: String,
        type: KClass<T>
    ): T = try {
        // Conversion runs inside the try, so its failures are mapped the same way.
        repository.getCookiesByEmail(userId, email).convert(type)
    } catch (e: Throwable) {
        throw e.toUseCaseError()
    }
}
