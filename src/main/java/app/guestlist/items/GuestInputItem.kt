/*
 * Row item for the add-guest entry in a FlexibleAdapter list. It builds an AddGuestViewHolder with
 * hasToShowInput, binds the first-item flag and click callback to it, and forwards the typed text
 * to onGuestSaveClickInline when the holder reports an add.
 */
package app.guestlist.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GuestItemBinding
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import guestlist.holders.AddGuestViewHolder
import guestlist.items.GuestListGroupItem

class GuestInputItem(
    private val isFirstItem: Boolean,
    private val onClick: (() -> Unit)?,
    private val hasToShowInput: Boolean,
    var onGuestSaveClickInline: ((String) -> Unit)?,
) : AbstractSectionableItem<AddGuestViewHolder, GuestListGroupItem>(null) {

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: AddGuestViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bind(isFirstItem, onClick)
        holder.setOnAddGuest {
            // Reads the text when the add happens, not at bind time; null input is sent as an
            // empty string, and nothing runs if the callback is null then.
            onGuestSaveClickInline?.invoke(holder.getInputText() ?: "")
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): AddGuestViewHolder {
        // hasToShowInput reaches the holder only here, never in bindViewHolder.
        return AddGuestViewHolder(GuestItemBinding.bind(view), adapter, hasToShowInput)
    }

    override fun getLayoutRes(): Int {
        return AddGuestViewHolder.layoutRes
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GuestInputItem) {
            // Only isFirstItem and onClick count for equality; hasToShowInput and the save
            // callback are ignored.
            isFirstItem == other.isFirstItem && onClick == other.onClick
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, with a null onClick counting as 0.
        return isFirstItem.hashCode() + (onClick?.hashCode() ?: 0)
    }
}
