/*
 * Default methods for a payment dialog host, which supplies the view binding and a coroutine
 * scope. They hide the keyboard, take the dialog's views out of accessibility, wait one second,
 * move accessibility focus to a chosen view, and then restore the views. That order matters: focus
 * is moved while the other views are still disabled, and they are only re-enabled afterwards. A
 * helper also sets a text view's spoken description based on whether an error is present.
 */
package payment.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.resources.BifEditResult
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.extensions.hideKeyboard
import databinding.PaymentDialogBinding
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal interface PaymentDialogAccessibility {
    fun getViewBinding(): PaymentDialogBinding?
    fun getLifecycleOwner(): LifecycleCoroutineScope
    /**
     * Returns an empty list when the binding is null, so the disable and enable helpers then do
     * nothing.
     */
    fun getAccessibilityViews(): List<View> {
        return getViewBinding()?.run {
            listOf(
                message,
                cardInputLabel,
                cardInput,
                messageInput,
                actionButton
            )
        }.orEmpty()
    }

    private fun disableAccessibilityForViews() {
        getAccessibilityViews().forEach { it.disableForAccessibility(true) }
    }

    private fun enableAccessibilityForViews() {
        getAccessibilityViews().forEach { it.enableForAccessibility() }
    }

    fun View.hideKeyboardAndFocusNext(nextAccFocus: View) {
        context?.run {
            // When accessibility is off, nothing happens at all, not even hiding the keyboard.
            if (!isAccessibilityEnabled) return

            hideKeyboard(this@hideKeyboardAndFocusNext)
            // Views stay disabled for a second before focus moves on and they are enabled again
            getLifecycleOwner().launch(Dispatchers.Main) {
                disableAccessibilityForViews()
                delay(TimeUnit.SECONDS.toMillis(1))
                nextAccFocus.focusForAccessibility()
                enableAccessibilityForViews()
            }
        }
    }

    /**
     * With no error, the description is the no-error resource string. With an error, it is the
     * view's current text, not the throwable's message.
     */
    fun TextView.setErrorDescription(e: Throwable?) {
        contentDescription = if (e == null) {
            resources.getString(BifEditResult.noErrorDescription)
        } else {
            text
        }
    }
}
