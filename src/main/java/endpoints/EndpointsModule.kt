package endpoints

import config.server.ServerConfig
import app.usersettings.notifications.NotificationsSettingsViewModel
import app.usersettings.notifications.NotificationsSettingsViewModelImpl
import rs0.b_2
import rs0.d_2
import rs0.e_2
import user.settings.ui.UserSettingsView
import user.settings.ui.UserSettingsViewModelImpl

/**
 * endpointsConfig is captured only by the user-settings creator; the notifications view model is
 * built without it.
 */
fun endpointsModule(endpointsConfig: ServerConfig): vs0.a_2 = bt0.b_2.b(false, false) { module: vs0.a_2 ->
    // Factory-scoped view model, bound to its view interface
    val userSettingsView = ExperimentViewModelCreator(endpointsConfig)
    val userSettingsDefinition = b_2<UserSettingsViewModelImpl>(null, null, UserSettingsViewModelImpl::class)
    userSettingsDefinition.j(userSettingsView)
    userSettingsDefinition.k(d_2.Factory)
    module.a(userSettingsDefinition, e_2(false, false))
    ks0.a_2.a(userSettingsDefinition)
    bt0.a_2.a(userSettingsDefinition, UserSettingsView::class)

    // Same steps as above, but the creator is a stateless object, so no per-module instance is
    // made.
    val notificationsDefinition = b_2<NotificationsSettingsViewModelImpl>(null, null, NotificationsSettingsViewModelImpl::class)
    notificationsDefinition.j(ExperimentStateCreator)
    notificationsDefinition.k(d_2.Factory)
    module.a(notificationsDefinition, e_2(false, false))
    ks0.a_2.a(notificationsDefinition)
    bt0.a_2.a(notificationsDefinition, NotificationsSettingsViewModel::class)
}
