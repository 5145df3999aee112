/*
 * Controls screen-reader focus for the login view. focusAccessibility first turns accessibility
 * off for every listed view, then focuses the Facebook sign-in button, or the Google one when
 * Facebook is hidden. It then starts a coroutine that turns accessibility back on for the same
 * views after two seconds. The implementing class supplies viewBinding.
 */
package onboarding.accessibility

import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.lifecycle.coroutineScope
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import databinding.LoginViewBinding

interface LoginAccessibility {

    val viewBinding: LoginViewBinding

    fun LoginViewBinding.disableAccessibility() {
        accessibilityViews.forEach(View::disableForAccessibility)
    }

    /**
     * Built again from viewBinding on every read, so disabling and re-enabling both act on the
     * current binding's nine views.
     */
    val accessibilityViews: List<View>
        get() = with(viewBinding) {
            listOf(
                subtitle,
                loginFacebookSignin,
                loginGoogleSignin,
                signupWithEmail,
                loginEmail,
                loginPassword,
                loginResetPassword,
                loginSubmit,
                cancel
            )
        }

    fun LoginViewBinding.focusAccessibility() {
        disableAccessibility()
        (loginFacebookSignin.takeIf { it.isVisible } ?: loginGoogleSignin).focusForAccessibility()
        resetAccessibilityFocus()
    }

    // Re-enables every view for accessibility once the initial focus has settled.
    fun LoginViewBinding.resetAccessibilityFocus() {
        (root.context as? ComponentActivity)?.lifecycle?.coroutineScope?.launch(
            context = Dispatchers.Main
        ) {
            // Runs only when root's context is a ComponentActivity. It is bound to that activity's
            // lifecycle scope, so it is cancelled if the lifecycle ends within the 2000 ms.
            delay(2000)
            accessibilityViews.forEach(View::enableForAccessibility)
        }
    }
}
