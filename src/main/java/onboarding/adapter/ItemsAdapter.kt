/*
 * Shows SearchedVendorItem entries in the list as FilterItemHolder cards inflated from
 * CardDetailBinding. On each bind, the holder's view gets a tap action that passes the bound item
 * to onItemClick. replaceItems swaps the backing list in place.
 */
package onboarding.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import search.vendor.SearchedVendorItem
import ui.filterbar.FilterItemHolder
import ui.home.binding.CardDetailBinding

class ItemsAdapter(
    private val items: MutableList<SearchedVendorItem> = mutableListOf()
) : RecyclerView.Adapter<FilterItemHolder>() {

    /**
     * When null, the tap action invokes nothing.
     */
    var onItemClick: ((SearchedVendorItem) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FilterItemHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // Set again on every bind, so a recycled holder reports the item at its current position.
        holder.itemView.addAnimationWhenTapWithAction {
            onItemClick?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterItemHolder {
        return FilterItemHolder(
            CardDetailBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Does not notify the adapter, so the visible list changes only after a separate notify call.
     */
    fun replaceItems(items: List<SearchedVendorItem>) {
        this.items.clear()
        this.items.addAll(items)
    }
}
