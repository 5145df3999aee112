/*
 * Inflates the search field layout through data binding and binds a filter group as its view
 * model, then checks the binding in both directions. The group's texts and enabled flag fill the
 * hint, the input and the underline, and text typed into the input is written back to the group's
 * live data.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import app.resources.attrs.BR
import app.resources.attrs.LayoutIds
import filters.expanded.model.FilterExpandedGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InputFieldBindingTest {

    @Test
    fun searchFieldBindsItsGroupBothWays() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val binding = DataBindingUtil.inflate<SearchFieldBinding>(
            LayoutInflater.from(activity), LayoutIds.searchField, parent, false
        )
        // The generated search field binding must also pass as an InputFieldBinding.
        assertTrue(binding is InputFieldBinding)

        val group = FilterExpandedGroup("Location")
        group.textLiveData.value = "Madrid"
        group.enabledLiveData.value = true
        // Without a lifecycle owner the binding does not observe LiveData, so the later change to
        // enabled would never reach the underline.
        binding.setLifecycleOwner(activity)
        binding.setVariable(BR.viewModel, group)
        binding.executePendingBindings()

        assertEquals("Location", binding.hint.text.toString())
        assertEquals("Madrid", binding.searchInput.text.toString())
        // With enabled true the underline is INVISIBLE, which keeps its space; the false case
        // below makes it VISIBLE.
        assertEquals(View.INVISIBLE, binding.underline.visibility)

        // Typing reaches the group's live data.
        binding.searchInput.setText("Sevilla")
        assertEquals("Sevilla", group.textLiveData.value)

        // A live-data change reaches the views on the next main-loop pass.
        group.enabledLiveData.value = false
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, binding.underline.visibility)
    }
}
