/*
 * Loads and saves the current user's notification settings and reports progress through one
 * LiveData of ViewState. getNotifications posts Loading, fetches on the IO dispatcher, caches the
 * result and posts Content(Idle). updateNotifications sends the input and posts Content(Empty).
 * Anything thrown becomes an Error state. Each call stores a retry action that retry() replays,
 * and both actions reload the settings.
 */
package app.usersettings.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.state2.ErrorState
import app.state2.NotificationState
import app.usersettings.NotificationsSettingsUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.notifications.model.NotificationsSettings
import notifications.usecase.UpdateNotificationsSettingsUseCase
import session.UserSession

class NotificationsSettingsViewModelImpl(
    private val userNotificationsUC: NotificationsSettingsUseCase,
    private val updateNotificationsSettingsUC: UpdateNotificationsSettingsUseCase,
    private val userProvider: UserSession
) : ViewModel(), NotificationsSettingsViewModel {

    /**
     * Values are set with postValue, so background coroutines can publish them. When values are
     * posted in quick succession, observers may see only the last one.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    private var retryAction: (() -> Unit)? = null

    /**
     * The last settings loaded successfully. It stays null until a load succeeds and keeps its old
     * value when a later load fails.
     */
    private var notificationsSettings: NotificationsSettings? = null

    override fun getNotificationsSettings(): NotificationsSettings? = notificationsSettings

    private fun postLoading() {
        viewStateLiveData.postValue(ViewState.Loading)
    }

    private fun postContent(notificationState: NotificationState) {
        viewStateLiveData.postValue(ViewState.Content(notificationState))
    }

    private fun postError(errorResponse: ErrorResponse) {
        viewStateLiveData.postValue(ViewState.Error(errorResponse))
    }

    override fun retry() {
        retryAction?.invoke()
    }

    override fun updateNotifications(notifications: UpdateNotificationsSettingsInput) {
        // Unconfined runs the block on the calling thread until its first suspension. No Loading
        // state is posted first. Anything thrown inside the block is reported as
        // ErrorState.Server.
        viewModelScope.launch(Dispatchers.Unconfined) {
            try {
                val id = userProvider.user.userId
                updateNotificationsSettingsUC(id, notifications)
                postContent(NotificationState.Empty)
            } catch (e: Throwable) {
                postError(ErrorState.Server)
            }
        }

        // Retrying after an update reloads the settings
        retryAction = { getNotifications() }
    }

    override fun getViewState(): MutableLiveData<ViewState> {
        return viewStateLiveData
    }

    fun setNotificationsSettings(notificationsSettings: NotificationsSettings) {
        this.notificationsSettings = notificationsSettings
    }

    override fun getNotifications() {
        postLoading()

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val id = userProvider.user.userId
                // The result is cast. A result of any other type throws, and the catch reports
                // that like any other failure, as ErrorState.Network2.
                val settings = userNotificationsUC.getNotificationsSettings(
                    id,
                    NotificationsSettings::class
                ) as NotificationsSettings
                setNotificationsSettings(settings)
                postContent(NotificationState.Idle)
            } catch (e: Throwable) {
                postError(ErrorState.Network2)
            }
        }

        // Set right after the launch, so a retry() made while this load is still running starts
        // another load.
        retryAction = { getNotifications() }
    }
}
