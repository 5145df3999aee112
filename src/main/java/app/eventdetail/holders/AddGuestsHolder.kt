/*
 * View holder for the add-guests row: bind connects the row's button to an optional callback, and
 * the companion exposes the layout id used for this row.
 */
package app.eventdetail.holders

import app.guestlist.res.LayoutRes
import app.ui.binding.AddGuestsBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder

class AddGuestsHolder(private val binding: AddGuestsBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(binding.root, adapter) {

    fun bind(onClick: (() -> Unit)?) {
        binding.btAddGuests.setSafeOnClickListener {
            // With a null onClick the button stays clickable but does nothing.
            onClick?.invoke()
        }
    }

    companion object {
        val layoutId: Int = LayoutRes.addGuestsItem
    }
}
