/*
 * Inflates the home cards layout and steps its view animator through Loading, Error and Idle. It
 * checks that each state brings forward the loading view, the error layout or the content
 * container, and that a click on the error layout runs the retry action set on it.
 */
package app.databinding

import android.view.LayoutInflater
import app.ui.launcher.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HomeCardsBindingTest {

    @Test
    fun cardShowsTheFaceOfItsState() {
        val binding = HomeCardsBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        // Flag that only the error layout's action flips.
        var retried = false
        binding.errorLayout.setAction { retried = true }

        binding.animator.setState(UiState.Loading)
        assertEquals(binding.loadingView, binding.animator.currentView)

        binding.animator.setState(UiState.Error(noInternet = true))
        assertEquals(binding.errorLayout, binding.animator.currentView)
        binding.errorLayout.performClick()
        assertTrue(retried)

        binding.animator.setState(UiState.Idle)
        assertEquals(binding.container, binding.animator.currentView)
    }
}
