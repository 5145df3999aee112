/*
 * Gives a guest list dialog shared accessibility behaviour through an interface whose implementer
 * supplies the view binding, a lifecycle scope and the views to manage. collectAccessibilityViews
 * builds that view list from the binding. prepareForAccessibility sets each view's accessibility
 * flag from the empty-state flag, then moves focus after a two-second delay on the main
 * dispatcher.
 */
package guestlist4

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.binding.GuestListDialogBinding
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface RequestRSVPDialogAccessibility {

    /**
     * Nullable: while it is null, collectAccessibilityViews returns an empty list and
     * prepareForAccessibility does nothing.
     */
    val viewBinding: GuestListDialogBinding?
    val lifecycleScope: LifecycleCoroutineScope
    val accessibilityViews: List<View>

    fun disableAccessibilityViews() {
        accessibilityViews.forEach { it.disableForAccessibility(true) }
    }

    /**
     * Returns these five binding views in a fixed order, or an empty list when the binding is
     * null.
     */
    fun collectAccessibilityViews(): List<View> {
        return viewBinding?.let {
            listOf(
                it.searchField,
                it.chipGroup,
                it.emptyMessage,
                it.recyclerView,
                it.selectionHeader.root
            )
        }.orEmpty()
    }

    fun prepareForAccessibility(isShowingEmptyState: Boolean) {
        viewBinding?.let { binding ->
            accessibilityViews.forEach {
                it.disableForAccessibility(isShowingEmptyState)
            }
            // Gets the opposite flag to the loop above, so it overrides the loop's value when the
            // list contains this view, as the collected list does.
            binding.selectionHeader.root.disableForAccessibility(!isShowingEmptyState)

            if (isShowingEmptyState) {
                binding.searchField.disableForAccessibility()
            } else {
                binding.searchField.enableForAccessibility()
            }

            // Runs in the lifecycle scope, so the focus move is dropped if the scope is cancelled
            // within the 2000 ms wait.
            lifecycleScope.launch(Dispatchers.Main) {
                // Wait before moving the accessibility focus
                delay(TimeUnit.SECONDS.toMillis(2))

                if (isShowingEmptyState) {
                    binding.selectionHeader.headerTitle.focusForAccessibility()
                } else {
                    binding.emptyMessage.focusForAccessibility()
                }
            }
        }
    }
}
