/*
 * Runs the app from its start with the native vendor catalog flag on and exercises the vendors
 * tab. It covers the hub's categories, search, favourites and messages pages, and the vendor list
 * with filters, city picker, hearts and paging. It also covers links into the tab and the location
 * permission screen. openHubOnTheVendorsTab is the common entry: it starts the app signed out or
 * signs a new user in, checks the page's session report, selects tab 1 and returns the hub with
 * the deep navigator. List helpers measure and lay out views before reading their children,
 * because a RecyclerView only creates rows in layout. The controller kept in screen is torn down
 * after each test.
 */
package providers

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.categories.R
import app.navigation.deep.PlannerDeepNavigationController
import app.vendors.search.VendorsFragment
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import fragments.pager.ProvidersHubFragment
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import support.signInFromLauncher
import support.startTheApp
import support.openFromLink
import support.newUser
import support.pageReportsSession
import support.followLinkInPage
import support.showInboxTab
import support.pageOfTab
import support.floristConversationOf
import stubs.server.Store
import webview.WebViewFragment
import net.wellavik.launcher.views.activities.PermissionActivity
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import android.net.ConnectivityManager
import android.content.pm.PackageManager
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import net.wellavik.launcher.presentation.screens.main.MainActivity
import stubs.server.LocalApiServer
import support.idleUntil
import support.pull
import support.texts
import support.showFirstWebTab
import support.views

