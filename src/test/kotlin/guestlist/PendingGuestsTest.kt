package guestlist

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.solvilia.SolviLiaDialogFragment
import net.wellavik.launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Json
import stubs.server.LocalApiServer
import support.PASSWORD
import support.idleUntil
import support.newUser
import support.openNativeGuestList
import support.seedGuestList
import support.texts
import support.views
import java.time.Duration
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.robolectric.android.controller.ActivityController

/** Guests who answered on the wedding website, approved one at a time from the guest list a new user reaches from the launcher. */
@RunWith(RobolectricTestRunner::class)
class PendingGuestsTest {

    private val server = LocalApiServer.startShared()
    private val user = newUser(server)
    private lateinit var main: ActivityController<MainActivity>

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        main.pause().stop().destroy()
        stopKoin()
    }

    private fun waitASecond() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) // taps within a second of the last are dropped

    @Test
    fun aPendingGuestConfirmedFromItsRowJoinsTheListAndTheOtherStaysPending() {
        seedGuestList(server, user, null, "Lia Mora")
        for (name in listOf("Nora Blanco", "Hugo Paz")) {
            val (first, last) = name.split(" ")
            server.store().table("guests").insert(Json.obj("userId", user.id, "name", first, "surname", last, "email", "", "phone", "",
                "age", 0, "awaitingApproval", true, "events", Json.obj()), "id")
        }
        val guestList = openNativeGuestList(user, PASSWORD, "Lia Mora") { main = it }
        val banner = "2 guests are waiting for your approval"
        idleUntil { banner in texts(guestList.requireView()) }
        waitASecond()
        generateSequence(views(guestList.requireView()).first { it is TextView && it.text.toString() == banner }) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        val rows = { guestList.childFragmentManager.fragments.filterIsInstance<SolviLiaDialogFragment>().firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) }
        val nora = { rows()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { "Nora Blanco" in texts(it) } } }
        idleUntil { nora() != null }
        waitASecond()
        nora()!!.findViewById<View>(R.id.confirmButton).performClick()

        idleUntil { "Nora Blanco" in texts(guestList.requireView()) }
        val pending = server.store().table("guests").all().filter { it["userId"].asInt == user.id && it["awaitingApproval"].asBoolean }
        assertEquals(listOf("Hugo"), pending.map { it["name"].asString })
        assertEquals(listOf("Hugo Paz"), texts(rows()!!).filter { it == "Nora Blanco" || it == "Hugo Paz" })
    }
}
