/*
 * Loads a user's profile from UserProfileDataSource and converts its user to the requested class.
 * A failure from the fetch or from the conversion is rethrown as an ErrorResponse.
 */
package userprofile

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import user.datasource.PellaRexDataSource
import user.datasource.UserProfileDataSource

class GetUserProfileUseCaseImpl(
    private val repository: PellaRexDataSource,
    private val repositoryV2: UserProfileDataSource
) : UserProfileUseCase, Converter {

    /**
     * NoInternet failures stay NoInternet; any other Throwable becomes Unexpected, and in both
     * cases the original is kept as the cause.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse = if (this is NoInternet) {
        ErrorResponse.NoInternet(cause = this)
    } else {
        ErrorResponse.Unexpected(cause = this)
    }

    override suspend fun <T : Any> invoke(userId: String, type: KClass<T>): T {
        try {
            val remote = repositoryV2.getUserProfile(userId)
            return remote.user.convert(type)
        } catch (throwable: Throwable) {
            throw throwable.toUseCaseError()
        }
    }
}
