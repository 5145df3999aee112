/*
 * Removes an account through UserSettingsDataSource and rethrows any Throwable wrapped in an
 * ErrorResponse, so every failure from this use case reaches callers as an ErrorResponse.
 */
package user.unlink

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet

import user.datasource.UserSettingsDataSource

internal class UnlinkAccountUseCaseImpl(
    private val repository: UserSettingsDataSource
) : UnlinkAccountUseCase {

    override suspend fun invoke(userId: String, accountId: Int) {
        try {
            repository.removeAccount(userId, accountId)
        } catch (error: Throwable) {
            throw error.toUseCaseError()
        }
    }

    fun Throwable.toUseCaseError(): ErrorResponse =
        if (this is NoInternet) {
            ErrorResponse.NoInternet(this)
        } else {
            ErrorResponse.Unexpected(this)
        }
}
