/*
 * Closes an account through UserSettingsDataSource and turns any thrown error into an
 * ErrorResponse. NoInternet becomes ErrorResponse.NoInternet and every other Throwable becomes
 * Unexpected, each wrapping the original error.
 */
package app.userdeletion

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import user.datasource.UserSettingsDataSource

class DeleteUserAccountUseCaseImpl(private val repository: UserSettingsDataSource) :
    DeleteUserAccountUseCase {
    override suspend fun deleteUserAccount(userId: String, reason: String, password: String) {
        try {
            repository.closeAccount(userId = userId, reason = reason, password = password)
        } catch (error: Throwable) {
            // The function rethrows instead of returning a result, so callers still need their own
            // try/catch.
            throw error.toUseCaseError()
        }
    }

    private fun Throwable.toUseCaseError(): ErrorResponse {
        return when(this){
           is NoInternet -> ErrorResponse.NoInternet(error = this)
            else -> ErrorResponse.Unexpected(error = this)
        }
    }
}
