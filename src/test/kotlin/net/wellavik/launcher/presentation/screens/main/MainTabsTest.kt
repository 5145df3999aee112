package net.wellavik.launcher.presentation.screens.main

import androidx.fragment.app.Fragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** The main screen as the app opens it: its tabs come from the served tab list. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun theServedTabsShowAndSwitchingATabShowsItsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { activity.tabLayout.tabCount > 0 }

        assertEquals(listOf("home", "vendors", "inbox", "tools"),
            (0 until activity.tabLayout.tabCount).map { activity.tabLayout.getTabAt(it)!!.text.toString() })
        val home = activity.deepNavigator.currentScreen as WebViewFragment
        assertTrue(home.isVisible)

        activity.tabLayout.getTabAt(1)!!.select()
        idleUntil { activity.deepNavigator.currentIndex == 1 }

        val vendors = activity.deepNavigator.currentScreen as WebViewFragment
        assertTrue((vendors as Fragment).isVisible)
        assertFalse(home.isVisible)
        assertEquals("https://www.nuptials.example/vendors?forceNoChat=1", vendors.getWebView()!!.url)
    }
}
