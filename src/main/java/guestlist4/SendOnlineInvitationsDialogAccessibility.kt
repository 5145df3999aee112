/*
 * Gives a guest selection dialog shared accessibility behaviour through an interface whose
 * implementer supplies the binding, a lifecycle scope and the managed views.
 * collectAccessibilityViews builds the view list. prepareForAccessibility sets each view's
 * accessibility flag from the empty-state flag and moves focus after two seconds. The binding
 * extension prepareAccessibility works apart from that list: it passes true for the root, then
 * passes false after the same delay and focuses the no-guest message.
 */
package guestlist4

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.ui.binding.GuestSelectionDialogBinding
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.enableForAccessibility
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface SendOnlineInvitationsDialogAccessibility {

    val viewBinding: GuestSelectionDialogBinding?
    val lifecycleScope: LifecycleCoroutineScope
    /**
     * prepareForAccessibility applies the empty-state flag to each view here. Implementers are
     * expected to fill it from collectAccessibilityViews.
     */
    val accessibilityViews: List<View>

    /**
     * Five views from the binding, or an empty list when it is null.
     */
    fun collectAccessibilityViews(): List<View> {
        return viewBinding?.let {
            listOf(
                it.editTextFilter,
                it.chipGroupSelectedGuests,
                it.textViewNoGuestSelected,
                it.recyclerGuests,
                it.layoutDoneAddGuest.root
            )
        }.orEmpty()
    }

    fun prepareForAccessibility(isShowingEmptyState: Boolean) {
        viewBinding?.let { binding ->
            accessibilityViews.forEach {
                it.disableForAccessibility(isShowingEmptyState)
            }
            // Takes the inverse flag, overriding the loop's value when the list holds this view.
            binding.layoutDoneAddGuest.root.disableForAccessibility(!isShowingEmptyState)

            if (isShowingEmptyState) {
                binding.editTextFilter.disableForAccessibility()
            } else {
                binding.editTextFilter.enableForAccessibility()
            }

            // Tied to the lifecycle scope, so cancelling the scope during the 2000 ms delay skips
            // the focus change.
            lifecycleScope.launch(Dispatchers.Main) {
                // Wait before moving the accessibility focus
                delay(TimeUnit.SECONDS.toMillis(2))

                if (isShowingEmptyState) {
                    binding.layoutDoneAddGuest.textViewDone.focusForAccessibility()
                } else {
                    binding.textViewNoGuestSelected.focusForAccessibility()
                }
            }
        }
    }

    /**
     * Declared inside the interface, so it can only be called where an implementer is in scope,
     * and it uses that implementer's lifecycleScope.
     */
    fun GuestSelectionDialogBinding.prepareAccessibility() {
        root.let {
            it.disableForAccessibility(true)
            lifecycleScope.launch(Dispatchers.Main) {
                // Keep the root hidden from accessibility for a moment, then focus the message
                delay(TimeUnit.SECONDS.toMillis(2))
                // Re-enables the root only after the delay, so focusing the message happens once
                // the root is visible to accessibility again.
                it.disableForAccessibility(false)
                textViewNoGuestSelected.focusForAccessibility()
            }
        }
    }
}
