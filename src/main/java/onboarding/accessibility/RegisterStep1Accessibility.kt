/*
 * Controls screen-reader focus for the first registration step. focusAccessibility turns
 * accessibility off for the step's views and focuses the name input. It then schedules those views
 * to be re-enabled on the main thread after two seconds. The implementing class provides the
 * binding the view list is read from.
 */
package onboarding.accessibility

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.RegisterStep1Binding

interface RegisterStep1Accessibility {

    val viewBinding: RegisterStep1Binding

    fun RegisterStep1Binding.disableAccessibility() {
        accessibilityViews.forEach(View::disableForAccessibility)
    }

    /**
     * Read from viewBinding on each access. Both the disable pass and the delayed re-enable use
     * these seven views.
     */
    val accessibilityViews: List<View>
        get() = with(viewBinding) {
            listOf(
                subtitle,
                nameInput,
                emailInput,
                passwordInput,
                roleDropDown,
                nextButton,
                cancel
            )
        }

    fun RegisterStep1Binding.focusAccessibility() {
        disableAccessibility()
        // Called after disableAccessibility, so focus is requested while the other listed views
        // are off for accessibility.
        nameInput.focusForAccessibility()
        resetAccessibilityFocus()
    }

    // Re-enables every view for accessibility once the initial focus has settled.
    fun RegisterStep1Binding.resetAccessibilityFocus() {
        (root.context as? ComponentActivity)?.lifecycle?.coroutineScope?.launch(
            context = Dispatchers.Main
        ) {
            // Delay in milliseconds before the views are turned back on.
            delay(2000)
            accessibilityViews.forEach(View::enableForAccessibility)
        }
    }
}
