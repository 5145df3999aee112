package guestlist

import com.bravatec.android.lib.base.classes.ViewState
import eventform.settings.view.EventFormSettingsView
import guests.state.WelreDex
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Json
import support.idleUntil

/** Guests who answered on the wedding website, through the pending-guests view model, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SolviLiaViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aPendingGuestIsListedAndOnceAnsweredLeavesTheListAndTheGuestListReloads() {
        val hugo = support.server.store().table("guests").insert(Json.obj("userId", support.user.id, "name", "Hugo", "surname", "Paz",
            "email", "", "phone", "", "age", 0, "awaitingApproval", true, "events", Json.obj()), "id")["id"].asInt
        var refreshed = false
        val pending = support.koin.get<EventFormSettingsView> { parametersOf({ refreshed = true }) }
        val events = mutableListOf<Any?>()
        pending.viewState.observeForever { events += (it as? ViewState.Content<*>)?.value }

        pending.dismiss()
        idleUntil { events.lastOrNull() is WelreDex.SolviLia }
        assertEquals(listOf("Hugo Paz"), (events.last() as WelreDex.SolviLia).pendingList.map { it.fullName })

        pending.removeItem(hugo)
        idleUntil { events.lastOrNull() is WelreDex.GuestRemoved }

        assertTrue(refreshed)
        assertEquals(hugo, (events.last() as WelreDex.GuestRemoved).guestId)
        assertEquals(setOf(hugo), pending.selectedIds)
    }
}
