package app.shopcard

import action.card.ActionCardViewHolder
import action.card.bindCard
import android.view.LayoutInflater
import android.widget.TextView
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

/** The shop card shows the served shop promotion and its button opens the shop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun shopCardShowsThePromotionAndItsButtonOpensTheShop() {
        CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<ShopCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val context = RuntimeEnvironment.getApplication()
        val binding = ActionCardBinding.bind(LayoutInflater.from(context).inflate(LayoutIds.SHOP, null))
        val holder = ActionCardViewHolder(binding, isRetina = true)
        val card = viewModel.card.value!!.content
        var opened: String? = null
        holder.state = viewModel.state.value!!.content
        holder.bindCard(card) { opened = card.buttonUrl }
        CardTestSupport.layOut(holder.itemView)

        assertEquals("Wedding shop", binding.secondaryText.text.toString())
        assertEquals("Invitations, favours and decoration for your day", binding.primaryText.text.toString())
        assertEquals("https://cdn0.site-c.example/cards/shop@2x.jpg", holder.imageUrl)
        assertEquals("https://www.nuptials.example/shop?track=home_shop", card.buttonClickTracking?.clickEntity?.trackingUrl)
        (binding.titleText as TextView).performClick()
        assertEquals("https://www.nuptials.example/shop", opened)
    }
}
