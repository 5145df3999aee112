/*
 * Keeps screen readers off the add-expense form while it appears, then hands the form back to
 * them. setupAccessibility runs three steps in order: it disables the listed views and the content
 * root, adds a hidden label at the top of the root window when accessibility is on, and after one
 * second on the main dispatcher re-enables each listed view. Implementers supply the coroutine
 * scope, the content view and the list of view ids. The helpers read contentView at call time, so
 * a missing view makes them do nothing.
 */
package app.expense.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import app.res.ExpenseViewIds
import app.res.StringIds
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface AddNewExpenseAccessibility {
    val lifecycleCoroutineScope: LifecycleCoroutineScope
    val contentView: View?
    val accessibilityViews: List<Int>

    object AccessibilityDefaults {

        private const val HIDDEN_LABEL_TAG = "addNewExpenseHiddenLabel"

        // Returns the same five ids whatever implementer is passed; the argument is not read.
        fun defaultAccessibilityViews(accessibility: AddNewExpenseAccessibility): List<Int> = listOf(
            ExpenseViewIds.toolbarView,
            ExpenseViewIds.descriptionInput,
            ExpenseViewIds.categoryInput,
            ExpenseViewIds.costInput,
            ExpenseViewIds.saveButton
        )

        fun disableAccessibilityViews(accessibility: AddNewExpenseAccessibility) {
            // With no content view yet, or after it is destroyed, nothing is disabled.
            val view = accessibility.contentView ?: return
            accessibility.accessibilityViews.forEach { viewId ->
                view.findViewById<View?>(viewId)?.disableForAccessibility()
            }
            // The root gets the extra true argument, unlike the child views above.
            view.disableForAccessibility(true)
        }

        // Adds an invisible label at the top of the window so screen readers announce it first
        fun addHiddenLabel(accessibility: AddNewExpenseAccessibility) {
            // Returns early when the content view is null or the context reports accessibility as
            // off, so no label is added in either case.
            val view = accessibility.contentView?.takeIf { it.context.isAccessibilityEnabled } ?: return
            (view.rootView as? ViewGroup)?.let {
                // The tag lookup stops a second label from being added when setup runs again.
                if (it.findViewWithTag<View>(HIDDEN_LABEL_TAG) != null) return@let
                val hiddenLabel = TextView(view.context).apply {
                    tag = HIDDEN_LABEL_TAG
                    text = resources.getString(StringIds.accessibilityHiddenLabel)
                    // Zero width and height keep the label out of sight while its text stays
                    // available to screen readers.
                    width = 0
                    height = 0
                }
                it.addView(hiddenLabel, 0)
            }
        }

        fun enableAccessibilityWithDelay(
            accessibility: AddNewExpenseAccessibility,
            delayMillis: Long
        ) {
            // The job lives in the lifecycle scope, so it is cancelled if that lifecycle ends
            // during the delay.
            accessibility.lifecycleCoroutineScope.launch(Dispatchers.Main) {
                delay(delayMillis)
                // contentView is read after the delay, so a view destroyed meanwhile gives null
                // and nothing is re-enabled.
                accessibility.contentView?.let { view ->
                    accessibility.accessibilityViews.forEach { viewId ->
                        view.findViewById<View?>(viewId)?.enableForAccessibility()
                    }
                    // The root is disabled again here without the true argument, after the child
                    // views have been enabled.
                    view.disableForAccessibility()
                }
            }
        }

        fun setupAccessibility(accessibility: AddNewExpenseAccessibility) {
            disableAccessibilityViews(accessibility)
            addHiddenLabel(accessibility)
            // The disable step must come before the delayed enable; the delay is one second, that
            // is 1000 ms.
            enableAccessibilityWithDelay(accessibility, TimeUnit.SECONDS.toMillis(1))
        }
    }
}
