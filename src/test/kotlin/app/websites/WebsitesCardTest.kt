package app.websites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WebsitesBinding
import app.di2.createModule
import app.ui.launcher.UiState
import app.ui.toast.Event
import app.websites.model.ImageCard
import app.websites.state.WebsitesViewModel
import app.websites.viewholder.WebsitesViewHolder
import app.websites.viewholder.bind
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

/** The wedding-website card offers designs until the user has a website, then shows the website. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebsitesCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun websitesCardOffersDesignsThenShowsTheCreatedWebsite() {
        val userId = CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<WebsitesViewModel>()
        val binding = WebsitesBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val holder = WebsitesViewHolder(binding, "website")
        var picked: ImageCard? = null
        fun load() {
            // As the card's retry does: back to loading, then load again.
            viewModel.state.value = Event(UiState.Loading)
            viewModel.get()
            CardTestSupport.awaitIdle(viewModel.state)
            holder.setContentState(viewModel.state.value!!.content)
            holder.bind(viewModel.card.value!!.content, false, {}, { picked = it }, {}, {}, {})
            CardTestSupport.layOut(holder.itemView)
        }

        load()
        assertEquals(View.VISIBLE, binding.layoutEmptyState.visibility)
        assertEquals("Your wedding website", binding.layoutEmptyState.title)
        val designs = findRecycler(binding.layoutEmptyState)!!
        assertEquals(3, designs.adapter!!.itemCount)
        designs.getChildAt(1).performClick()
        assertEquals("https://www.nuptials.example/tools/website/new?design=2", picked!!.link()!!.url)

        server.store().table("weddingWebsites").insert(Json.obj("userId", userId, "slug", "ana-and-leo", "published", true), "id")
        load()
        assertEquals(View.GONE, binding.layoutEmptyState.visibility)
        assertEquals(View.VISIBLE, binding.layoutCreated.visibility)
        assertEquals("Your website: ana-and-leo", binding.layoutCreated.subtitle)
    }

    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }
}
