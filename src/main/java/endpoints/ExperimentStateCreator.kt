package endpoints

import app.usersettings.NotificationsSettingsUseCase
import app.usersettings.notifications.NotificationsSettingsViewModelImpl
import notifications.usecase.UpdateNotificationsSettingsUseCase
import session.UserSession

/**
 * This is an object because it holds no state. One instance serves every call, and parameterHolder
 * is ignored.
 */
object ExperimentStateCreator : (zs0.a_2, ws0.a_2) -> NotificationsSettingsViewModelImpl {
    override fun invoke(scope: zs0.a_2, parameterHolder: ws0.a_2): NotificationsSettingsViewModelImpl {
        return NotificationsSettingsViewModelImpl(
            notificationsSettingsUseCase = scope.d(NotificationsSettingsUseCase::class, null, null),
            updateNotificationsSettingsUseCase = scope.d(UpdateNotificationsSettingsUseCase::class, null, null),
            userSession = scope.d(UserSession::class, null, null),
        )
    }
}
