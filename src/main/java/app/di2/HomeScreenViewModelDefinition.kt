/*
 * Builds HomeScreenViewModel by resolving use cases, chat, tracking, session, configuration,
 * preference and network dependencies from the Koin scope, and by creating a CountDownPresenter
 * and a HomeViewModel directly. The parameters are never read. Every lookup must succeed before
 * the constructor runs, so a single type that cannot be resolved stops the whole view model from
 * being created.
 */
package app.di2

import android.app.Application
import app.obnevio.AppearanceStore
import app.flags.FeatureFlags
import app.homescreen2.CountDownPresenter
import app.homescreen2.HomeScreenViewModel
import app.homescreen2.HomeViewModel
import app.notifications.DeviceIdProvider
import usecases.GetConciergeStatusUseCase
import chat.bot.BotStatusStore
import chat.bot.ChatView
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import homescreen.MainRepository
import upload.CoverUploadUseCase
import upload.AvatarUploadUseCase
import org.koin.core.scope.Scope as KoinScope
import org.koin.core.parameter.ParametersHolder as ParameterHolder
import session.UserSession
import deals.GetDealsUseCase
import events.SharedEvents
import tracking.ResolveTrackingRepository
import utils.SystemUtils

/**
 * Several arguments are named for a role rather than for their type: getMainUseCase gets
 * MainRepository, nativeChatManager gets ChatView, chatStatusManager gets BotStatusStore,
 * guidGenerator gets DeviceIdProvider, bottomAlertsManager gets AppearanceStore,
 * pendingMessagesManager gets ResolveTrackingRepository, userProvider gets UserSession and
 * endpointsConfig gets ServerConfig. isChatEnabled takes the result of
 * isReviewPromptEnabledByDefault(). Arguments are evaluated top to bottom, so the first missing
 * type in that order is the one Koin reports.
 */
class HomeScreenViewModelDefinition : Function2<KoinScope, ParameterHolder, HomeScreenViewModel> {
    /**
     * CountDownPresenter and HomeViewModel are constructed on each call instead of taken from the
     * scope, so each view model gets its own. FeatureFlags is resolved twice. isChatEnabled
     * is evaluated once here, at construction, not on each later use.
     */
    override operator fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): HomeScreenViewModel = HomeScreenViewModel(
        app = scope.get<Application>(),
        countdownManager = CountDownPresenter(),
        state = HomeViewModel(),
        getConciergeStatusUseCase = scope.get<GetConciergeStatusUseCase>(),
        getDealsUseCase = scope.get<GetDealsUseCase>(),
        getMainUseCase = scope.get<MainRepository>(),
        uploadProfileCoverImageUseCase = scope.get<CoverUploadUseCase>(),
        uploadProfileAvatarImageUseCase = scope.get<AvatarUploadUseCase>(),
        systemUtils = scope.get<SystemUtils>(),
        analyticsUtils = scope.get<AnalyticsUtils>(),
        nativeChatManager = scope.get<ChatView>(),
        sharedEvents = scope.get<SharedEvents>(),
        endpointsConfig = scope.get<ServerConfig>(),
        userProvider = scope.get<UserSession>(),
        chatStatusManager = scope.get<BotStatusStore>(),
        guidGenerator = scope.get<DeviceIdProvider>(),
        isChatEnabled = scope.get<FeatureFlags>().isReviewPromptEnabledByDefault(),
        flagSystemManager = scope.get<FeatureFlags>(),
        bottomAlertsManager = scope.get<AppearanceStore>(),
        pendingMessagesManager = scope.get<ResolveTrackingRepository>(),
        preferencesProvider = scope.get<PreferencesProvider>(),
        networkManager = scope.get<NetworkManager>(),
    )

    companion object {
        // Shared definition object for registering HomeScreenViewModel.
        val instance: Function2<KoinScope, ParameterHolder, HomeScreenViewModel> =
            HomeScreenViewModelDefinition()
    }
}