/** The vendors tab root, from the app's start, over the directory the API stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class ProvidersHubTest {

    /**
     * All vendors, categories, users, favourites and conversations the tests read come from this
     * server's tables.
     */
    private val server = LocalApiServer.startShared()

    /**
     * The latest main-screen controller, set by whichever helper started or reopened the app, so
     * tearDown can end its lifecycle.
     */
    private var screen: ActivityController<MainActivity>? = null

    /** An exception uncaught on the main thread ends the app on a phone: here it ends the test. */
    @Before
    fun crashesEndTheTest() = Thread.currentThread().setUncaughtExceptionHandler { _, error -> throw error }

    @After
    fun tearDown() {
        // A test that never set screen skips these lifecycle calls.
        screen?.pause()?.stop()?.destroy()
        stopKoin()
        // Removes the handler crashesEndTheTest put on the current thread.
        Thread.currentThread().uncaughtExceptionHandler = null
    }

    /** The vendor list of Venues (two vendors), opened from the hub with no city chosen. */
    private fun openVenuesWithNoCityChosen(): VendorsFragment {
        // The chosen city is kept process-wide; another test may have chosen one.
        app.vendors.search.SearchState.reset()
        // The hub is opened signed out, with default flags.
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Venues") }
        findText(hub.requireView(), "Venues")!!.performClick()
        // The tap moves the vendors tab's navigator to the list, so its current screen is the
        // list.
        val list = tabs.currentScreen as VendorsFragment
        // Venues serves two vendors. Waiting for exactly two keeps the helper from returning a
        // partly filled list.
        idleUntil { shownVendors(list).size == 2 }
        return list
    }

    /**
     * The main screen as the app starts with the native vendor directory on, switched to its vendors
     * tab: the tab's root, the vendors hub. Without [signedIn], the user leaves onboarding without
     * logging in, and the first web tab's page reports no log-in. With [signedIn], a new user (given
     * what [before] adds for them) first logs in through the app's form, and the inbox tab's page reports the log-in.
     */
    private fun openHubOnTheVendorsTab(
        flags: Map<String, Any> = emptyMap(),
        signedIn: Boolean = false,
        before: (Store.User) -> Unit = {},
    ): Pair<ProvidersHubFragment, PlannerDeepNavigationController> {
        // Signed out, startTheApp gets the flags plus native_vendor_catalog_enabled, and the first
        // web tab must report no session. Signed in, a new user, first passed to before, logs in
        // from the launcher, and the inbox tab's page is checked. Adding the pair to the map
        // overrides any caller value for that key. Both paths store the controller in screen.
        val activity = if (!signedIn) startTheApp(flags + ("native_vendor_catalog_enabled" to true)).also { screen = it }.get().also { activity ->
            pageReportsSession(activity, logged = false)
        } else signInFromLauncher(newUser(server).also(before), flags = flags + ("native_vendor_catalog_enabled" to true), pageReports = false).also { screen = it }.get().also { activity ->
            pageReportsSession(activity, page = showInboxTab(activity))
        }
        // Tab 1 is the vendors tab. The navigator's switch is awaited before its screen is read.
        activity.tabLayout.getTabAt(1)!!.select()
        idleUntil { activity.deepNavigator.currentIndex == 1 }
        // The cast fails if the tab's current screen is not the hub.
        return activity.deepNavigator.currentScreen as ProvidersHubFragment to activity.deepNavigator
    }

    /** Keeps the served vendor of that name as a favourite of the user; gives the vendor's row. */
    private fun keepFavourite(user: Store.User, name: String) =
        server.store().table("vendors").all().single { it["companyName"].asString == name }.also { vendor ->
            server.store().table("vendorFavourites").insert(stubs.server.Json.obj("userId", user.id, "itemId", vendor["id"].asString, "categoryId", vendor["sectorId"].asString), "id")
        }

    @Test
    fun vendorsTabShowsTheServedCategories() {
        val (hub, _) = openHubOnTheVendorsTab()

        // Photographers marks that the served categories arrived; the full set is checked once it
        // is there.
        idleUntil { texts(hub.requireView()).contains("Photographers") }

        assertTrue(texts(hub.requireView()).containsAll(listOf("Venues", "Photographers", "Caterers", "Florists", "Music")))
    }

    @Test
    fun aVendorsLinkTappedInAPageOpensTheVendorsTabOnItsCategories() {
        // Signed in with the banner flag also on. pageReports false leaves the session check to
        // the first web tab's page below.
        val activity = signInFromLauncher(newUser(server), flags = mapOf("covid19_banner_enabled" to true, "native_vendor_catalog_enabled" to true), pageReports = false).also { screen = it }.get()
        val page = showFirstWebTab(activity).getWebView()!!
        pageReportsSession(activity, page = page)

        // followLinkInPage must report the vendors URL as followed. The native tab then takes
        // over.
        assertTrue(followLinkInPage(activity, "https://www.nuptials.example/vendors", page))
        // The as? cast keeps the poll going while another screen is still current.
        idleUntil { (activity.deepNavigator.currentScreen as? ProvidersHubFragment)?.view?.let { "Photographers" in texts(it) } == true }
        assertEquals(1, activity.deepNavigator.currentIndex)
        assertTrue("Photographers" in texts((activity.deepNavigator.currentScreen as ProvidersHubFragment).requireView()))
    }

    /**
     * A link to a category's vendors page, opened from outside the app on the site's web or mobile host with the URL router on, lists that category's vendors
     * on the vendors tab. Each link comes while the running main screen's home reloads (pulled down), and its answer arrives after the new screen has
     * started, before the old one ends, as on a phone (before, the old home asked for the emptied navigator's current screen and crashed the app).
     */
    @Test
    fun aCategoryLinkOnEitherHostListsItsVendors() {
        // The home screen flag gives tab 0's root the homeRefresh layout that is pulled below.
        screen = signInFromLauncher(newUser(server), flags = mapOf("native_vendor_catalog_enabled" to true, "covid19_banner_enabled" to true, "native_homescreen_enabled" to true))
        // Both hosts go through the same pull, link and check, and screen is replaced each round
        // by the controller the link opens.
        for (host in listOf("www", "m")) {
            // Read from the current screen each round, since screen changes after every link.
            val refresh = (screen!!.get().deepNavigator.getRootScreenOfTab(0) as Fragment).requireView().findViewById<SwipeRefreshLayout>(net.wellavik.launcher.R.id.homeRefresh)
            // Starts a home reload just before the link arrives, so the link is handled while that
            // reload is pending.
            pull(refresh)
            // running passes the main screen already open, and the controller returned becomes
            // screen.
            val activity = openFromLink("https://$host.nuptials.example/vendors/florists", running = screen).also { screen = it }.get()
            val list = { activity.deepNavigator.currentScreen as? VendorsFragment }
            idleUntil { list()?.let { shownVendors(it).isNotEmpty() } == true }
            // The host is the assertion message, naming the failing round. The florists category
            // lists only Petal House.
            assertEquals(host, listOf("Petal House"), list()?.let(::shownVendors))
            // The link selects the vendors tab, position 1.
            assertEquals(host, 1, activity.tabLayout.selectedTabPosition)
        }
        // Turned on the messages tab, the screen the link opened stays there: the link is not opened again.
        pageOfTab(screen!!.get(), 2)
        // recreate() rebuilds the activity as a configuration change would, and returns the new
        // instance from the same controller.
        val turned = screen!!.recreate().get()
        // Waits until the rebuilt screen has its four tabs.
        idleUntil { turned.tabLayout.tabCount == 4 }
        shadowOf(Looper.getMainLooper()).idle()
        // The tab and the navigator both stay on 2, the messages tab, instead of going back to the
        // vendors tab the link chose.
        assertEquals(listOf(2, 2), listOf(turned.tabLayout.selectedTabPosition, turned.deepNavigator.currentIndex))
    }

    @Test
    fun favouriteKeptIsListedInTheFavouritesTab() {
        lateinit var user: Store.User
        // user is set by the before callback while the helper creates the new user.
        val (hub, _) = openHubOnTheVendorsTab(signedIn = true) { user = it }
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        // Both favourites are stored on the server after the hub has shown its categories.
        val kept = listOf("Lens & Light", "Villa Aurora").onEach { keepFavourite(user, it) }

        // The favourites tab is selected, and again after the search tab.
        val pager = findPager(hub.requireView())!!
        // Selects the pages 1, 0, 1 in turn without animation, so the favourites page is shown a
        // second time.
        for (tab in listOf(1, 0, 1)) pager.setCurrentItem(tab, false)
        idleUntil { texts(hub.requireView()).containsAll(kept) }

        // Each kept name appears exactly once, so showing the page again does not list its rows
        // twice.
        assertEquals(listOf(1, 1), kept.map { name -> texts(hub.requireView()).count { it == name } })
    }

    @Test
    fun categoryTappedListsItsVendorsOnTheVendorsTab() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }

        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).isNotEmpty() }

        // Photographers serves two vendors, listed in this order.
        assertEquals(listOf("Lens & Light", "Moments Studio"), shownVendors(list))
    }

    @Test
    fun priceChosenInTheFiltersNarrowsTheVendorListAndClearingRestoresIt() {
        val list = openVenuesWithNoCityChosen()

        // Returns the request the list started and the filters screen built from it. Its result is
        // delivered by hand below.
        val (started, filters) = openFiltersFromTheList(list)
        val rows = filters.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The rows exist only after the filters list is laid out, which filterRow does on each
        // poll.
        idleUntil { filterRow(rows, "Price") != null }
        filterRow(rows, "Price")!!.performClick()
        // The 1200 row appears once the Price row has been opened.
        idleUntil { filterRow(rows, "1200") != null }
        filterRow(rows, "1200")!!.performClick()
        findText(rows, "Close")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Hands the screen's result code and intent back to the list's activity as the answer to
        // its request. Robolectric does not route results between built activities.
        shadowOf(list.requireActivity()).receiveResult(started.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        // One Venues vendor is left after the price filter.
        idleUntil { shownVendors(list).size == 1 }
        val narrowed = shownVendors(list)
        // A second filters screen opened from the same list clears every filter.
        val (again, cleared) = openFiltersFromTheList(list)
        cleared.findViewById<android.view.View>(R.id.clearFiltersButton).performClick()
        shadowOf(list.requireActivity()).receiveResult(again.intent, shadowOf(cleared).resultCode, shadowOf(cleared).resultIntent)
        // Both Venues vendors are back after clearing.
        idleUntil { shownVendors(list).size == 2 }

        assertTrue(filters.isFinishing)
        assertEquals(listOf("Villa Aurora"), narrowed)
        assertEquals(listOf("Villa Aurora", "Garden Palace"), shownVendors(list))
    }

    /** Taps the list's Filters button and builds the filters screen it starts. */
    private fun openFiltersFromTheList(list: VendorsFragment): Pair<org.robolectric.shadows.ShadowActivity.IntentForResult, FiltersExpandedActivity> {
        // The first Toolbar under the list holds the filters item, whose action view takes the
        // click.
        val toolbar = views(list.requireView()).filterIsInstance<androidx.appcompat.widget.Toolbar>().first()
        toolbar.menu.findItem(resources.IdRes.filtersItem).actionView!!.performClick()
        // The app's earlier starts (splash to onboarding, onboarding to the main screen) stand in the same list.
        val started = generateSequence { shadowOf(list.requireActivity()).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == FiltersExpandedActivity::class.java.name }
            ?: error("the list started no filters screen")
        // Robolectric records started activities without launching them, so the filters activity
        // is built from the found intent.
        return started to Robolectric.buildActivity(FiltersExpandedActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun vendorNameRowOfTheFiltersOpensTheSearchPanelThatSuggestsTheMatchingVendors() {
        val list = openVenuesWithNoCityChosen()
        val (_, screen) = openFiltersFromTheList(list)
        val rows = screen.findViewById<android.view.ViewGroup>(android.R.id.content)
        idleUntil { filterRow(rows, "Vendor name") != null }
        // Opens the search panel from the Vendor name row. The panel is checked as visible below.
        filterRow(rows, "Vendor name")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Typing villa into the search field asks for matching vendor names.
        screen.findViewById<android.widget.EditText>(R.id.searchInput).setText("villa")
        val suggestions = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.suggestionList)
        // Suggestion rows exist only after layout, which laidOut does on each poll.
        idleUntil { laidOut(suggestions).isNotEmpty() }

        assertEquals(android.view.View.VISIBLE, screen.findViewById<android.view.View>(R.id.searchBinding).visibility)
        assertEquals(listOf("Villa Aurora"), laidOut(suggestions))
    }

    private fun laidOut(view: android.view.View): List<String> {
        // Measures the view 1080 px wide exactly and at most 4000 px tall, then lays it out at
        // that size. A RecyclerView thus creates its visible rows before the texts are read.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, 4000)
        return texts(view)
    }

    /** The row of the filters list showing the text, once the list is laid out as on a phone. */
    private fun filterRow(root: android.view.View, text: String): android.view.View? {
        // Marks the list for a new layout, so the measure below runs again even at an unchanged
        // size and rows for new adapter data are created.
        findFiltersList(root)?.requestLayout()
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, 4000)
        // Null while no filters list is in the tree, which keeps the callers' polls going.
        val rows = findFiltersList(root) ?: return null
        // Searches only the list's direct children, each through its whole subtree for the text.
        return (0 until rows.childCount).map { rows.getChildAt(it) }.firstOrNull { findText(it, text) != null }
    }

    /**
     * Depth-first search for the RecyclerView whose adapter is FilterExpandedAdapter. Other
     * RecyclerViews on the screen are passed over.
     */
    private fun findFiltersList(view: android.view.View): androidx.recyclerview.widget.RecyclerView? = when {
        view is androidx.recyclerview.widget.RecyclerView && view.adapter is filters.expanded.adapter.FilterExpandedAdapter -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findFiltersList(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun wordSearchedListsTheMatchingVendorsOnTheVendorsTab() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }

        // A word typed in the hub's field and the search button open a list of the matching
        // vendors on the tab.
        hub.requireView().findViewById<android.widget.EditText>(R.id.providersSearchInput).setText("petal")
        hub.requireView().findViewById<android.view.View>(R.id.providersSearchButton).performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).isNotEmpty() }

        assertEquals(listOf("Petal House"), shownVendors(list))
    }

    @Test
    fun aVendorRowShowsTheVendorsNameRatingTownAndPriceAndNoRetry() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).isNotEmpty() }

        // shown keeps only the row's visible, laid-out texts, so hidden views do not count towards
        // the checks below.
        val row = shown(vendorRows(list).single { it.findViewById<android.widget.TextView>(R.id.vendorTitle).text == "Lens & Light" })

        // Name, rating, review count in parentheses and price each appear as their own text. The
        // town only has to appear within one.
        assertTrue(row.containsAll(listOf("Lens & Light", "4.9", "(10)", "900")))
        assertTrue(row.any { "Madrid" in it })
        assertTrue(row.none { it.equals("Retry", ignoreCase = true) })
    }

    @Test
    fun theNextPageOfACategoryIsListedWhenItsLastRowIsDrawn() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Music") }
        // The Music category's id, used for the twelve vendors added below.
        val music = server.store().table("vendorCategories").all().single { it["title"].asString == "Music" }["id"].asString
        // Adds twelve bands in Madrid before the list opens. The also rewrites the returned row's
        // id as text.
        repeat(12) { n ->
            server.store().table("vendors").insert(stubs.server.Json.obj("companyName", "Band $n", "sectorId", music, "sectorName", "Music",
                "townId", "1", "townName", "Madrid", "price", "500", "url", "https://www.nuptials.example/music/band-$n"), "id")
                .also { it.addProperty("id", it["id"].asString) }
        }
        findText(hub.requireView(), "Music")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment

        // Waits for all twelve rows, read at the 1080 by 4000 layout.
        idleUntil { shownVendors(list).size == 12 }

        // The bands are listed in the order they were added.
        assertEquals((0 until 12).map { "Band $it" }, shownVendors(list))
    }

    @Test
    fun aSearchWithNoResultSaysSo() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }

        // zzqx matches no served vendor.
        hub.requireView().findViewById<android.widget.EditText>(R.id.providersSearchInput).setText("zzqx")
        hub.requireView().findViewById<android.view.View>(R.id.providersSearchButton).performClick()
        val list = tabs.currentScreen as VendorsFragment
        // Waits both for no rows and for the No results text to be shown.
        idleUntil { vendorRows(list).isEmpty() && "No results" in shown(list.requireView()) }

        assertTrue("No results" in shown(list.requireView()))
    }

    /** The texts of the views shown under [view] (laid out, not hidden). */
    private fun shown(view: android.view.View): List<String> =
        views(view).filterIsInstance<android.widget.TextView>().filter { it.isShown && it.width > 0 }.map { it.text.toString() }

    @Test
    fun vendorTappedInTheListLoadsItsPage() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).isNotEmpty() }

        // The tap opens a WebViewFragment on the tab; its URL argument must be the vendor's url
        // from the server.
        vendorRows(list).single { it.findViewById<android.widget.TextView>(R.id.vendorTitle).text == "Moments Studio" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val vendor = server.store().table("vendors").all().single { it["companyName"].asString == "Moments Studio" }
        assertEquals(vendor["url"].asString, (tabs.currentScreen as WebViewFragment).requireArguments().getString("URL"))
    }

    @Test
    fun cityPickedWithoutTheLocationNarrowsTheVendorListToIt() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).size == 2 }

        val cityInput = list.requireView().findViewById<InstantAutoComplete>(R.id.city_input)
        // Calls the focus listener directly with hasFocus true, which makes the field load its
        // city suggestions.
        cityInput.onFocusChangeListener.onFocusChange(cityInput, true)
        idleUntil { cityInput.adapter.count > 0 }
        // Builds the adapter's view for each suggestion, as the drop-down would, and the Madrid
        // one is clicked.
        val cities = (0 until cityInput.adapter.count).map { cityInput.adapter.getView(it, null, cityInput.parent as android.view.ViewGroup) as android.widget.TextView }
        cities.single { it.text == "Madrid" }.performClick()
        // Only one Photographers vendor is in Madrid.
        idleUntil { shownVendors(list).size == 1 }
        val narrowed = shownVendors(list)
        // A lambda, so the field is read again at each later point.
        val field = { list.requireView().findViewById<InstantAutoComplete>(R.id.city_input).text.toString() }
        val picked = field()
        // The filters screen's "Clear all" clears the city with the other filters.
        val (started, filters) = openFiltersFromTheList(list)
        // Clear all on the filters screen, whose result is handed back below.
        filters.findViewById<android.view.View>(R.id.clearFiltersButton).performClick()
        shadowOf(list.requireActivity()).receiveResult(started.intent, shadowOf(filters).resultCode, shadowOf(filters).resultIntent)
        // Both vendors return once the city is cleared.
        idleUntil { shownVendors(list).size == 2 }

        val listed = shownVendors(list)
        val cleared = field()
        // The next list opened is not narrowed to the cleared city either.
        list.requireActivity().onBackPressedDispatcher.onBackPressed()
        // Back must return to the hub itself, compared by identity.
        idleUntil { tabs.currentScreen === hub }
        // Opens a different category to check the cleared city is not applied there.
        findText(hub.requireView(), "Venues")!!.performClick()
        val venues = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(venues).isNotEmpty() }

        assertEquals(listOf("Lens & Light"), narrowed)
        assertEquals("Madrid", picked)
        assertEquals(listOf("Lens & Light", "Moments Studio"), listed)
        // The field is empty after clearing, and in the newly opened list as well.
        assertEquals("", cleared)
        assertEquals(listOf("Villa Aurora", "Garden Palace"), shownVendors(venues))
        assertEquals("", venues.requireView().findViewById<InstantAutoComplete>(R.id.city_input).text.toString())
    }

    /** The city field's suggestions open under it in a drop-down with room for them (before, the laid-out list left the drop-down no height). */
    @Test
    fun citySuggestionsOpenInADropDownWithRoomForThem() {
        val (hub, tabs) = openHubOnTheVendorsTab()
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).size == 2 }

        val cityInput = list.requireView().findViewById<InstantAutoComplete>(R.id.city_input)
        // Focus, then a click, as a finger would give.
        cityInput.requestFocus()
        cityInput.performClick()
        // Waits until suggestions are loaded and the popup is open.
        idleUntil { cityInput.adapter.count > 0 && cityInput.isPopupShowing }

        // The application's latest PopupWindow is the drop-down. A height above zero leaves room
        // for its rows.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.height > 0)
    }

    @Test
    fun heartTappedInTheListKeepsTheVendorAsAFavouriteAndOffersTheRatingPrompt() {
        lateinit var user: Store.User
        // The happy_moments_enabled_new flag is on, and user is captured from the sign-in.
        val (hub, tabs) = openHubOnTheVendorsTab(mapOf("happy_moments_enabled_new" to true), signedIn = true) { user = it }
        idleUntil { texts(hub.requireView()).contains("Photographers") }
        // Moments Studio is kept before its list opens, so its heart starts checked.
        keepFavourite(user, "Moments Studio")
        findText(hub.requireView(), "Photographers")!!.performClick()
        val list = tabs.currentScreen as VendorsFragment
        idleUntil { shownVendors(list).size == 2 }
        // The heart takes a tap only a second after the clock's start, as taps in quick succession are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        // Finds the heart of the named row on each call, rather than holding a view from an
        // earlier layout.
        val heart = { name: String -> vendorRows(list).single { it.findViewById<android.widget.TextView>(R.id.vendorTitle).text == name }
            .findViewById<net.wellavik.planner.ui.views.check.CheckView>(R.id.vendorFavoriteIcon) }
        // Reads the heart states before any tap: true for the kept vendor, false for the other.
        val keptShown = listOf("Moments Studio", "Lens & Light").map { heart(it).isChecked() }

        // Tapping the heart of a vendor not yet kept adds a second favourite row for the user.
        heart("Lens & Light").performClick()
        val favourites = server.store().table("vendorFavourites")
        idleUntil { favourites.all().count { it["userId"].asInt == user.id } == 2 }

        // The heart of a vendor kept already opens the user's favourites of its category.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        heart("Moments Studio").performClick()
        // The as? cast returns null until a WebViewFragment is current.
        val favouritesPage = { (tabs.currentScreen as? WebViewFragment)?.arguments?.getString("URL") }
        idleUntil { favouritesPage() != null }

        // Ids in favourites-table order: the vendor kept earlier comes first.
        val ids = listOf("Moments Studio", "Lens & Light").map { name -> server.store().table("vendors").all().single { it["companyName"].asString == name }["id"].asString }
        val photographers = server.store().table("vendorCategories").all().single { it["title"].asString == "Photographers" }["id"].asString
        assertEquals(listOf(true, false), keptShown)
        assertEquals(ids, favourites.all().filter { it["userId"].asInt == user.id }.map { it["itemId"].asString })
        // The favourites page URL ends with the Photographers category id.
        assertEquals("https://www.nuptials.example/vendors/favorites/$photographers", favouritesPage())
        // Default shared preferences: the package name plus _preferences, in private mode 0.
        // torraRioShowCount reads 1 after the heart tap.
        val preferences = RuntimeEnvironment.getApplication().run { getSharedPreferences(packageName + "_preferences", 0) }
        assertEquals(1, preferences.getInt("torraRioShowCount", 0))
    }

    @Test
    fun favouriteOpenedLoadsTheVendorsPage() {
        var vendor: com.google.gson.JsonObject? = null
        // before runs before sign-in, so Villa Aurora is already a favourite when the hub loads.
        val (hub, tabs) = openHubOnTheVendorsTab(signedIn = true) { vendor = keepFavourite(it, "Villa Aurora") }
        // Page 1 of the hub's pager shows the favourites.
        findPager(hub.requireView())!!.setCurrentItem(1, false)
        idleUntil { texts(hub.requireView()).contains("Villa Aurora") }

        // Tapping the favourite opens a WebViewFragment on the vendor's url.
        findText(hub.requireView(), "Villa Aurora")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(vendor!!["url"].asString, (tabs.currentScreen as WebViewFragment).requireArguments().getString("URL"))
    }

    @Test
    fun messagesTabListsTheUsersConversationsWithVendors() {
        // floristConversationOf adds a conversation with the florist for the new user before
        // sign-in.
        val (hub, _) = openHubOnTheVendorsTab(signedIn = true) { floristConversationOf(server, it.id) }

        // Page 2 of the hub's pager lists the conversations.
        findPager(hub.requireView())!!.setCurrentItem(2, false)
        idleUntil { texts(hub.requireView()).contains("Lily Florist") }

        // The row shows the florist's name and its unread count as text.
        assertTrue(texts(hub.requireView()).containsAll(listOf("1 unread message", "Lily Florist")))
    }

    @Test
    fun vendorsTabAsksForTheLocationWithoutItsPermissionWhenTheConnectionChanges() {
        val (hub, _) = openHubOnTheVendorsTab()
        val main = shadowOf(hub.requireActivity())
        // Drains the activities started so far, so the next one is the one the connection change
        // starts.
        while (main.nextStartedActivity != null) Unit
        val connectivity = hub.requireContext().getSystemService(ConnectivityManager::class.java)
        // Taken before the network info is cleared, to name the network that is lost.
        val network = connectivity.activeNetwork!!

        // The connection drops: the system tells the registered network callbacks.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // Robolectric does not call the callbacks itself, so onLost is invoked on each registered
        // one.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        // Waits until the lost connection has started an activity.
        idleUntil { main.peekNextStartedActivity() != null }
        val started = main.nextStartedActivity

        // The screen opens (without its background where the GIF can't be read); the system's answer to its request
        // closes it, a refusal with the hint to allow the location.
        val answers = listOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED).map { answer ->
            val screen = Robolectric.buildActivity(PermissionActivity::class.java, started).setup().get()
            // The button asks for the permission, and Robolectric records the request.
            screen.findViewById<android.view.View>(net.wellavik.launcher.R.id.permissionButton).performClick()
            val request = shadowOf(screen).lastRequestedPermission
            // Answers the recorded request with a single result, as the system would.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
            // Pairs whether the screen finishes with the latest toast text. The first round has no
            // toast yet, so it reads null.
            screen.isFinishing to ShadowToast.getTextOfLatestToast()
        }

        assertEquals(PermissionActivity::class.java.name, started?.component?.className)
        // A grant finishes the screen with no toast. A refusal finishes it with the hint to allow
        // location.
        assertEquals(listOf(true to null, true to "Allow location access to find vendors near you"), answers)
    }

    /** The vendor names the list screen shows, laid out as on a phone. */
    private fun shownVendors(list: VendorsFragment): List<String> =
        vendorRows(list).map { it.findViewById<android.widget.TextView>(R.id.vendorTitle).text.toString() }

    /** The vendor rows of the list screen, laid out as on a phone. */
    private fun vendorRows(list: VendorsFragment): List<android.view.View> {
        // The rows are read after a 1080 by up to 4000 layout, so off-layout children are never
        // counted.
        val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 4000)
        // Keeps only children with a non-empty vendorTitle and leaves out any other child.
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { it.findViewById<android.widget.TextView>(R.id.vendorTitle)?.text?.isNotEmpty() == true }
    }

    /**
     * Depth-first in child order. Returns the first TextView whose whole text equals the given
     * text, or null when none matches.
     */
    private fun findText(view: android.view.View, text: String): android.view.View? = when {
        view is android.widget.TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Returns the first ViewPager2 in depth-first order, or null if the tree holds none.
     */
    private fun findPager(view: android.view.View): ViewPager2? = when (view) {
        is ViewPager2 -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPager(view.getChildAt(it)) }
        else -> null
    }
}
