package app.usersettings.notifications

import android.app.Application
import app.state2.ErrorState
import app.userdata.SignedInAccount
import com.bravatec.android.lib.base.classes.ViewState
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Notification settings through the view model the app's endpoints module provides, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsSettingsTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "marta.notifications@mail.example")

    private val viewModel = account.koin.get<NotificationsSettingsViewModelImpl>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anUpdateAfterTheSessionClosedIsReportedAsAServerError() {
        account.server.store().closeSessions(account.user)

        viewModel.updateNotifications(
            UpdateNotificationsSettingsInput(pushSettings = UpdateNotificationsSettingsInput.PushNotifications(canReceiveMessagesEmail = true))
        )

        account.await { (viewModel.getViewState().value as? ViewState.Error<*>)?.error?.takeIf { it == ErrorState.Server } }
        assertEquals(0, account.user.notifications.size())
    }
}
