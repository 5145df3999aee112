/*
 * Checks SurveyDialogFragment, a search dialog over a list of ListItem values. The test shows it
 * over a bare FragmentActivity and types a query in lower case. It measures and lays out the list
 * so rows exist, then checks the matching titles and their order. It clicks a row and expects
 * onItemSelected to receive that item's id. stopKoin after each test clears the global context the
 * dialog's view model uses.
 */
package app.survey.ui

import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import list.model.ListItem
import org.junit.After
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.texts

/** The list search dialog with the app's own list view model and adapter: a query lists the items whose title holds it. */
@RunWith(RobolectricTestRunner::class)
class SurveyDialogFragmentTest {

    @After
    fun stop() = stopKoin()

    /**
     * The smallest ListItem: just an id and a nullable title.
     */
    private class Item(override val id: Int, override val title: String?) : ListItem

    @Test
    fun queryListsMatchingItemsAndAPickReportsTheirId() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SurveyDialogFragment.newInstance(
            placeholder = "Search",
            items = listOf(Item(1, "Olivia Brown"), Item(2, "Noah Smith"), Item(3, "Liam Browning")),
        )
        var picked: Int? = null
        dialog.onItemSelected = { picked = it }
        dialog.show(activity.supportFragmentManager, "search")
        // Lets the dialog's show transaction run so requireView succeeds.
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        // "brown" matches "Brown" and "Browning" regardless of case, but not "Noah Smith", hence
        // two rows.
        view.findViewById<EditText>(launcher.R.id.searchEditText).setText("brown")
        shadowOf(Looper.getMainLooper()).idle()

        val list = view.findViewById<RecyclerView>(launcher.R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        // Without a measure and layout the RecyclerView creates no child views for texts() to
        // read.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The expected order is alphabetical, not the order the items were passed in.
        assertEquals(listOf("Liam Browning", "Olivia Brown"), texts(list))

        // Row clicks are debounced against the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Position 1 is "Olivia Brown", whose id is 1.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, picked)
    }
}
