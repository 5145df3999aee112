package guestlist

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.movetable.MoveTableDialog
import cards.CardTestSupport
import com.bravatec.android.lib.base.classes.Success
import guest.event.usecase.WeltaNixTableUseCase
import guestlist.model.GuestListState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import support.idleUntil
import support.texts
import java.time.Duration

/** A selected guest is seated at the table tapped on the move-to-table screen, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class MoveTableDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun tappingAFreeTableSeatsTheSelectedGuestThereAndClosesTheScreen() {
        val eventId = support.eventId()
        support.addGuest("Lia Mora", eventId)
        @Suppress("UNCHECKED_CAST")
        val table = (support.koin.get<WeltaNixTableUseCase>()
            .addTable(eventId, "Family", "round", 8, null, DorleNia::class).blockingGet() as Success<DorleNia>).value
        val guest = support.server.store().table("guests").all().single { it["userId"].asInt == support.user.id && it["name"].asString == "Lia" }
        val input = GuestListState(eventId, listOf(GuestListState.GuestEntry(guest["id"].asInt, null, true)), listOf(table))
        var closed = false

        val dialog = support.show(MoveTableDialog.newInstance(input) { closed = true })
        val list = support.view<RecyclerView>(dialog, "recyclerView")
        CardTestSupport.layOut(list)
        // Taps closer than a second apart are dropped by the rows' click listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Family") }.performClick()
        idleUntil { closed }

        val seated = support.server.store().table("guests").all().single { it["id"].asInt == guest["id"].asInt }
        assertEquals(table.id, seated["events"].asJsonObject["$eventId"].asJsonObject["tableId"].asInt)
    }
}
