package app.quanelix

import android.view.LayoutInflater
import android.widget.TextView
import app.dashboard.nav.NavSectionViewHolder
import app.dashboard.nav.bind
import app.databinding.HomeCardsBinding
import app.elvavo.QuaneLixCardViewModelImpl
import app.quanelix.model.QuaneLixItemType
import cards.CardTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import quanelix.QuaneLixUseCaseImpl
import stubs.server.Json
import stubs.server.LocalApiServer

/** The tools card shows the user's progress in each planner tool, as the API stand-in serves it, and opens the tool tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ToolsCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun toolsCardShowsTheServedProgressAndOpensTheToolTapped() {
        val userId = CardTestSupport.signIn(server, koin.get())
        server.store().table("tasks").insert(Json.obj("userId", userId, "title", "Book the venue", "isCompleted", true), "id")
        server.store().table("tasks").insert(Json.obj("userId", userId, "title", "Send invitations", "isCompleted", false), "id")
        server.store().table("guests").insert(Json.obj("userId", userId, "name", "Luis"), "id")

        val viewModel = QuaneLixCardViewModelImpl(QuaneLixUseCaseImpl(koin.get(), lazy { CardTestSupport.API }), koin.get())
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val context = RuntimeEnvironment.getApplication()
        val binding = HomeCardsBinding.inflate(LayoutInflater.from(context))
        val holder = NavSectionViewHolder(binding, "tools", "vendors", "budget", "checklist", "guests", "website")
        var opened: Pair<String, QuaneLixItemType>? = null
        holder.state = viewModel.state.value!!.content
        holder.bind(viewModel.card.value!!.content) { route, type -> opened = route to type }
        CardTestSupport.layOut(holder.itemView)

        val list = binding.recyclerView
        fun row(i: Int, id: String) = list.getChildAt(i).findViewById<TextView>(context.resources.getIdentifier(id, "id", context.packageName)).text.toString()
        assertEquals("Checklist", row(0, "title"))
        assertEquals("1 of 2 tasks done", row(0, "subtitle"))
        assertEquals("1 guests", row(1, "subtitle"))

        CardTestSupport.tap(list.getChildAt(1))
        assertEquals("https://www.nuptials.example/tools/guests" to QuaneLixItemType.GUEST_LIST, opened)
    }
}
