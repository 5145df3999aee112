/*
 * Drives TabbedDeepNavigator on a bare FragmentActivity. Two root screens are added as tabs 0 and
 * 1, and a deep screen is opened on tab 1. The test then checks which fragments are shown or
 * hidden before and after switching back to tab 0. The screens are empty fragments, so only the
 * navigator's tab stacks and its show and hide choices are tested.
 */
package app.navigation.deep

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class TabbedDeepNavigatorTest {

    /**
     * An empty fragment that is also a DeepScreen, so it can serve as both a root and a deep
     * screen.
     */
    class Screen : Fragment(), DeepScreen

    @Test
    fun aScreenOpensOnItsTabAndSwitchingTabsShowsEachTabsTopScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The generated id gives the navigator a container in the activity's view to place
        // fragments in.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        // The navigator is built with index 0 and the container's id as the place where its
        // fragments go.
        val navigator = TabbedDeepNavigator(0, activity.supportFragmentManager, container.id, mutableListOf(), false, lazy { true })
        val home = Screen()
        val tools = Screen()
        val checklist = Screen()
        navigator.addMainTab(0, home)
        navigator.addMainTab(1, tools)
        // Tab 0 is current before the deep screen opens.
        navigator.changeTab(0)

        // Adding the deep screen to tab 1 while tab 0 is current also switches to tab 1, as the
        // index check below shows.
        navigator.addDeepScreen(checklist, 1, "checklist", false)

        assertEquals(1, navigator.currentIndex)
        // A tab's list holds its root first and then its deep screens in the order they were
        // opened.
        assertEquals(listOf(tools, checklist), navigator.getFragmentListOfTabIndex(1))
        assertTrue(navigator.hasDeepScreens(1))
        assertFalse(checklist.isHidden)
        // Only the top of tab 1's stack is shown; its root is hidden beneath it.
        assertTrue(tools.isHidden)

        navigator.changeTab(0)

        assertFalse(home.isHidden)
        // Leaving tab 1 hides its top screen.
        assertTrue(checklist.isHidden)
        assertEquals(home, navigator.currentScreen)
        // Tab 0 has no deep screens, so it sits at its root page.
        assertTrue(navigator.isTabInRootPage())
    }
}
