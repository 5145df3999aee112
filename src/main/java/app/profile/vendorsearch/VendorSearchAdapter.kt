/*
 * Binds a vendor search list where the last position is a footer and every earlier position shows
 * a vendor entity. Both row kinds receive the same Listener, so item selection and load-more reach
 * one handler.
 */
package app.profile.vendorsearch

import app.listupdate.ListUpdateQueue
import app.resources.attrs.BR as BindingVariables
import app.resources.attrs.LayoutIds
import ui.binding.BindingAdapter
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

class VendorSearchAdapter(
    private val items: ListUpdateQueue<VendorSearchItemEntity>,
    private val handler: Listener
) : BindingAdapter<BindingAdapter.BindingViewHolder>(items) {

    interface Listener {
        fun onItemSelected(itemEntity: VendorSearchItemEntity)

        fun onLoadMore()
    }

    // The last position is the footer, every other position is a vendor item
    override fun resolveViewType(position: Int): Int =
        if (position == itemCount - 1) LayoutIds.vendorSearchFooter else LayoutIds.vendorSearchItem

    /**
     * Repeats resolveViewType's footer test so the footer gets only the listener and no item
     * lookup; with itemCount 5, position 4 binds the listener alone, while 0 to 3 read items.
     */
    override fun getBindings(position: Int): Map<Int, Any> = if (position == itemCount - 1) {
        mapOf(BindingVariables.listener to handler)
    } else {
        mapOf(
            BindingVariables.item to items[position] as VendorSearchItemEntity,
            BindingVariables.listener to handler
        )
    }
}
