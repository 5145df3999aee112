package guestlist

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.guestlist.addtable.AddTableFragment
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import net.wellavik.planner.multi.guestlist.presentation.commons.model.DorleNia
import net.wellavik.planner.ui.views.staticcounterinputview.StaticCounterInputView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import support.idleUntil

/** The table form of an event, from the guest list's modules, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AddTableFragmentTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aNamedTableIsSavedWithTheChosenShapeAndSeats() {
        val eventId = support.eventId()
        var saved: DorleNia? = null
        val screen = support.show(AddTableFragment.newInstance(eventId).apply { onTableSelected = { saved = it } })
        val shapes = support.view<RecyclerView>(screen, "tableList")
        idleUntil { (shapes.adapter?.itemCount ?: 0) == 4 }

        support.view<GPEditText>(screen, "tableNameInput").setText("Family")
        support.view<StaticCounterInputView>(screen, "counterInput").counter = 6
        val toolbar = support.view<Toolbar>(screen, "toolbar")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        idleUntil { saved != null }

        assertEquals("Family", saved?.name)
        val rows = support.server.store().table("guestTables").all().filter { it["userId"].asInt == support.user.id }
        assertEquals(listOf("Family:round:6"), rows.map { "${it["name"].asString}:${it["type"].asString}:${it["size"].asInt}" })
    }
}
