/*
 * Checks LayerDialogFragment built from a Layer with a header, a one-item carousel and an action,
 * shown over a bare FragmentActivity. After the view exists, the test finds views by resource name
 * and checks the title, the hidden subtitle, the carousel title and the item count. It then
 * advances the clock, taps the bottom action, and expects the dialog's callback to receive false
 * and the shared events to carry the action's URL. SharedEvents is taken from the global Koin
 * context, which stopKoin clears after the test.
 */
package app.survey.layer

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.survey.imageconfig.Layer
import events.SharedEvents
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import support.idleUntil
import java.time.Duration

/** The creation layer shows its header, carousel and action; the action opens its URL through the shared events. */
@RunWith(RobolectricTestRunner::class)
class LayerDialogFragmentTest {

    /**
     * Clears the global Koin context that the fragment and SharedEvents rely on, so the next test
     * starts fresh.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun theLayerShowsItsContentAndItsActionOpensTheUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Material views in the dialog need a MaterialComponents theme on the activity.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // The header is given only a title, which is why the subtitle is expected to be hidden.
        val layer = Layer(
            header = Layer.Header("Your wedding website"),
            content = Layer.Carousel("Pick a design", listOf(Layer.CarouselItem(Layer.Link("https://www.nuptials.example/web/1"), "https://img.nuptials.example/1.png"))),
            action = Layer.Action("Create it", "https://www.nuptials.example/website"),
        )
        var notified: Boolean? = null
        // The lambda receives the Boolean the fragment reports when it closes.
        val dialog = LayerDialogFragment.newInstance(layer) { notified = it }
        dialog.show(activity.supportFragmentManager, "layer")
        // show commits asynchronously, so the test idles until the view exists.
        idleUntil { dialog.view != null }

        val root = dialog.requireView()
        // Finds views by name; getIdentifier returns 0 for an unknown name, and findViewById then
        // returns null.
        fun text(name: String) = root.findViewById<TextView>(root.resources.getIdentifier(name, "id", activity.packageName))
        assertEquals("Your wedding website", text("layerTitle").text.toString())
        assertEquals(View.GONE, text("layerSubtitle").visibility)
        assertEquals("Pick a design", text("carouselTitle").text.toString())
        assertEquals(1, root.findViewById<RecyclerView>(root.resources.getIdentifier("carousel", "id", activity.packageName)).adapter!!.itemCount)

        // The safe click listener ignores taps within a second of the device's start.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // The action reports false to the callback and posts its URL, as the next assertions
        // check.
        text("bottomAction").performClick()
        idleUntil { notified != null }

        assertFalse(notified!!)
        // peekContent reads the event's value; the assertion only compares it with the action's
        // URL.
        assertEquals("https://www.nuptials.example/website", GlobalContext.get().get<SharedEvents>().openUrlEvent().value!!.peekContent())
    }
}
