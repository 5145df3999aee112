/*
 * Adds a zero-sized accessibility anchor to a screen's root and, after one second, moves
 * accessibility focus to the header title. Implementers supply the binding and a coroutine scope.
 * playAccessibilityTitleForm adds the anchor first, then launches the delayed focus on the main
 * thread.
 */
package multi.checklist.addrelatedexpense

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import databinding.AddRelatedExpenseBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import resources.StringIds
import java.util.concurrent.TimeUnit

interface AccessibilityHost {
    val viewBinding: AddRelatedExpenseBinding?
    val lifecycleOwner: LifecycleCoroutineScope

    fun addAccessibilityAnchor() {
        // Stays null when there is no view or accessibility is off, and in that case nothing is
        // added.
        val binding = viewBinding?.takeIf { it.root.context?.isAccessibilityEnabled == true }
        if (binding != null) {
            // Only a ViewGroup root can take a child view, so any other root ends the call.
            val root = binding.root as? ViewGroup ?: return@addAccessibilityAnchor
            // An anchor already present in the root is reused rather than added again.
            if (root.findViewWithTag<View>(StringIds.accessibilityAnchor) != null) return@addAccessibilityAnchor
            // Zero-sized view placed as the first child of the root
            TextView(binding.root.context).apply {
                text = resources.getString(StringIds.accessibilityAnchor)
                tag = StringIds.accessibilityAnchor
                width = 0
                height = 0
            }.also {
                root.addView(it, 0)
            }
        }
    }

    fun playAccessibilityTitleForm() {
        addAccessibilityAnchor()
        // The binding is read again after the delay because the view may have been destroyed while
        // waiting.
        lifecycleOwner.launch(Dispatchers.Main) {
            delay(TimeUnit.SECONDS.toMillis(1))

            viewBinding?.header?.title?.let {
                it.focusForAccessibility()
            }
        }
    }
}
