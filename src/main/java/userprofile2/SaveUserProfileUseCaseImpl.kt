/*
 * Saves a user's profile by converting the input into update fields and sending them with the user
 * id to the profile data source, and rethrows any error as an ErrorResponse.
 */
package userprofile2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.usecases.saveuserprofile.SaveUserProfileV2Input
import user.datasource.PellaRexDataSource
import user.datasource.UserProfileDataSource

class SaveUserProfileUseCaseImpl(
    @Suppress("UnusedPrivateMember") private val repository: PellaRexDataSource,
    private val repositoryV2: UserProfileDataSource
) : SaveUserProfileUseCase, Converter {

    // Conversion and saving failures are rethrown as ErrorResponse
    override suspend operator fun invoke(userId: String, input: SaveUserProfileV2Input) {
        // Whatever the update returns is discarded; invoke only completes or throws.
        runCatching {
            repositoryV2.updateUserFields(
                userId,
                convert(input, UpdateUserFieldsInput::class)
            )
        }.onFailure { error ->
            throw error.toUseCaseError()
        }
    }

    /**
     * A NoInternet error keeps its own case; any other throwable becomes Unexpected wrapping it.
     */
    private fun Throwable.toUseCaseError() = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
