/*
 * Changes a user's email through the settings data source and turns the outcome into a use-case
 * result. Any success becomes true, dropping whatever value the source returned. Data-layer errors
 * are mapped to ErrorResponse types.
 */
package emailCheck

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import user.datasource.UserSettingsDataSource

class EmailCheckerImpl(
    private val repository: UserSettingsDataSource,
) : EmailChecker {

    override operator fun invoke(userId: String, email: String): Single<Result<Boolean, ErrorResponse>> {
        // Because onErrorReturn comes before map, a thrown stream error also passes through the
        // mapping below, so it leaves as ErrorResponse.Unexpected, not as the raw Unexpected.
        return repository.changeEmail(userId, email)
            // Stream errors become an unexpected failure result
            .onErrorReturn { exception -> Failure(Unexpected(cause = exception)) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> Success(true)
                }
            }
    }

    /**
     * Only NoInternet keeps its own category; every other data-layer error becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
