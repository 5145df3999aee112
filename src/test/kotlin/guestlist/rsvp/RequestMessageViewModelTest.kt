package guestlist.rsvp

import com.bravatec.android.lib.base.classes.ViewState
import guestlist.GuestScreenSupport
import guestlist.rsvp.message.RequestMessageViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** Asking guests to RSVP by message, through the request message view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class RequestMessageViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    private fun guestWithEmail(): Int {
        support.addGuest("Lia Mora", support.eventId())
        val lia = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        lia.addProperty("email", "lia@nuptials.example")
        return lia["id"].asInt
    }

    private fun messages() = support.server.store().table("guestMessages").all().filter { it["userId"].asInt == support.user.id }

    @Test
    fun aShortMessageWithoutAModeIsRefusedWithBothErrorsAndNothingIsSent() {
        val request = support.koin.get<RequestMessageViewModel> { parametersOf(listOf(guestWithEmail())) }
        val states = mutableListOf<ViewState>()
        request.viewState.observeForever { states += it }

        request.messageText = "Come?"
        request.sendMessage()
        idleUntil { states.isNotEmpty() }

        assertEquals(2, (states.single() as ViewState.MultipleErrors<*>).errors.size)
        assertTrue(messages().isEmpty())
    }
}
