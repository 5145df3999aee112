package net.wellavik.launcher.presentation.screens.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import android.view.View
import android.widget.TextView
import app.vendors.search.VendorsFragment
import support.views
import support.texts
import app.webbridge.JavascriptProxy
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fragments.pager.ProvidersHubFragment
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import net.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import java.time.Duration
import stubs.server.LocalApiServer
import support.idleUntil
import support.pull
import support.newUser
import support.signInFromLauncher
import support.keepsHistory
import support.pageOfTab
import support.bridgeOf
import support.pageReportsSession
import app.guestlist.fragments.GuestListFragment
import app.tools.ui.ToolsFragment
import support.followLinkInPage
import support.openFromLink
import webview.WebViewFragment

/** The main screen's navigation as a user drives it: Back, links out of the app, links to the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainNavigationTest {

    private val server = LocalApiServer.startShared()
    private var screen: ActivityController<MainActivity>? = null

    /** An exception uncaught on the main thread ends the app on a phone: here it ends the test. */
    @Before
    fun crashesEndTheTest() = Thread.currentThread().setUncaughtExceptionHandler { _, error -> throw error }

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        stopKoin()
        Thread.currentThread().uncaughtExceptionHandler = null
    }

    /** The main screen as the app opens it for a new user who signs in from the launcher, with [flags] on; no page has reported the log-in yet. */
    private fun openMainScreen(vararg flags: String): MainActivity =
        signInFromLauncher(newUser(server), flags = flags.associateWith { true }, pageReports = false).also { screen = it }.get()

    private fun MainActivity.openedUrl(): String? = (deepNavigator.currentScreen as? WebViewFragment)?.getWebView()?.url

    /** A tab's page asks for the post-signup layer and the user taps its vendors item, which opens [url]; the layer's answer goes back to the main screen. */
    private fun choosePostSignupItem(activity: MainActivity, url: String) {
        bridgeOf(pageOfTab(activity, 2)).showPostSignupLayer("""{"layerTitle":"Welcome","itemVendorsAction":"$url"}""")
        var started: ShadowActivity.IntentForResult? = null
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == PostSignupActivity::class.java.name }?.also { started = it } != null
        }
        val layer = Robolectric.buildActivity(PostSignupActivity::class.java, started!!.intent).setup().get()
        val items = layer.findViewById<RecyclerView>(R.id.linksList)
        items.measure(0, 0)
        items.layout(0, 0, 1000, 2000)
        // The rows take a tap only a second after the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        items.getChildAt(0).performClick()
        shadowOf(activity).receiveResult(started!!.intent, shadowOf(layer).resultCode, shadowOf(layer).resultIntent)
    }

    private fun back(activity: MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backGoesThroughThePageHistoryThenTheTabStackThenLeaves() {
        val activity = openMainScreen()
        // A web tab's own page steps back through the pages followed in it.
        val messages = pageOfTab(activity, 2)
        idleUntil { messages.url != null }
        val pages = listOf(messages.url!!, "https://www.nuptials.example/ideas/flowers", "https://www.nuptials.example/ideas/flowers/peonies")
        pages.drop(1).forEach { assertTrue(followLinkInPage(activity, it, messages)); idleUntil { messages.url == it } }
        keepsHistory(messages, *pages.toTypedArray())
        back(activity)
        assertEquals(pages[1], messages.url)
        back(activity)
        assertEquals(pages[0], messages.url)
        assertFalse(activity.isFinishing)

        val home = activity.deepNavigator.getRootScreenOfTab(0)
        choosePostSignupItem(activity, "https://www.nuptials.example/website")
        idleUntil { activity.openedUrl()?.startsWith("https://www.nuptials.example/website") == true }
        val pushed = activity.deepNavigator.currentScreen as WebViewFragment
        val web = pushed.getWebView()!!
        val first = web.url!!
        assertTrue(followLinkInPage(activity, "https://www.nuptials.example/website/design", web))
        idleUntil { web.url == "https://www.nuptials.example/website/design" }
        keepsHistory(web, first, "https://www.nuptials.example/website/design")

        back(activity)
        assertSame(pushed, activity.deepNavigator.currentScreen)
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)

        back(activity)
        assertSame(home, activity.deepNavigator.currentScreen)
        assertTrue((home as Fragment).isVisible)
        assertFalse(activity.isFinishing)

        back(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksToOtherSitesMailAndPhoneOpenOutsideTheApp() {
        val activity = openMainScreen()
        val page = pageOfTab(activity, 1)
        fun tappedOpens(link: String): Intent? {
            assertTrue(followLinkInPage(activity, link, page))
            var opened: Intent? = null
            idleUntil { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.data == Uri.parse(link) }?.also { opened = it } != null }
            return opened
        }

        for (link in listOf("https://www.othersite.example/blog/post-7", "mailto:hello@nuptials.example", "tel:+34600000000")) {
            val opened = tappedOpens(link)!!
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals(Uri.parse(link), opened.data)
        }
    }

    /** A link to another site tapped on a blank page (no web address) opens outside the app too (before, the main screen crashed). */
    @Test
    fun aLinkToAnotherSiteOnABlankPageOpensOutsideTheApp() {
        val activity = openMainScreen()
        val page = pageOfTab(activity, 1)
        page.loadUrl("about:blank")
        val link = "https://www.othersite.example/blog/post-7"

        assertTrue(followLinkInPage(activity, link, page))
        var opened: Intent? = null
        idleUntil { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.data == Uri.parse(link) }?.also { opened = it } != null }

        assertEquals(Intent.ACTION_VIEW, opened!!.action)
    }

    /** A link to the guest list tapped before any page reported the log-in, with the URL router on, opens its page (before, the emptied tools tab crashed the main screen). */
    @Test
    fun aToolsLinkTappedBeforeTheLogInIsKnownOpensItsPage() {
        val activity = openMainScreen("covid19_banner_enabled", "native_guestlist_enabled")
        val page = pageOfTab(activity, 1)

        followLinkInPage(activity, "https://www.nuptials.example/tools/Guests", page)
        idleUntil { activity.openedUrl()?.startsWith("https://www.nuptials.example/tools/Guests") == true }

        assertTrue("${activity.openedUrl()}", activity.openedUrl()!!.startsWith("https://www.nuptials.example/tools/Guests"))
        assertTrue((activity.deepNavigator.currentScreen as Fragment).isVisible)
    }

    /** A link to the messages page tapped in another tab's page opens the messages tab on that page (before, the emptied tab crashed the main screen). */
    @Test
    fun aLinkToAWebTabsPageOpensThatTab() {
        val activity = openMainScreen("covid19_banner_enabled")
        val page = pageOfTab(activity, 1)

        assertTrue(followLinkInPage(activity, "https://www.nuptials.example/messages", page))
        idleUntil { activity.deepNavigator.currentIndex == 2 && activity.openedUrl() != null }

        assertEquals(2, activity.tabLayout.selectedTabPosition)
        assertTrue("${activity.openedUrl()}", activity.openedUrl()!!.startsWith("https://www.nuptials.example/messages"))
    }

    /** The planning-tools tab shows the planner's page; a guest-list link of a signed-in user opens the native guest list in that tab. */
    @Test
    fun theToolsTabShowsThePlannerAndToolsLinksOpenInIt() {
        val activity = openMainScreen("covid19_banner_enabled", "native_guestlist_enabled")
        val page = pageOfTab(activity, 1)
        pageReportsSession(activity, page = page)

        assertTrue(followLinkInPage(activity, "https://www.nuptials.example/tools/Guests", page))
        idleUntil { activity.deepNavigator.currentScreen is GuestListFragment }

        assertEquals(3, activity.deepNavigator.currentIndex)
        assertEquals(3, activity.tabLayout.selectedTabPosition)
        assertTrue(activity.deepNavigator.getRootScreenOfTab(3) is ToolsFragment)
        assertTrue((activity.deepNavigator.currentScreen as Fragment).isVisible)
    }

    @Test
    fun tappingTheToolsTabOpensThePlannersPageOverTheToolsScreen() {
        val activity = openMainScreen()

        val planner = pageOfTab(activity, 3)

        assertTrue(activity.deepNavigator.getRootScreenOfTab(3) is ToolsFragment)
        assertEquals("https://www.nuptials.example/tools/InitPlanner?forceNoChat=1", planner.url)

        // Back steps through the planner's pages, then leaves: the tools screen under them is never shown.
        val pages = listOf(planner.url!!, "https://www.nuptials.example/ideas/flowers")
        assertTrue(followLinkInPage(activity, pages[1], planner))
        idleUntil { planner.url == pages[1] }
        keepsHistory(planner, *pages.toTypedArray())
        back(activity)
        assertEquals(pages[0], planner.url)
        back(activity)
        assertFalse(activity.deepNavigator.currentScreen is ToolsFragment)
        assertTrue(activity.isFinishing)
    }

    /** Back never takes a signed-in user onto the log-in page: the page the log-in led to is left instead. */
    @Test
    fun backDoesNotShowTheLogInPageToASignedInUser() {
        val activity = openMainScreen()
        val messages = pageOfTab(activity, 2)
        idleUntil { messages.url != null }
        val pages = listOf(messages.url!!, "https://www.nuptials.example/users-login.php?r=%2Fideas%2Fhoneymoon", "https://www.nuptials.example/ideas/honeymoon")
        followLinkInPage(activity, pages[1], messages)
        pageReportsSession(activity, page = messages)
        assertTrue(followLinkInPage(activity, pages[2], messages))
        idleUntil { messages.url == pages[2] }
        keepsHistory(messages, *pages.toTypedArray())

        back(activity)
        assertEquals(pages[2], messages.url)
        assertEquals(0, shadowOf(messages).goBackInvocations)
        assertTrue(activity.isFinishing)
    }

    /** The vendors page chosen in a layer opens the vendors tab, on its hub; a link to a category lists its vendors over the hub; a turned phone keeps the four tabs and the tab shown. */
    @Test
    fun aLinkToTheVendorsPageOpensTheVendorsTab() {
        // The phone is turned right after the log-in and again once the page has reported it, each time just after a pull on the home; the second pull
        // reloads the signed-in home, whose data is then on its way: no view model of the turned screen lives on to take it (before, it crashed the new screen).
        openMainScreen("native_vendor_catalog_enabled", "covid19_banner_enabled", "native_homescreen_enabled")
        pageReportsSession(turnWhileTheHomeLoads())
        val activity = turnWhileTheHomeLoads()

        choosePostSignupItem(activity, "https://www.nuptials.example/vendors")
        idleUntil { activity.deepNavigator.currentIndex == 1 }

        assertEquals(1, activity.deepNavigator.currentIndex)
        assertEquals(1, activity.tabLayout.selectedTabPosition)
        val hub = activity.deepNavigator.currentScreen
        assertTrue("$hub", hub is ProvidersHubFragment && hub.isVisible)

        val photographers = "https://www.nuptials.example/vendors/photographers"
        assertTrue(followLinkInPage(activity, photographers, pageOfTab(activity, 2)))
        idleUntil { (activity.deepNavigator.currentScreen as? VendorsFragment)?.let { listedVendors(it).isNotEmpty() } == true }
        assertEquals(1, activity.deepNavigator.currentIndex)
        assertSame(hub, activity.deepNavigator.getRootScreenOfTab(1))
        val list = activity.deepNavigator.currentScreen as VendorsFragment
        assertTrue(list.isVisible && !(hub as Fragment).isVisible)
        assertEquals(listOf("Lens & Light", "Moments Studio"), listedVendors(list))

        // The phone is turned on the messages tab, then twice back to back on the vendors tab (the second turn before the first new screen has its tab list):
        // each screen made anew has its four tabs, on the tab that was selected.
        val messages = pageOfTab(activity, 2).url
        val turned = screen!!.recreate().get()
        idleUntil { turned.tabLayout.tabCount == 4 && turned.openedUrl() != null }
        assertEquals(listOf(4, 2), listOf(turned.tabLayout.tabCount, turned.tabLayout.selectedTabPosition))
        assertEquals(messages, turned.openedUrl())
        assertTrue((turned.deepNavigator.currentScreen as Fragment).isVisible)
        turned.tabLayout.getTabAt(1)!!.select()
        // A slow network: the stand-in answers nothing while it is held, so the second turn comes before the first new screen has its tab list.
        val again = synchronized(server.store()) {
            assertEquals(0, screen!!.recreate().get().tabLayout.tabCount)
            screen!!.recreate().get()
        }
        idleUntil { again.tabLayout.tabCount == 4 && (again.deepNavigator.currentScreen as? ProvidersHubFragment)?.view?.let { "Photographers" in texts(it) } == true }
        assertEquals(listOf(4, 1), listOf(again.tabLayout.tabCount, again.tabLayout.selectedTabPosition))
        assertTrue("Photographers" in texts((again.deepNavigator.currentScreen as ProvidersHubFragment).requireView()))

        // A link from another app, and the phone turned before the link's screen has its tab list: the screen made anew opens the link, the
        // photographers listed on the vendors tab; turned twice back to back on the messages tab, it stays there (the link is not opened again).
        val linked = synchronized(server.store()) { openFromLink(photographers, running = screen, tabs = false).also { screen = it }.recreate().get() }
        idleUntil { linked.tabLayout.tabCount == 4 && (linked.deepNavigator.currentScreen as? VendorsFragment)?.let { listedVendors(it).isNotEmpty() } == true }
        assertEquals(listOf(4, 1), listOf(linked.tabLayout.tabCount, linked.tabLayout.selectedTabPosition))
        assertEquals(listOf("Lens & Light", "Moments Studio"), listedVendors(linked.deepNavigator.currentScreen as VendorsFragment))
        pageOfTab(linked, 2)
        val kept = synchronized(server.store()) { screen!!.recreate(); screen!!.recreate().get() }
        idleUntil { kept.tabLayout.tabCount == 4 }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 2), listOf(kept.tabLayout.selectedTabPosition, kept.deepNavigator.currentIndex))
    }

    /** The home pulled down to reload, and the phone turned before the main looper has run again: the main screen made anew, once it has its four tabs. */
    private fun turnWhileTheHomeLoads(): MainActivity {
        val refresh = (screen!!.get().deepNavigator.getRootScreenOfTab(0) as Fragment).requireView().findViewById<SwipeRefreshLayout>(R.id.homeRefresh)
        pull(refresh)
        return screen!!.recreate().get().also { turned -> idleUntil { turned.tabLayout.tabCount == 4 } }
    }

    /** The vendor names a list screen shows, laid out as on a phone. */
    private fun listedVendors(list: VendorsFragment): List<String> {
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 4000)
        return views(rows).filter { it.id == R.id.vendorTitle }.map { (it as TextView).text.toString() }
    }
}
