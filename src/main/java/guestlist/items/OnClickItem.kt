/*
 * Shows a single add-guest row in a FlexibleAdapter list, whose root click runs the given
 * callback, which may be null.
 */
package guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.holders.AddGuestViewHolder
import app.ui.binding.AddGuestBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class OnClickItem(private val onClick: (() -> Unit)?) :
    AbstractFlexibleItem<AddGuestViewHolder>() {
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AddGuestViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The callback is set on every bind, so a recycled holder takes this item's action.
        holder.setOnRootClick(onClick)
    }

    override fun getLayoutRes(): Int {
        return AddGuestViewHolder.viewType
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>): AddGuestViewHolder {
        return AddGuestViewHolder(AddGuestBinding.bind(view), adapter)
    }

    /**
     * Equality and hash depend on the callback alone, so two items with a null callback are equal
     * and both hash to 0.
     */
    override fun equals(other: Any?): Boolean {
        if (other is OnClickItem) {
            return onClick == other.onClick
        }
        return false
    }

    override fun hashCode(): Int {
        return onClick.hashCode()
    }
}
