/*
 * Feeds one manager a sequence of JSON nav-bar items through parseData and checks that the icon
 * and action getters reflect only the latest item. A malformed string wipes what the earlier valid
 * item set.
 */
package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The nav-bar item a page sends (`navBarActionItem`) becomes the toolbar icon and its action.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavBarActionItemManagerTest {

    /**
     * One instance serves every parseData call in the test, so each parse must replace the
     * previous item's state.
     */
    private val manager = NavBarActionItemManager(RuntimeEnvironment.getApplication())

    @Test
    fun pageItemsBecomeIconAndAction() {
        manager.parseData(
            """{"buttonText":"Save","buttonBadgeNumber":2,"actionType":"javascript","action":{"jsAction":"saveList()"}}"""
        )
        // The cast fails the test unless a "javascript" item carrying buttonText yields a text
        // icon.
        assertEquals("Save", (manager.getIcon() as Icon.TextIcon).text)
        assertEquals("saveList()", manager.getWebAction()!!.jsAction)

        manager.parseData(
            """{"actionType":"share","action":{"text":"Our wedding","dialogTitle":"Share","subject":"Save the date"}}"""
        )
        // A "share" item without buttonText must yield a drawable image icon instead.
        assertNotNull((manager.getIcon() as Icon.ImageIcon.DrawableIcon).drawable)
        assertEquals("Our wedding", manager.getShareContent()!!.text)

        // A malformed item clears the one before.
        manager.parseData("{not json")
        assertNull(manager.getNavBarItem())
        assertTrue(manager.getIcon() == null)
    }
}
