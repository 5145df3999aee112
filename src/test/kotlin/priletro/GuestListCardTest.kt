package priletro

import android.view.LayoutInflater
import app.di2.createModule
import app.databinding.GuestGridBinding
import app.resources.attrs.LayoutIds
import cards.CardTestSupport
import guestlist.card.PrileTroViewHolder
import guestlist.card.bindCard
import guestlist.GuestListCategory
import guestlist.GuestListFinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer

/** The guest list card counts the user's guests by answer and seat, as the API stand-in serves them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GuestListCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun guestListCardCountsTheGuestsByAnswerAndSeat() {
        val userId = CardTestSupport.signIn(server, koin.get())
        fun guest(name: String, status: Int, tableId: Int?) = server.store().table("guests").insert(
            Json.obj("userId", userId, "name", name, "events", Json.obj("1", Json.obj("status", status, "tableId", tableId))), "id")
        guest("Luis", 1, 4)
        guest("Marta", 1, null)
        guest("Pablo", 0, null)

        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<PrileTroViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val card = viewModel.card.value!!.content
        assertEquals("3 guests", card.subtitle)
        assertEquals(2, GuestListFinder.findItem(card, GuestListCategory.ATTENDING)!!.count)
        assertEquals(1, GuestListFinder.findItem(card, GuestListCategory.PENDING)!!.count)
        assertEquals(1, GuestListFinder.findItem(card, GuestListCategory.SEATED)!!.count)

        // The card's holder shows the counts and opens the guest list from its button.
        val binding = GuestGridBinding.bind(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.GUEST_LIST, null))
        val holder = PrileTroViewHolder(binding, false)
        var opened = false
        holder.state = viewModel.state.value!!.content
        holder.bindCard(card) { opened = true }
        CardTestSupport.layOut(holder.itemView)

        assertEquals("3 guests", binding.subtitleText.text.toString())
        assertEquals("2", binding.firstGuestItem.counter)
        assertEquals("1", binding.fourthGuestItem.counter)
        binding.actionButton.performClick()
        assertTrue(opened)
    }
}
