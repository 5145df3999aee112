package endpoints

import config.server.ServerConfig
import home.viewmodel.PellaRexViewModel
import home.viewmodel.PellaRexViewModelImpl
import app.usersettings.notifications.NotificationsSettingsViewModel
import app.usersettings.notifications.NotificationsSettingsViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import user.settings.ui.UserSettingsView
import user.settings.ui.UserSettingsViewModelImpl

/**
 * endpointsConfig is captured only by the user-settings creator; the notifications view model is
 * built without it.
 */
fun userSettingsModule(endpointsConfig: ServerConfig): Module = module {
    // Factory-scoped view model, bound to its view interface
    val userSettingsView = ExperimentViewModelCreator(endpointsConfig)
    viewModel(definition = userSettingsView) bind UserSettingsView::class

    // Same steps as above, but the creator is a stateless object, so no per-module instance is
    // made.
    viewModel(definition = ExperimentStateCreator) bind NotificationsSettingsViewModel::class

    // The share-countdown layer's view model, from its use case and the analytics tracker.
    viewModel { PellaRexViewModelImpl(get(), get()) } bind PellaRexViewModel::class
}
