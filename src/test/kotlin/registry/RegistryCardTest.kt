package registry

import android.view.LayoutInflater
import app.checklist.view.CheckListCardViewHolder
import app.checklist.view.bindCard
import app.databinding.ErrorStateBinding
import app.di2.createModule
import app.resources.attrs.LayoutIds
import cards.CardTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer

/** The gift registry card counts the gifts on the user's list and opens the registry. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegistryCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun registryCardCountsTheGiftsAndOpensTheRegistry() {
        val userId = CardTestSupport.signIn(server, koin.get())
        repeat(2) { server.store().table("registryGifts").insert(Json.obj("userId", userId, "name", "Gift $it"), "id") }
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<RegistryCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.REGISTRY, null)
        val binding = ErrorStateBinding.bind(view)
        val holder = CheckListCardViewHolder(binding, "registry", isRetina = false)
        val card = viewModel.card.value!!.content
        var opened: String? = null
        holder.setState(viewModel.state.value!!.content)
        holder.bindCard(card) { opened = card.url }
        CardTestSupport.layOut(holder.itemView)

        assertEquals("Open your registry", binding.retryButton.text.toString())
        assertEquals("Gift registry", binding.titleText.text.toString())
        assertEquals("2 gifts on your list", binding.messageText.text.toString())
        assertEquals(binding.contentLayout, binding.animator.currentView)
        binding.retryButton.performClick()
        assertEquals("https://www.nuptials.example/tools/registry", opened)
    }
}
