/*
 * Builds the library's design-system views in a bare AppCompat activity and checks what they show.
 * The views are a button, a text field, a toast and a drop-down. Attributes come from Robolectric
 * attribute sets, as a layout file would supply them. Each check reads the visible, non-empty
 * texts under a view. The drop-down test opens its dialog picker and taps a row past the tap
 * guard. It then checks that the pick reaches the caller and the field.
 */
package com.bravatec.android.lib.design_system

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.design_system.views.gpdropdown.pickers.GPDropDownDialogPicker
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

// A plain Application until MainApplication is in the build.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DesignSystemViewsTest {

    /**
     * JUnit builds a new test object for each test, so each test gets its own activity and root.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }

    /**
     * Collects visible, non-empty texts depth first, in child order, so hidden or blank labels do
     * not appear in the lists the tests compare.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString()).filter { isShown && it.isNotEmpty() }
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun buttonShowsItsTextAndCounterFromLayoutAttributes() {
        // The custom `counter` attribute is addressed through its styleable index, so it is read
        // like a value from a layout file.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.text, "Add guest")
            .addAttribute(R.styleable.GPButton[R.styleable.GPButton_counter], "3")
            .build()
        val button = GPButton(activity, attrs)
        root.addView(button)

        assertEquals(listOf("Add guest", "3"), button.texts())
        // The content description joins the text and the counter with a space.
        assertEquals("Add guest 3", button.contentDescription)
    }

    @Test
    fun editTextDeclaredToFillItsParentsHeightShowsItsPlaceholder() {
        // `match_parent` height is the case under test; the placeholder must still appear in the
        // inner input.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.layout_height, "match_parent")
            .addAttribute(R.styleable.GPEditText[R.styleable.GPEditText_placeHolder], "Notes")
            .build()
        val input = GPEditText(activity, attrs)
        root.addView(input)

        assertEquals("Notes", input.inputView.hint.toString())
    }

    @Test
    fun toastShowsItsMessageInTheParent() {
        GPToast.show(root, GPToastType.Error, "Couldn't save")
        // The toast is shown through the main looper, so it only appears after idling.
        ShadowLooper.idleMainLooper()

        // The search starts from the window's root, so it finds the message wherever the toast is
        // attached above `root`.
        assertTrue(root.rootView.texts().contains("Couldn't save"))
    }

    @Test
    fun dropDownShowsTheChosenItemAndHandsItToTheCaller() {
        val dropDown = GPDropDown(activity)
        root.addView(dropDown)
        val chosen = mutableListOf<String>()
        dropDown.setPlaceHolder("Choose a period")
        dropDown.pickerMode = GPDropDownMode.Dialog(
            items = listOf(DropDownItem("1", "Morning"), DropDownItem("2", "Evening")),
            onItemSelected = { chosen.add(it.id) },
        )
        // With nothing chosen, the placeholder is the only text shown.
        assertEquals(listOf("Choose a period"), dropDown.texts())

        dropDown.performClick()
        ShadowLooper.idleMainLooper()
        // The picker is a dialog fragment found by its tag in the activity's fragment manager.
        val picker = activity.supportFragmentManager.findFragmentByTag("GPDropDownDialogPicker") as GPDropDownDialogPicker
        val list = picker.requireView().findViewById<RecyclerView>(R.id.rvItems)
        // Measure and layout make the list bind its view holders; otherwise
        // `findViewHolderForAdapterPosition` returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // Rows ignore taps in the first second after the last one (the device's uptime here).
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // Position 1 is "Evening", the second item.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("2"), chosen)
        // The field shows the chosen item's text, and the placeholder is gone from its visible
        // texts.
        assertEquals("Evening", dropDown.text)
        assertEquals(listOf("Evening"), dropDown.texts())
    }
}
