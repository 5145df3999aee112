package app.checklist

import android.os.Looper
import android.view.LayoutInflater
import app.checklist.ui.ChecklistCardViewHolder
import app.checklist.ui.bindCard
import app.databinding.ChecklistCardBinding
import databinding.ChecklistChildBinding
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import app.checklist.updateitem.UpdateUseCase
import app.checklist.viewmodel.CheckListCardViewModelImpl
import cards.CardTestSupport
import checklist4.GetCheckListUseCaseImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import services.VendorPresenter
import stubs.server.Json
import stubs.server.LocalApiServer
import support.idleUntil

/** The checklist card shows the user's progress and next tasks as the stand-in serves them; a task ticked on it is kept done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChecklistCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun checklistCardShowsTheNextTasksAndKeepsATaskTickedOnIt() {
        val userId = CardTestSupport.signIn(server, koin.get())
        fun task(title: String, date: Long, done: Boolean) = server.store().table("tasks")
            .insert(Json.obj("userId", userId, "title", title, "date", date, "categoryId", 2, "periodId", 5, "isCompleted", done), "taskId")
        task("Taste the menu", 1_900_000_000, false)
        task("Book the venue", 1_800_000_000, false)
        task("Set the budget", 1_700_000_000, true)

        val service = koin.get<HttpClient>().create(VendorPresenter::class.java, CardTestSupport.API)
        val viewModel = CheckListCardViewModelImpl(GetCheckListUseCaseImpl(service), UpdateUseCase(service), koin.get())
        viewModel.loadCard()
        CardTestSupport.awaitIdle(viewModel.state)
        val card = viewModel.card.value!!.content
        assertEquals(1, card.numCompletedTasks)
        assertEquals(listOf("Book the venue", "Taste the menu"), card.items.map { it.name })
        assertEquals("Reception", card.items.first().category)

        // The card on screen: its progress and next tasks; ticking the first task's row updates it.
        val binding = ChecklistCardBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val holder = ChecklistCardViewHolder(binding, "checklist_complete", "checklist")
        holder.completed = true
        holder.setState(viewModel.state.value!!.content)
        holder.bindCard(card, { viewModel.updateItem(it) }, {}, {}, {})
        CardTestSupport.layOut(holder.itemView)
        assertEquals("1 of 3 tasks done", binding.tvProgress.text.toString())
        assertEquals(2, binding.rvTasks.childCount)
        ChecklistChildBinding.bind(binding.rvTasks.getChildAt(0)).cvCheck.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        idleUntil { viewModel.updateResult.value != null }
        assertEquals(true, viewModel.updateResult.value!!.content.completed)

        viewModel.state.value = null
        viewModel.loadCard()
        CardTestSupport.awaitIdle(viewModel.state)
        assertEquals(2, viewModel.card.value!!.content.numCompletedTasks)
        assertEquals(listOf("Taste the menu"), viewModel.card.value!!.content.items.map { it.name })
    }
}
