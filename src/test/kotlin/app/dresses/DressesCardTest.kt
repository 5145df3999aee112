package app.dresses

import android.view.LayoutInflater
import app.databinding.ViewLoadingStateBinding
import app.dresses2.DressesViewHolder
import app.dresses2.bindCard
import app.resources.attrs.LayoutIds
import cards.CardTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import app.di2.createModule
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Json
import stubs.server.LocalApiServer

/** The dresses card shows the dresses the user saved, as the API stand-in serves them, and opens the one tapped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DressesCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun dressesCardShowsTheSavedDressesAndOpensTheOneTapped() {
        val userId = CardTestSupport.signIn(server, koin.get())
        val saved = server.store().table("dresses")
            .insert(Json.obj("userId", userId, "title", "Lace gown", "imageUrl", "https://cdn0.site-c.example/dresses/1.jpg"), "id")
        server.store().table("dresses")
            .insert(Json.obj("userId", userId, "title", "Silk sheath", "imageUrl", "https://cdn0.site-c.example/dresses/2.jpg"), "id")

        // The card's view model as the app's API module builds it.
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<DressesCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val context = RuntimeEnvironment.getApplication()
        val binding = ViewLoadingStateBinding.bind(LayoutInflater.from(context).inflate(LayoutIds.MY_DRESSES, null))
        val holder = DressesViewHolder(binding, "dresses", "dress")
        var opened: String? = null
        holder.setState(viewModel.state.value!!.content)
        holder.bindCard(viewModel.card.value!!.content, {}, {}) { id -> opened = id }
        CardTestSupport.layOut(holder.itemView)

        assertEquals("Find your dress", binding.actionButton.text.toString())
        assertEquals("2", binding.descriptionText.text.toString())
        assertEquals("See all", binding.subtitleText.text.toString())
        // The two saved dresses, then new-dress tiles up to four.
        assertEquals(4, binding.recyclerView.adapter!!.itemCount)

        CardTestSupport.tap(binding.recyclerView.getChildAt(0))
        assertEquals(saved["id"].asString, opened)
    }
}
