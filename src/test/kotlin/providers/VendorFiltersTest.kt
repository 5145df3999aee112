/*
 * Robolectric tests of the vendor filters against the shared local API server. One test follows
 * the whole path: a published remote flag, the main screen, its first web tab's bridge opening the
 * vendor filter form, the toolbar item starting FiltersActivity for a result, a vendor picked
 * there, and that result handed back to the main screen. The other test asks the Koin cities
 * repository directly. After each test, tearDown destroys any main screen that was built and stops
 * Koin.
 */
package providers

import android.os.Looper
import android.widget.EditText
import filters2.CitiesFilterRepository
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import support.bridgeOf
import support.idleUntil
import support.texts
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import androidx.appcompat.widget.Toolbar
import app.webbridge.JavascriptProxy
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.android.controller.ActivityController
import support.showFirstWebTab
import net.wellavik.launcher.presentation.screens.main.MainActivity
import webview.WebViewFragment

/** The filters' directory calls, from the app's start, over the directory the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class VendorFiltersTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    /**
     * Stays null unless a test builds the main screen, so tearDown's safe calls skip it.
     */
    private var screen: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Depth-first search that returns the first view of the type, checking a parent before its
     * children.
     */
    private fun <T : android.view.View> find(view: android.view.View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun vendorPickedOnTheFiltersScreenOpenedByAPageLoadsItsPage() {
        // The flag is published and activated before the main screen is built.
        FirebaseRemoteConfig.publish(mapOf("native_vendor_catalog_enabled" to true))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screen = it }.get()
        idleUntil { main.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(main).getWebView()!!
        bridgeOf(page)
            .appJavascript("openForm('#app-mobile-vendors-filter-form');", "filter", null)
        val menu = main.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        // The form has put its menu item in place once the menu holds exactly one item.
        idleUntil { menu.size() == 1 }
        menu.performIdentifierAction(menu.getItem(0).itemId, 0)
        // Robolectric only records the intent started for a result, so the test builds
        // FiltersActivity from it itself.
        val started = shadowOf(main).nextStartedActivityForResult
        val filters = Robolectric.buildActivity(FiltersActivity::class.java, started.intent).setup().get()
        val root = filters.window.decorView
        searchVendorName(root, "villa")
        idleUntil { texts(root).contains("Villa Aurora") }
        // Taken before the click, so the check below sees what the search suggested.
        val suggested = texts(root)
        // Climbs from the matching text view to its nearest ancestor that has a click listener.
        generateSequence(findText(root, "Villa Aurora")) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        // Hands the filters screen's result code and intent back to the main screen by hand.
        shadowOf(main).receiveResult(started.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // single fails unless exactly one served vendor has that name.
        val vendor = server.store().table("vendors").all().single { it["companyName"].asString == "Villa Aurora" }
        assertTrue("Garden Palace" !in suggested)
        assertTrue(filters.isFinishing)
        assertEquals(vendor["url"].asString, (main.deepNavigator.currentScreen as WebViewFragment).requireArguments().getString("URL"))
    }

    /** Types the word in the vendor-name tab of the filters screen once its groups are in. */
    private fun searchVendorName(root: android.view.View, word: String) {
        // "Price" showing is taken as the sign that the filter groups have loaded.
        idleUntil { texts(root).contains("Price") }
        find(root, com.google.android.material.tabs.TabLayout::class.java)!!.getTabAt(1)!!.select()
        find(root, EditText::class.java)!!.setText(word)
        // Runs the main looper 100 ms ahead so delayed work posted after the text change can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Matches only when the view's whole text equals the given text.
     */
    private fun findText(view: android.view.View, text: String): android.view.View? = when {
        view is android.widget.TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun cityTypedFindsTheTownsStartingWithIt() {
        val cities = koin.get<CitiesFilterRepository>().fetchCities("se").blockingGet()

        assertEquals(listOf("Seville"), cities.getFilters()!!.map { it.getTownName() })
    }
}
