package app.navigation

import app.inbox.home.InboxHomeFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import stubs.server.LocalApiServer
import support.idleUntil
import support.pageReportsSession
import support.showFirstWebTab
import support.followLinkInPage
import webview.WebViewFragment

/**
 * A link a page of the main screen follows goes to the app's router: to the native screen its flag
 * selects, or it stays in the page.
 */
@RunWith(RobolectricTestRunner::class)
class UrlRoutingTest {

    private val server = LocalApiServer.startShared()
    private val inbox = "https://www.nuptials.example/tools/inbox"

    private var main: ActivityController<MainActivity>? = null

    /** The main screen closes before Koin stops, so none of its work runs into the next test. */
    @After
    fun stop() {
        main?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /** A signed-in user's tab page, with the native inbox flag as given. */
    private fun signedInPage(nativeInbox: Boolean): Pair<MainActivity, WebViewFragment> {
        FirebaseRemoteConfig.publish(mapOf("native_inbox_conversation_enabled" to nativeInbox))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        idleUntil { activity.tabLayout.tabCount > 0 }
        val page = showFirstWebTab(activity)
        pageReportsSession(activity, page = page.getWebView()!!)
        return activity to page
    }

    @Test
    fun anInboxLinkOpensTheNativeInboxWhenItsFlagIsOn() {
        val (activity, page) = signedInPage(nativeInbox = true)

        assertTrue(followLinkInPage(activity, inbox, page.getWebView()!!))
        idleUntil { activity.deepNavigator.currentScreen is InboxHomeFragment }

        assertTrue(activity.deepNavigator.currentScreen is InboxHomeFragment)
        // The home under the inbox is hidden; Back returns to the page the link came from.
        val home = activity.deepNavigator.getRootScreenOfTab(0) as Fragment
        assertFalse(home.isVisible)
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { activity.deepNavigator.currentScreen === page }
        assertSame(page, activity.deepNavigator.currentScreen)
        assertEquals(activity.deepNavigator.currentIndex, activity.tabLayout.selectedTabPosition)
        assertTrue(page.isVisible && !home.isVisible)
    }

    @Test
    fun withTheFlagOffTheInboxLinkStaysInThePage() {
        val (activity, page) = signedInPage(nativeInbox = false)

        followLinkInPage(activity, inbox, page.getWebView()!!)
        idleUntil { page.getWebView()!!.url == inbox }

        assertEquals(inbox, page.getWebView()!!.url)
        assertSame(page, activity.deepNavigator.currentScreen)
    }
}
