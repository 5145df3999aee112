/*
 * Defines the contract for the notification settings view model: observers watch getViewState,
 * call getNotifications to load and updateNotifications to save, and read the cached settings from
 * getNotificationsSettings, which can be null before a load succeeds.
 */
package app.usersettings.notifications

import androidx.lifecycle.LiveData
import app.base.BaseViewModel
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings

interface NotificationsSettingsViewModel : BaseViewModel {
    fun getViewState(): LiveData<ViewState>
    fun getNotificationsSettings(): NotificationsSettings?
    fun getNotifications()
    fun updateNotifications(notifications: UpdateNotificationsSettingsInput)
}
