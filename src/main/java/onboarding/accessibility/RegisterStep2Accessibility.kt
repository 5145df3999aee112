/*
 * Controls screen-reader focus for the second registration step. All listed views are turned off
 * for accessibility and the subtitle is focused. After two seconds a lifecycle-bound coroutine
 * turns the views back on. The implementing class supplies viewBinding, which backs the view list.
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
import databinding.RegisterStep2Binding

interface RegisterStep2Accessibility {

    val viewBinding: RegisterStep2Binding

    fun RegisterStep2Binding.disableAccessibility() {
        accessibilityViews.forEach(View::disableForAccessibility)
    }

    /**
     * Ten views, including both back and cancel. Each is disabled at the start and re-enabled
     * after the delay.
     */
    val accessibilityViews: List<View>
        get() = with(viewBinding) {
            listOf(
                back,
                subtitle,
                countryDropDown,
                townDropDown,
                dateDropDown,
                ivLegalConditions,
                tvLegalConditions,
                newsLetterCheckBox,
                registerButton,
                cancel
            )
        }

    fun RegisterStep2Binding.focusAccessibility() {
        disableAccessibility()
        // The subtitle gets focus, not the first input of this step.
        subtitle.focusForAccessibility()
        resetAccessibilityFocus()
    }

    // Re-enables every view for accessibility once the initial focus has settled.
    fun RegisterStep2Binding.resetAccessibilityFocus() {
        (root.context as? ComponentActivity)?.lifecycle?.coroutineScope?.launch(
            context = Dispatchers.Main
        ) {
            // No re-enable coroutine starts if root's context is not a ComponentActivity.
            delay(2000)
            accessibilityViews.forEach(View::enableForAccessibility)
        }
    }
}
