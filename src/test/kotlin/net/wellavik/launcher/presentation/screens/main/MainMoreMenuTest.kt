package net.wellavik.launcher.presentation.screens.main

import android.view.View
import android.widget.ExpandableListView
import net.wellavik.launcher.R
import net.wellavik.launcher.models.MoreMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.LocalApiServer
import support.idleUntil
import webview.WebViewFragment

/** The more menu of the main screen lists the items the server serves, and a tap opens one. */
@RunWith(RobolectricTestRunner::class)
class MainMoreMenuTest {

    private val server = LocalApiServer.startShared()

    @After
    fun stop() = stopKoin()

    @Test
    fun theServedItemsAreListedAndATapOpensItsPage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.menuItems)
        idleUntil { activity.tabLayout.tabCount > 0 && list.expandableListAdapter != null }

        val items = (0 until list.expandableListAdapter.groupCount).map { (list.expandableListAdapter.getGroup(it) as MoreMenu.Item).anchor }
        assertEquals(listOf("Home", "Log in", "Sign up"), items)

        val signUp = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2))
        list.performItemClick(View(activity), signUp, 2)
        val page = activity.deepNavigator.currentScreen as WebViewFragment
        idleUntil { page.getWebView()!!.url == "https://www.nuptials.example/users-signup.php" }

        assertEquals("https://www.nuptials.example/users-signup.php", page.getWebView()!!.url)
    }
}
