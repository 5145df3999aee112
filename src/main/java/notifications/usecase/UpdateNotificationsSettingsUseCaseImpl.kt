package notifications.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import user.datasource.NotificationsSettingsDataSource
import kotlin.coroutines.cancellation.CancellationException

class UpdateNotificationsSettingsUseCaseImpl(
    private val repository: NotificationsSettingsDataSource
) : UpdateNotificationsSettingsUseCase, Converter {

    override suspend operator fun invoke(userId: String, input: UpdateNotificationsSettingsInput) {
        // Conversion sits inside runCatching so that a failed mapping is reported like a failed
        // request. A cancellation of the caller is passed on as it is.
        runCatching {
            val notificationsSettingsInput = input.convert(UpdateNotificationsInput::class)
            repository.updateNotificationsSettings(userId = userId, updateNotificationsSettingsInput = notificationsSettingsInput)
        }.getOrElse { throw if (it is CancellationException) it else it.toUseCaseError() }
    }

    /**
     * Only NoInternet keeps its own category; every other failure but a cancellation, conversion
     * errors included, is thrown as ErrorResponse.Unexpected.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

}
