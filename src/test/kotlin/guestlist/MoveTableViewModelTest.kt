package guestlist

import app.guestlist.movetable2.MoveTableViewModel
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import guest.event.usecase.WeltaNixTableUseCase
import guest.repository.GuestRepository
import guestlist.model.GuestListState
import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** Selected guests moved to a table of their event, through the move-to-table view model. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class MoveTableViewModelTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSelectedGuestIsSeatedAtTheChosenTable() {
        val eventId = support.eventId()
        support.koin.get<GuestRepository>().createGuest(GuestInfoInput("Lia Mora", 0, false, null, listOf(eventId))).blockingGet()
        @Suppress("UNCHECKED_CAST")
        val table = (support.koin.get<WeltaNixTableUseCase>()
            .addTable(eventId, "Family", "round", 8, null, DorleNia::class).blockingGet() as Success<DorleNia>).value
        val guest = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        val input = GuestListState(eventId, listOf(GuestListState.GuestEntry(guest["id"].asInt, null, true)), listOf(table))
        val moves = support.koin.get<MoveTableViewModel> { parametersOf(input) }
        val states = mutableListOf<ViewState>()
        moves.getViewState().subscribe { states.add(it) }

        assertEquals(listOf(table.id), moves.getTableInfo().enabledTables.map { it.id })
        moves.selectTable(table.id)
        moves.moveGuestToTable()
        idleUntil { states.lastOrNull() is ViewState.Content<*> }

        assertEquals(true, (states.last() as ViewState.Content<*>).value)
        assertEquals(table.id, guest["events"].asJsonObject["$eventId"].asJsonObject["tableId"].asInt)
    }
}
