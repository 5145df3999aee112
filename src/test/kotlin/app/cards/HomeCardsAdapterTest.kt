package app.cards

import action.card.ActionCardViewHolder
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.cards.actions.HomeCardsAdapter
import app.databinding.ActionCardBinding
import app.di2.createModule
import app.network.create as dealsModule
import app.resources.attrs.LayoutIds
import app.ui.launcher.LauncherViewModel
import cards.CardTestSupport
import events.SharedEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.LocalApiServer

/** The home cards adapter, as the app's API module builds it, loads a served card once it shows, binds it, and a tap opens the card's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeCardsAdapterTest {

    private val server = LocalApiServer.startShared()
    private val koin = CardTestSupport.startKoin()

    @After
    fun tearDown() = stopKoin()

    private fun adapter(launcher: LauncherViewModel): HomeCardsAdapter {
        CardTestSupport.signIn(server, koin.get())
        koin.loadModules(listOf(
            dealsModule(CardTestSupport.API) { true },
            module { single { SharedEvents() } },
            createModule(koin.get(), lazy { CardTestSupport.API })
        ))
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }.apply { registry.currentState = Lifecycle.State.RESUMED }
        return koin.get { parametersOf(owner, launcher) }
    }

    @Test
    fun shopCardIsLoadedWhenShownAndItsButtonOpensTheShop() {
        val launcher = LauncherViewModel()
        val adapter = adapter(launcher)
        val binding = ActionCardBinding.bind(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(LayoutIds.SHOP, null))
        val holder = ActionCardViewHolder(binding, isRetina = true)

        // The list's first card counts as shown, so binding it loads it.
        adapter.refresh()
        adapter.removeCard(1)
        adapter.bindCard(holder)
        CardTestSupport.awaitIdle(koin.get<app.shopcard.ShopCardViewModel>().state)
        CardTestSupport.layOut(holder.itemView)

        assertEquals("Wedding shop", binding.secondaryText.text.toString())
        (binding.titleText as TextView).performClick()
        assertEquals("https://www.nuptials.example/shop", launcher.messageEvent.value!!.content)
    }
}
