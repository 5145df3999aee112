package providers

import android.content.Intent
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
import support.idleUntil
import support.texts
import org.robolectric.RuntimeEnvironment
import stubs.server.LocalApiServer
import app.navigation.deep.DeepNavigationController2
import net.wellavik.launcher.presentation.screens.main.MainActivity
import webview.WebViewFragment

/** The filters' directory calls, from the app's start, over the directory the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class VendorFiltersTest {

    private val server = LocalApiServer.startShared()
    private val koin: Koin = (RuntimeEnvironment.getApplication() as MainApplication).getKoin()

    @After
    fun tearDown() = stopKoin()

    private fun openFilters(sectorId: String): FiltersActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FiltersActivity::class.java).putExtra("sectorId", sectorId)
        return Robolectric.buildActivity(FiltersActivity::class.java, intent).setup().get()
    }

    private fun <T : android.view.View> find(view: android.view.View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun filtersScreenListsTheServedGroupsOfTheSector() {
        val screen = openFilters("1")
        val root = screen.window.decorView

        idleUntil { texts(root).contains("Price") }

        assertTrue(texts(root).containsAll(listOf("City", "Price")))
    }

    @Test
    fun vendorNameTypedOnTheFiltersScreenListsTheMatchingVendors() {
        val screen = openFilters("1")
        val root = screen.window.decorView
        searchVendorName(root, "villa")
        idleUntil { texts(root).contains("Villa Aurora") }

        assertTrue(texts(root).contains("Villa Aurora"))
        assertTrue(!texts(root).contains("Garden Palace"))
    }

    @Test
    fun vendorPickedOnTheFiltersScreenOpenedByAPageLoadsItsPage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = koin.get<DeepNavigationController2>()

        main.mainViewModel.openSearch()
        val started = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.component?.className == FiltersActivity::class.java.name }
        val screen = Robolectric.buildActivity(FiltersActivity::class.java, started.intent).setup().get()
        val root = screen.window.decorView
        searchVendorName(root, "villa")
        idleUntil { texts(root).contains("Villa Aurora") }
        generateSequence(findText(root, "Villa Aurora")) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick()
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val vendor = server.store().table("vendors").all().single { it["companyName"].asString == "Villa Aurora" }
        assertTrue(screen.isFinishing)
        assertEquals(vendor["url"].asString, (tabs.currentScreen as WebViewFragment).requireArguments().getString("URL"))
    }

    /** Types the word in the vendor-name tab of the filters screen once its groups are in. */
    private fun searchVendorName(root: android.view.View, word: String) {
        idleUntil { texts(root).contains("Price") }
        find(root, com.google.android.material.tabs.TabLayout::class.java)!!.getTabAt(1)!!.select()
        find(root, EditText::class.java)!!.setText(word)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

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
