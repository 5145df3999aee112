package app.shopcard

import action.card.ActionCardViewHolder
import action.card.bindCard
import android.view.LayoutInflater
import app.databinding.ActionCardBinding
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
import stubs.server.LocalApiServer

/** On a retina screen the shop card shows the served promotion's retina image. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun onARetinaScreenTheShopCardTakesTheRetinaImage() {
        CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<ShopCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val binding = ActionCardBinding.bind(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.SHOP, null))
        val holder = ActionCardViewHolder(binding, isRetina = true)
        holder.bindCard(viewModel.card.value!!.content) {}

        assertEquals("https://cdn0.site-c.example/cards/shop@2x.jpg", holder.imageUrl)
    }
}
