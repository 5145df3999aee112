package endpoints

import android.webkit.CookieManager
import app.user.ChangeUserCommunitySettingsUseCase
import config.server.ServerConfig
import app.auth.CookieRepository
import app.userdeletion.DeleteUserAccountUseCase
import user.usecases.EditEmailUseCase
import emailCheck.EmailChecker
import events.SharedEvents
import app.user.password.ChangePasswordUseCase
import app.password.CheckPasswordUseCase
import session.UserSession
import app.usersettings2.UserSettingsUseCase
import user.settings.ui.UserSettingsViewModelImpl
import user.unlink.UnlinkAccountUseCase

/**
 * endpointsConfig is fixed when this creator is built and passed to every
 * UserSettingsViewModelImpl it returns.
 */
class ExperimentViewModelCreator(private val endpointsConfig: ServerConfig) : (zs0.a_2, ws0.a_2) -> UserSettingsViewModelImpl {
    /**
     * parameterHolder is ignored. Every dependency except cookieManager and endpointsConfig is
     * looked up from scope by class. cookieManager comes from the process-wide CookieManager
     * singleton, not from scope.
     */
    override fun invoke(scope: zs0.a_2, parameterHolder: ws0.a_2): UserSettingsViewModelImpl = UserSettingsViewModelImpl(
        userSettingsUseCase = scope.d(UserSettingsUseCase::class, null, null),
        deleteUserAccountUseCase = scope.d(DeleteUserAccountUseCase::class, null, null),
        changeUserCommunitySettingsUseCase = scope.d(ChangeUserCommunitySettingsUseCase::class, null, null),
        emailChecker = scope.d(EmailChecker::class, null, null),
        editEmailUseCase = scope.d(EditEmailUseCase::class, null, null),
        changePasswordUseCase = scope.d(ChangePasswordUseCase::class, null, null),
        unlinkAccountUseCase = scope.d(UnlinkAccountUseCase::class, null, null),
        checkPasswordUseCase = scope.d(CheckPasswordUseCase::class, null, null),
        userSession = scope.d(UserSession::class, null, null),
        sharedEvents = scope.d(SharedEvents::class, null, null),
        cookieRepository = scope.d(CookieRepository::class, null, null),
        cookieManager = CookieManager.getInstance(),
        endpointsConfig = endpointsConfig,
    )
}
