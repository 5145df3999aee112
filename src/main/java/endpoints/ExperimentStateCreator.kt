/*
 * Builds the notifications settings view model for Koin: each call resolves both settings use
 * cases and the user session from the given scope and ignores the parameter holder.
 */
package endpoints

import app.usersettings.NotificationsSettingsUseCase
import app.usersettings.notifications.NotificationsSettingsViewModelImpl
import notifications.usecase.UpdateNotificationsSettingsUseCase
import session.UserSession
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ExperimentStateCreator : (Scope, ParametersHolder) -> NotificationsSettingsViewModelImpl {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): NotificationsSettingsViewModelImpl {
        // Each lookup passes no qualifier and no parameters, so only the default binding per type
        // is used; a missing binding makes Koin throw when the view model is created.
        return NotificationsSettingsViewModelImpl(
            userNotificationsUC = scope.get(NotificationsSettingsUseCase::class, null, null),
            updateNotificationsSettingsUC = scope.get(UpdateNotificationsSettingsUseCase::class, null, null),
            userProvider = scope.get(UserSession::class, null, null),
        )
    }
}
