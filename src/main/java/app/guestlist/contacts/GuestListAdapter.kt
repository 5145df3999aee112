/*
 * Extends the shared contacts adapter so that rows of view type 1 become guest rows, while every
 * other type is handled by the base class. At bind time, each guest gets a callback that depends
 * on its email: guests with an address report a selection change, and guests without one ask the
 * caller to add an email for that guest.
 */
package app.guestlist.contacts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemGuestContactBinding
import contacts.list.ContactsAdapter
import contacts.list.ListItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class GuestListAdapter(
        items: List<ListItem>,
        onContactSelected: () -> Unit,
        private val onAddEmail: (RSVPGuest) -> Unit
) : ContactsAdapter(items, onContactSelected) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An item that is not an RSVPGuest in a guest holder is left unbound.
        val item = items[position]
        when (holder) {
            // Guests without an email ask for one instead of being selected
            is GuestContactViewHolder -> (item as? RSVPGuest)?.let { guest ->
                holder.bind(guest, if (guest.email.isNotEmpty()) onContactSelected else {
                    { onAddEmail(guest) }
                })
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Only view type 1 gets a guest row here.
            1 -> {
                GuestContactViewHolder(ItemGuestContactBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }
}
