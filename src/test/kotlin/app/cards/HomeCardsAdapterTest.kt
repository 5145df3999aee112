package app.cards

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.actions.HomeCardsAdapter
import cards.CardTestSupport
import com.google.android.material.tabs.TabLayout
import net.wellavik.planner.ui.views.recommendedvendor.RecommendedVendorView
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

    private val launcher = LauncherViewModel()

    /** The app's card list for the signed-in user, on screen, listing the given cards. */
    private fun cardList(vararg keys: String): RecyclerView {
        val koin = GlobalContext.get()
        signIn(server, koin.get())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        }.setup().get()
        val binder = koin.get<HomeCardsAdapter> { parametersOf(activity, launcher) }
        val cards = koin.get<HomeScreenCardAdapter> { parametersOf(binder) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = cards }
        activity.setContentView(FrameLayout(activity).apply { addView(list, 1080, 1920) })
        cards.updateItems(keys.asIterable(), null)
        cards.notifyDataSetChanged()
        return list
    }

    @Test
    fun servedShopCardShowsAndItsButtonOpensTheShop() {
        val list = cardList("shop")
        idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<TextView>(R.id.secondaryText).text.isNotEmpty() }

        val card = list.getChildAt(0)
        assertEquals("Wedding shop", card.findViewById<TextView>(R.id.secondaryText).text.toString())
        card.findViewById<TextView>(R.id.titleText).performClick()
        idleUntil { launcher.messageEvent.value != null }
        assertEquals("https://www.nuptials.example/shop", launcher.messageEvent.value!!.content)
    }

    @Test
    fun recommendedVendorsCardShowsTheServedVendorsAndOpensTheOneTapped() {
        val list = cardList("venueRecommendations")
        idleUntil { list.childCount == 1 && list.getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView).childCount == 2 }

        val card = list.getChildAt(0)
        val tabs = card.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Venues", "Photographers", "Caterers", "Florists", "Music"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val vendors = card.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Villa Aurora", "Garden Palace"), (0 until vendors.childCount).map { (vendors.getChildAt(it) as RecommendedVendorView).title })

        // The card may be asked for more than once as it comes into view; a late answer would show the
        // first category again, so those answers are let in before another tab is chosen.
        val settled = System.currentTimeMillis() + 1500
        idleUntil { System.currentTimeMillis() > settled }
        // Another tab lists that category's vendors.
        tabs.getTabAt(2)!!.select()
        idleUntil { vendors.childCount == 1 && (vendors.getChildAt(0) as RecommendedVendorView).title == "Tasty Table" }
        val caterer = vendors.getChildAt(0) as RecommendedVendorView
        assertEquals("Tasty Table", caterer.title)
        CardTestSupport.tap(caterer)
        idleUntil { launcher.messageEvent.value != null }
        assertEquals(server.store().table("vendors").all().first { it["companyName"].asString == "Tasty Table" }["url"].asString, launcher.messageEvent.value!!.content)
    }
}
