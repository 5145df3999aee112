package guestlist

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.solvilia.SolviLiaDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.Json
import support.idleUntil
import java.time.Duration

/** The pending-guests dialog lists the guests who answered on the website and confirms them all, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SolviLiaDialogTest {

    private val support = GuestScreenSupport()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theServedPendingGuestsAreListedAndConfirmingThemAllClosesTheDialog() {
        for (name in listOf("Hugo", "Ines")) {
            support.server.store().table("guests").insert(Json.obj("userId", support.user.id, "name", name, "surname", "Paz",
                "email", "", "phone", "", "age", 0, "awaitingApproval", true, "events", Json.obj()), "id")
        }
        var refreshed = false
        var confirmed = false

        val dialog = support.show(SolviLiaDialogFragment.create({ confirmed = true }, { refreshed = true }))
        val list = support.view<RecyclerView>(dialog, "recyclerView")
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter?.itemCount)

        // Taps closer than a second apart are dropped by the screen's click listeners.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        support.view<View>(dialog, "btnConfirmAll").performClick()
        idleUntil { confirmed }

        assertTrue(confirmed)
        assertTrue(refreshed)
    }
}
