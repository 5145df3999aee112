package app.di2

import android.app.Application
import app.obnevio.AppearanceStore
import app.flags.FeatureFlags
import app.homescreen2.CountDownPresenter
import app.homescreen2.HomeScreenViewModel
import app.homescreen2.HomeViewModel
import app.notifications.DeviceIdProvider
import appconfig.AppConfigRepository
import chat.bot.BotStatusStore
import chat.bot.ChatView
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import config.server.ServerConfig
import homescreen.MainRepository
import bifedit.BifEditResult
import bifedit.BifEditService
import scope.KoinScope
import di.parameters.ParameterHolder
import session.UserSession
import offers.OfferRepository
import events.SharedEvents
import tracking.ResolveTrackingRepository
import systemutils.SystemUtils

/**
 * Builds the home screen view model. The ParameterHolder is never read, so every invocation is
 * wired the same way.
 */
class MainViewModelDefinition : Function2<KoinScope, ParameterHolder, HomeScreenViewModel> {
    /**
     * CountDownPresenter and HomeViewModel are constructed on each call instead of taken from the
     * scope, so each view model gets its own. FeatureFlags is resolved twice. reviewPromptEnabled
     * is evaluated once here, at construction, not on each later use.
     */
    override operator fun invoke(
        scope: KoinScope,
        parameters: ParameterHolder,
    ): HomeScreenViewModel = HomeScreenViewModel(
        application = scope.get<Application>(),
        nightModePresenter = CountDownPresenter(),
        mainViewModel = HomeViewModel(),
        configRepository = scope.get<AppConfigRepository>(),
        offerRepository = scope.get<OfferRepository>(),
        mainRepository = scope.get<MainRepository>(),
        bifEditResult = scope.get<BifEditResult>(),
        bifEditService = scope.get<BifEditService>(),
        systemUtils = scope.get<SystemUtils>(),
        tracking = scope.get<AnalyticsUtils>(),
        chatView = scope.get<ChatView>(),
        sharedEvents = scope.get<SharedEvents>(),
        serverConfig = scope.get<ServerConfig>(),
        userSession = scope.get<UserSession>(),
        botStatusStore = scope.get<BotStatusStore>(),
        deviceIdProvider = scope.get<DeviceIdProvider>(),
        reviewPromptEnabled = scope.get<FeatureFlags>().isReviewPromptEnabledByDefault(),
        featureFlags = scope.get<FeatureFlags>(),
        appearanceStore = scope.get<AppearanceStore>(),
        resolveTrackingRepository = scope.get<ResolveTrackingRepository>(),
        preferencesProvider = scope.get<PreferencesProvider>(),
        networkManager = scope.get<NetworkManager>(),
    )

    /**
     * Stateless, so a single shared instance is enough.
     */
    companion object {
        val instance: Function2<KoinScope, ParameterHolder, HomeScreenViewModel> =
            MainViewModelDefinition()
    }
}
