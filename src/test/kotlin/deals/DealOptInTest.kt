package deals

import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import app.databinding.DealsCardBinding
import app.deals.DealsCardViewHolder
import app.deals.bindEntity
import app.network.create
import app.ui.launcher.UiState
import app.ui.toast.Event
import cards.CardTestSupport
import com.bravatec.android.lib.http_client.httpClientModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer
import ui.dealscard.DealsCardView
import ui.dealscard.DealsCardViewModelImpl
import app.di2.createModule
import java.time.Duration
import support.idleUntil

/** The deals card from the app's deals and API modules shows the served deals; a deal tapped is opted in to, kept by the server and leaves the card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DealOptInTest {

    private val server = LocalApiServer.startShared()
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(httpClientModule(), libTrackingModule(emptyList(), debugEventTrack = false), create(CardTestSupport.API) { true })
    }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aDealTappedIsOptedInKeptAndLeavesTheDealsCard() {
        CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(createModule(koin.get(), lazy { CardTestSupport.API })))
        val card = koin.get<DealsCardView>() as DealsCardViewModelImpl
        val binding = DealsCardBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        val holder = DealsCardViewHolder(binding, "deal_opt_in")
        card.indexLiveData.observeForever { it.consume { dealId -> holder.markItemForRemoval(dealId) { card.get() } } }

        card.get()
        CardTestSupport.awaitIdle(card.state)
        holder.setState(card.state.value!!.content)
        holder.bindEntity(card.card.value!!.content, { dealId -> card.logImpression(dealId) }, {})
        CardTestSupport.layOut(holder.itemView)
        assertEquals("3 deals for you", binding.tvSubtitle.text.toString())
        assertEquals("All deals", binding.tvViewAllLabel.text.toString())
        val first = binding.rvDeals.getChildAt(0)
        assertEquals("Photography 10% off", first.findViewById<TextView>(app.R.id.txtTitle).text.toString())

        first.performClick()
        idleUntil { card.indexLiveData.value != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(2, binding.rvDeals.adapter!!.itemCount)

        card.state.value = Event(UiState.Loading)
        card.get()
        CardTestSupport.awaitIdle(card.state)
        assertEquals("2 deals for you", card.card.value!!.content.subtitle)
        assertEquals(listOf("Free cake tasting", "Flowers for two"), card.card.value!!.content.items.map { it.title })
    }
}
