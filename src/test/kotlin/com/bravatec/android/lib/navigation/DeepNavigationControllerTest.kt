/*
 * Drives a DeepNavigationController inside a Robolectric activity to check three things. Each main
 * tab keeps its own stack of screens. Changing tab hides one stack's top and shows the other's.
 * Going back first steps through a web screen's page history and otherwise pops the top deep
 * screen. The test controller holds only the fields the interface asks for, so each call runs the
 * interface's default behaviour. Screen counts its return callbacks and WebPage counts down a
 * one-page history, so the assertions can tell which path back navigation took.
 */
package com.bravatec.android.lib.navigation

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.navigation.interfaces.WebScreen
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DeepNavigationControllerTest {

    /** The state the controller keeps; all behaviour is the interface's own. */
    private class Controller : DeepNavigationController {
        override var fragmentManager: FragmentManager? = null
        override var fragmentContainer: Int = 0
        override var currentIndex: Int = 0
        override var lock: Boolean = false
        override var mainTabsWithContent: MutableList<MutableList<DeepScreen>> = mutableListOf()
        override val previousScreenShown: BehaviorSubject<Int> = BehaviorSubject.create()
        override val screenAdded: BehaviorSubject<Int> = BehaviorSubject.create()
    }

    /**
     * Counts onReturnFromScreen calls, so the test can check that popping notifies the screen
     * uncovered below.
     */
    class Screen : Fragment(), DeepScreen, DeepNavigationController.Callback {
        var returns = 0
        override fun onReturnFromScreen(isPopping: Boolean, hasRemovedScreens: Boolean) {
            returns++
        }
    }

    class WebPage : Fragment(), WebScreen {
        /**
         * Starts at one page, so canGoBack is true once and false after a single goBack.
         */
        var history = 1
        override fun canGoBack() = history > 0
        override fun goBack(): Boolean {
            history--
            return true
        }
    }

    class HostActivity : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun keepsAStackPerTabAndGoesBackThroughIt() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val controller = Controller()
        // Comes before any tab is added, since the controller's transactions use this manager and
        // container.
        controller.initFragmentManager(activity.supportFragmentManager, CONTAINER)

        val home = Screen()
        val web = WebPage()
        controller.addMainTab(0, home)
        controller.addMainTab(1, web)
        controller.showCurrentFragment()

        val detail = Screen()
        // Goes onto tab 0, the current index, so screenAdded reports 0 and the root is hidden
        // under it.
        controller.addDeepScreen(detail, tag = "detail")
        assertSame(detail, controller.currentScreen)
        assertTrue(home.isHidden)
        assertEquals(0, controller.screenAdded.value)

        // Another tab keeps its own stack.
        controller.changeTab(1)
        assertSame(web, controller.currentScreen)
        assertTrue(detail.isHidden)
        assertFalse(web.isHidden)
        // While the web screen can still go back (history 1), the tab is not reported as on its
        // root page.
        assertTrue(controller.isTabInRootPage(1).not())

        // Back on a web screen first steps through its page history; it is the tab's root, so
        // nothing is removed after that.
        controller.goToPreviousFragment()
        // The first back press is taken by the web screen: history goes from 1 to 0 and no screen
        // is removed.
        assertEquals(0, web.history)
        controller.goToPreviousFragment()
        assertSame(web, controller.currentScreen)
        assertTrue(controller.isTabInRootPage(1))

        // Back on the first tab pops the deep screen and shows the root again.
        controller.changeTab(0)
        assertSame(detail, controller.currentScreen)
        controller.goToPreviousFragment()
        assertSame(home, controller.currentScreen)
        // The popped screen is removed from the fragment manager, not just hidden, and the root
        // gets one return callback.
        assertFalse(detail.isAdded)
        assertFalse(home.isHidden)
        assertEquals(1, home.returns)
        assertEquals(listOf(listOf<DeepScreen>(home), listOf<DeepScreen>(web)), controller.mainTabsWithContent)
    }

    private companion object {
        /**
         * Serves as both the host's container view id and the controller's container, so the two
         * match.
         */
        const val CONTAINER = 0x7f0a0001
    }
}
