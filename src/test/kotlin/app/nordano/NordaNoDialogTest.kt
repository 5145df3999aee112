package app.nordano

import android.widget.TextView
import deeplink.DeepLinkTracker
import guestlist.GuestScreenSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import support.idleUntil

/** An event's statistics dialog, against the API stand-in. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class NordaNoDialogTest {

    private val support = GuestScreenSupport(module { single { DeepLinkTracker() } })

    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheEventsGuestCounts() {
        val eventId = support.eventId()
        support.addGuest("Lia Mora", eventId)
        support.addGuest("Tom Vidal", eventId, age = 1)

        val dialog = support.show(NordaNoDialogFragment.create(eventId, isSettingsVisible = true))
        val total = support.view<TextView>(dialog, "guestCountView")
        idleUntil { total.text.isNotEmpty() }
        assertEquals(listOf("2", "0"), listOf(total.text, support.view<TextView>(dialog, "declinedCountView").text).map { it.toString() })
        assertEquals("Guests", support.view<NordaNoSectionView>(dialog, "guestStatsSection").title)
    }
}
