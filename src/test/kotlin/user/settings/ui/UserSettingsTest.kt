package user.settings.ui

import android.app.Application
import app.state2.ActionState
import app.state2.ListState
import app.userdata.SignedInAccount
import com.bravatec.android.lib.base.classes.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** Account settings through the view model the app's endpoints module provides, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserSettingsTest {

    private val account = SignedInAccount(LocalApiServer.startShared(), "lucia.settings@mail.example")
    private val viewModel = account.koin.get<UserSettingsViewModelImpl>()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun awaitContent(expected: ActionState) =
        account.await { (viewModel.viewState.value as? ViewState.Content<*>)?.value?.takeIf { it == expected } }

    @Test
    fun anInvalidEmailIsRefusedAndTheOldOneKept() {
        viewModel.showFirstMessage("lucia.at.mail")

        account.await { (viewModel.viewState.value as? ViewState.Error<*>)?.error?.takeIf { it == ListState.Offline } }
        assertEquals("lucia.settings@mail.example", account.user.email)
    }

    @Test
    fun aPasswordWithoutDigitsOrCapitalsIsRefused() {
        viewModel.showEmailError("onlylowercase")
        assertEquals(ViewState.Error(ListState.Paging), viewModel.viewState.value ?: account.await { viewModel.viewState.value })

        viewModel.showEmailError("Another456")
        assertEquals(ViewState.Content(ActionState.Archived), account.await { viewModel.viewState.value?.takeIf { it is ViewState.Content<*> } })
    }

    @Test
    fun aCheckedEmailIsLinkedToTheAccount() {
        viewModel.showSubtitle("lucia.partner@mail.example")

        awaitContent(ActionState.Linked)
        assertEquals(listOf("lucia.partner@mail.example"), account.user.linkedAccounts.map { it.get("email").asString })
    }
}
