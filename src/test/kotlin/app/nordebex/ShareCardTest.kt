package app.nordebex

import android.view.LayoutInflater
import app.di2.createModule
import app.nordebex.share.ShareNordeBexCardViewModelImpl
import cards.CardTestSupport
import dorvivia.view.DorviViaBinding
import dorvivia.view.DorviViaViewHolder
import dorvivia.view.bindCard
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
import app.resources.attrs.LayoutIds

/** The share card offers to share the user's wedding website once there is one, and its button opens the share page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareCardTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun shareCardOffersTheUsersWebsiteAndOpensTheSharePage() {
        val userId = CardTestSupport.signIn(server, koin.get())
        server.store().table("weddingWebsites").insert(Json.obj("userId", userId, "slug", "ana-and-leo"), "id")
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val viewModel = koin.get<ShareNordeBexCardViewModelImpl>()
        viewModel.get()
        CardTestSupport.awaitIdle(viewModel.state)

        val context = RuntimeEnvironment.getApplication()
        val binding = DorviViaBinding.bind(LayoutInflater.from(context).inflate(LayoutIds.GUEST_LAYER_CARD, null))
        val holder = DorviViaViewHolder(binding)
        val card = viewModel.card.value!!.content
        var opened: String? = null
        holder.setState(viewModel.state.value!!.content)
        holder.bindCard(card) { opened = card.url }
        CardTestSupport.layOut(holder.itemView)

        assertEquals("Share your wedding", binding.titleText.text.toString())
        assertEquals("Send your wedding website to your guests", binding.button.text.toString())
        assertEquals("Share", binding.buttonTitleText.text.toString())
        binding.button.performClick()
        assertEquals("https://www.nuptials.example/tools/website/share", opened)
    }
}
