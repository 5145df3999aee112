/*
 * Feeds six items to a PopUpMenuView and checks the grid it fills. Only five children are added,
 * laid out in five columns. The second child is described by its item's third argument, and
 * clicking it runs that item's action and no other.
 */
package net.wellavik.planner.ui.views

import android.widget.GridLayout
import itemview.PopUpMenuItemView
import model.PopUpMenuItem
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.popupmenu.PopUpMenuView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PopUpMenuViewTest {

    @Test
    fun showsAtMostFiveActionsInOneRow() {
        val view = PopUpMenuView(RuntimeEnvironment.getApplication())
        val tapped = mutableListOf<String>()
        // Six items, one more than the grid takes, so one must be left out.
        view.setItems((1..6).map { n -> PopUpMenuItem(0, "Action $n", "Do action $n") { tapped += "Action $n" } })

        val grid = view.findViewById<GridLayout>(R.id.vGridLayout)
        assertEquals(5, grid.childCount)
        assertEquals(5, grid.columnCount)
        val second = grid.getChildAt(1) as PopUpMenuItemView
        assertEquals("Do action 2", second.contentDescription)
        // Exactly one entry afterwards shows that the click ran that one item's lambda.
        second.performClick()
        assertEquals(listOf("Action 2"), tapped)
    }
}
