package app.cards

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.actions.HomeCardsAdapter
import app.shopcard.ShopCardViewModel
import app.ui.launcher.LauncherViewModel
import homescreen.cards.HomeScreenCardAdapter
import launcher.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalApiServer
import support.idleUntil
import support.signIn

/** The home card list, as the app's modules build it, shows the cards served for the signed-in user, and a card's button opens its page. */
@RunWith(RobolectricTestRunner::class)
class HomeCardsAdapterTest {

    private val server = LocalApiServer.startShared()

    @After
    fun tearDown() = stopKoin()

    @Test
    fun servedShopCardShowsAndItsButtonOpensTheShop() {
        val koin = GlobalContext.get()
        signIn(server, koin.get())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val launcher = LauncherViewModel()
        val binder = koin.get<HomeCardsAdapter> { parametersOf(activity, launcher) }
        val cards = koin.get<HomeScreenCardAdapter> { parametersOf(binder) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = cards }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 1920) })

        cards.updateItems(listOf("shop"), null)
        cards.notifyDataSetChanged()
        idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.secondaryText).text.isNotEmpty() }

        val card = list.getChildAt(0)
        assertEquals("Wedding shop", card.findViewById<TextView>(R.id.secondaryText).text.toString())
        card.findViewById<TextView>(R.id.titleText).performClick()
        idleUntil { launcher.messageEvent.value != null }
        assertEquals("https://www.nuptials.example/shop", launcher.messageEvent.value!!.content)
    }
}
