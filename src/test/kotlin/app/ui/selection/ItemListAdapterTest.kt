/*
 * Checks two objects as the real MainApplication's Koin graph provides them: ItemListAdapter and
 * AppearanceStore. The adapter gets a header and two items, is attached to a RecyclerView and laid
 * out at a fixed size. The test then checks the row texts, the selected icon and dividers, and
 * where clicks on the titles go. The store test saves a delay for one key, marks it closed, and
 * expects that key hidden while another key can still show. stopKoin after each test clears the
 * graph the application started.
 */
package app.ui.selection

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.obnevio.AppearanceStore
import app.survey.manager.IdResources
import inputform.InputFormItem
import net.wellavik.launcher.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.texts

/** The selection list and the layers' appearance store as the app's Koin hands them out. */
@RunWith(RobolectricTestRunner::class)
class ItemListAdapterTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @After
    fun stop() = stopKoin()

    @Test
    fun listShowsHeaderAndItemsAndReportsThePickedItem() {
        // The adapter comes from the app's graph, not a direct constructor.
        val adapter = app.getKoin().get<ItemListAdapter>()
        var picked: InputFormItem? = null
        var headerTapped = false
        adapter.onItemClick = { picked = it }
        adapter.headerAction = { headerTapped = true }
        // The header row uses the HEADER type with id -1; "Wedding" is the only selected item.
        adapter.replace(listOf(
            InputFormItem(itemType = MainScreenState.HEADER, id = -1, name = "Add new event"),
            InputFormItem(id = 1, name = "Wedding", isSelected = true),
            InputFormItem(id = 2, name = "Party"),
        ))
        // A vertical LinearLayoutManager lays rows out in list order, so child index matches
        // position.
        val list = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); this.adapter = adapter }
        // Gives the list a parent before it is measured.
        FrameLayout(app).addView(list)
        // Exact 1080 by 1920 specs leave room for all three rows to be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals(listOf("Add new event", "Wedding", "Party"), texts(list))
        val wedding = list.getChildAt(1)
        val party = list.getChildAt(2)
        // The selected item shows the icon; the unselected one hides it.
        assertEquals(View.VISIBLE, wedding.findViewById<View>(IdResources.selectedIcon).visibility)
        assertEquals(View.GONE, party.findViewById<View>(IdResources.selectedIcon).visibility)
        // Only the last row goes without a divider.
        assertEquals(View.VISIBLE, wedding.findViewById<View>(IdResources.divider).visibility)
        assertEquals(View.GONE, party.findViewById<View>(IdResources.divider).visibility)

        // A click on an item's title reports that item to onItemClick.
        party.findViewById<TextView>(IdResources.title).performClick()
        assertEquals(2, picked?.id)
        // A click on the header's title runs headerAction instead of onItemClick.
        list.getChildAt(0).findViewById<TextView>(IdResources.title).performClick()
        assertTrue(headerTapped)
    }

    @Test
    fun oneAppearanceStoreKeepsAClosedLayerHiddenForItsDelay() {
        // saveDelay then markCloseClicked: the key stays hidden for its saved delay after the
        // close.
        val store = app.getKoin().get<AppearanceStore>()
        store.saveDelay("offer", 3600)
        store.markCloseClicked("offer")

        // Koin hands out the same instance again, so the hidden state is shared by every caller.
        assertSame(store, app.getKoin().get<AppearanceStore>())
        assertFalse(store.canShow("offer"))
        // Keys are independent: closing "offer" leaves "survey" showable.
        assertTrue(store.canShow("survey"))
    }
}
