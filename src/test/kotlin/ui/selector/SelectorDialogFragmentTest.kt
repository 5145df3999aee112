/*
 * Shows the selector dialog in a bare Robolectric activity, lays out its list and clicks rows
 * directly, then checks which index the pick listener receives. The list holds a title row at
 * adapter position 0 ahead of the two items.
 */
package ui.selector

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The selector dialog: a picked row is reported as its index in the caller's list; the title row only closes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SelectorDialogFragmentTest {

    private fun show(onSelected: (Int) -> Unit): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val dialog = SelectorDialogFragment.newInstance(
            "Role", listOf(SelectorItem.Item("Bride", null), SelectorItem.Item("Groom", null))
        )
        dialog.setItemSelectedListener(onSelected)
        dialog.show(activity.supportFragmentManager, "selector")
        // show() commits the fragment asynchronously; idling the main looper runs that commit, so
        // requireView below finds the dialog's view instead of throwing.
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = (dialog.requireView() as android.view.ViewGroup).getChildAt(0) as RecyclerView
        // The recycler creates no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null.
        recycler.measure(0, 0)
        recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    @Test
    fun pickedRowIsReportedAsItsIndexInTheList() {
        var picked: Int? = null
        val recycler = show { picked = it }

        // Position 2 is the second item, after the title row and the first item, so the listener
        // gets 1, its index in the list given to newInstance.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()

        assertEquals(1, picked)
    }

    @Test
    fun titleRowClosesWithoutAPick() {
        var picked: Int? = null
        val recycler = show { picked = it }

        // The title row at position 0 must not call the listener, so picked keeps its initial
        // null.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        assertNull(picked)
    }
}
