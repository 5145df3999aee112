package accessibility

import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import databinding.ViewResetPasswordBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Accessibility of the two steps of the password reset screen: the email form, then the
 * confirmation. The screen disables its views first; each step focuses its first view and enables
 * the step's views again once the focus has settled.
 */
interface MainScreenState {

    val viewBinding: ViewResetPasswordBinding

    fun ViewResetPasswordBinding.applyAccessibilityStep1() {
        subtitle.focusForAccessibility()
        enableAfterFocus(listOf(subtitle, resetEmail, reset, cancel))
    }

    fun ViewResetPasswordBinding.applyAccessibilityStep2() {
        success.focusForAccessibility()
        enableAfterFocus(listOf(success, back))
    }

    private fun ViewResetPasswordBinding.enableAfterFocus(views: List<View>) {
        (root.context as? ComponentActivity)?.lifecycle?.coroutineScope?.launch(context = Dispatchers.Main) {
            delay(2000)
            views.forEach(View::enableForAccessibility)
        }
    }
}
