/*
 * Shows guest entries in a RecyclerView and keeps its list in step with the streams of a selector
 * state and an information state. The init block subscribes to those streams, which add, replace,
 * select or rename items and then refresh the list, while clicks go back out through the
 * selector's subjects. Hover entries act as add-guest rows: new guests are inserted in front of
 * them, and replacements leave them in place.
 */
package guestlist.rsvp.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RsvpGuestItemBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import guestlist.resources.DrawableRes
import guestlist.resources.LayoutRes
import app.website.error.GuestFormStore.BridaVexState
import app.website.error.GuestFormStore.InformationState

class BridaVexAdapter(
    private val items: MutableList<BridaVexItem>,
    private val rxSelector: BridaVexState?, rxInformation: InformationState?
) : RecyclerView.Adapter<GuestViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    init {

        rxSelector?.also { selector ->
            selector.manager.observeWith(selector.addItem, selector.manager.observeScheduler) { addItem(it) }
            selector.manager.observeWith(selector.replaceItemList, selector.manager.observeScheduler) { replace(it) }
            selector.manager.observeWith(selector.selectItem, selector.manager.observeScheduler) { select(it) }
        }

        // When no item is selected, indexOfFirst yields -1, takeIf drops it and the name is
        // ignored.
        rxInformation?.also { information ->
            // Renames the currently selected guest
            information.manager.observeWith(information.nameInput, information.manager.observeScheduler) { name -> items.indexOfFirst { it.selected }.takeIf { it in items.indices }?.run { items[this].title = name; notifyItemChanged(this) } }
        }
    }

    // Hover entries stay in place; the guests in front of them are replaced
    private fun replace(list: List<BridaVexItem>) {
        // Example: [A, B, H] replaced with [C] becomes [C, H].
        items.removeAll { !it.hover }
        items.addAll(0, list)
        notifyDataSetChanged()
    }

    private fun select(index: Int) {
        // Marks only the item at index; an out-of-range index leaves nothing selected.
        items.forEachIndexed { i, it -> it.selected = i == index }
        notifyDataSetChanged()
    }

    fun addItem(item: BridaVexItem) {
        // Example: [A, H] plus C becomes [A, C, H] with C selected; with no hover entry the item
        // is appended and selection is unchanged.
        val index = items.indexOfFirst { it.hover }
        if (index >= 0) {
            items.add(index, item)
            select(index)
        } else {
            items.add(item)
        }

        notifyDataSetChanged()
    }

    fun GuestViewHolder.bind(
        item: BridaVexItem,
        selected: Boolean
    ) {
        label = item.title
        this.selected = item.selected
        checked = selected
        highlighted = item.hover
        imageResource = (
            if (item.hover) DrawableRes.ic_add_guest
            else DrawableRes.ic_guest
        )
    }

    override fun getItemCount(): Int =
        items.size

    override fun getItemViewType(position: Int): Int =
        LayoutRes.rsvp_guest_item

    override fun onBindViewHolder(holder: GuestViewHolder, position: Int) {
        val item = items[position]
        // Position of the last guest entry before the hover entries
        val showIndex = items.count { !it.hover } - 1

        // checked is true only for that last guest, e.g. position 1 in [A, B, H]; with no guests
        // showIndex is -1 and nothing is checked.
        holder.bind(item, showIndex == position)

        // The hover entry asks for a new guest; any other entry selects its guest
        holder.itemView.setSafeOnClickListener {
            if (item.hover) rxSelector?.clickAddGuest?.onNext(true)
            else rxSelector?.clickGuest?.onNext(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        // The inflater is created once from the first parent and reused.
        if (::layoutInflater.isInitialized.not())
            layoutInflater = LayoutInflater.from(parent.context)

        return GuestViewHolder(
            RsvpGuestItemBinding.bind(
                layoutInflater.inflate(
                    viewType,
                    parent,
                    false
                )
            )
        )
    }
}
