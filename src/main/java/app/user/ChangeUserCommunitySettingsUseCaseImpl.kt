/*
 * Implements the community settings use case by converting the input to the domain settings type
 * and passing it to the user settings data source. Failures are rethrown as ErrorResponse values,
 * with NoInternet kept distinct from all other errors.
 */
package app.user

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import user.datasource.UserSettingsDataSource
import kotlin.coroutines.cancellation.CancellationException

class ChangeUserCommunitySettingsUseCaseImpl(
    private val repository: UserSettingsDataSource,
) : ChangeUserCommunitySettingsUseCase, Converter {

    override suspend operator fun invoke(userId: String, input: ChangeUserCommunitySettingsInput): Unit {
        try {
            val communityInput = convert(input, CommunitySettingsInput::class)
            repository.updateCommunitySettings(userId, communityInput)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw e.toUseCaseError()
        }
    }

    /**
     * Any throwable other than NoInternet, including conversion failures, maps to Unexpected.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
    }
}
