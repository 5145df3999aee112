/*
 * Holds the add-guest row of a flexible adapter list and forwards taps on its root view to an
 * action the caller supplies.
 */
package app.eventdetail.holders

import app.ui.binding.AddGuestBinding
import app.ui.resources.LayoutRes
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

class AddGuestViewHolder(
    private val viewBinding: AddGuestBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {
    fun setOnRootClick(onRootClick: (() -> Unit)?) {
        // A null action leaves the listener installed but makes taps do nothing.
        viewBinding.root.setSafeOnClickListener { onRootClick?.invoke() }
    }

    companion object {
        val viewType = LayoutRes.addGuest
    }
}
