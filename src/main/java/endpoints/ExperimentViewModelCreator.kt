/*
 * Builds the user settings view model for Koin. Each call resolves eleven collaborators from the
 * given scope, then adds the process-wide WebView cookie manager and the server config captured
 * when the creator was constructed. userSettingsModule makes one creator from its config and
 * registers it as a view-model definition, so every view model it builds shares that config.
 */
package endpoints

import android.webkit.CookieManager
import app.user.ChangeUserCommunitySettingsUseCase
import config.server.ServerConfig
import app.auth.CookieRepository
import app.userdeletion.DeleteUserAccountUseCase
import user.usecases.EditEmailUseCase
import emailCheck.EmailChecker
import events.SharedEvents
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.user.password.ChangePasswordUseCase
import app.password.CheckPasswordUseCase
import session.UserSession
import app.usersettings2.UserSettingsUseCase
import user.settings.ui.UserSettingsViewModelImpl
import user.unlink.UnlinkAccountUseCase

/**
 * The config is fixed for the life of this creator instance, and the ParametersHolder passed in is
 * never read.
 */
internal class ExperimentViewModelCreator(private val endpointsConfig: ServerConfig) : (Scope, ParametersHolder) -> UserSettingsViewModelImpl {
    /**
     * The EmailChecker binding goes in as linkAccountUseCase. Two cookie sources are passed: the
     * app's CookieRepository from the scope and the Android CookieManager singleton.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): UserSettingsViewModelImpl = UserSettingsViewModelImpl(
        getUserSettingsUseCase = scope.get(UserSettingsUseCase::class, null, null),
        deleteUserAccountUseCase = scope.get(DeleteUserAccountUseCase::class, null, null),
        changeCommunitySettingsUseCase = scope.get(ChangeUserCommunitySettingsUseCase::class, null, null),
        linkAccountUseCase = scope.get(EmailChecker::class, null, null),
        editEmailUseCase = scope.get(EditEmailUseCase::class, null, null),
        changePasswordUseCase = scope.get(ChangePasswordUseCase::class, null, null),
        unlinkAccountUseCase = scope.get(UnlinkAccountUseCase::class, null, null),
        checkPasswordUseCase = scope.get(CheckPasswordUseCase::class, null, null),
        userProvider = scope.get(UserSession::class, null, null),
        sharedEvents = scope.get(SharedEvents::class, null, null),
        cookiesManager = scope.get(CookieRepository::class, null, null),
        cookieManager = CookieManager.getInstance(),
        endpointsConfig = endpointsConfig,
    )
}
