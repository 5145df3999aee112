/*
 * Adapts a flat `ListItem` list into two row kinds: contact rows and letter headers.
 * `getItemViewType` picks the type, `onCreateViewHolder` inflates the matching holder, and
 * `onBindViewHolder` binds it, with a cast guarding each holder against a mismatched item. The
 * list is read as given and is never modified here.
 */
package contacts.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.accessibility.extensions.disableForAccessibility
import ui.contacts.binding.ItemContactBinding
import ui.contacts.binding.ItemHeaderBinding

open class ContactsAdapter(
    val items: List<ListItem>,
    val onContactSelected: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Every item that is not a `Contact` is treated as a letter header, `HeaderLetter` included.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is ListItem.Contact -> VIEW_TYPE_CONTACT
            else -> VIEW_TYPE_LETTER
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            holder is ContactViewHolder ->
                (item as? ListItem.Contact)?.let {
                    holder.bind(it, onContactSelected)
                }

            holder is HeaderViewHolder -> {
                // Headers are hidden from accessibility services, so screen readers move from
                // contact to contact.
                holder.itemView.disableForAccessibility(true)
                (item as? ListItem.HeaderLetter)?.let { holder.bind(it) }
            }
        }
    }

    /**
     * Any view type other than `VIEW_TYPE_CONTACT` falls back to a header holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_TYPE_CONTACT) {
            ItemContactBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run(::ContactViewHolder)
        } else
            ItemHeaderBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ).run(::HeaderViewHolder)

    companion object {
        // These values only need to be distinct; they are compared, never stored.
        private const val VIEW_TYPE_CONTACT = 1
        private const val VIEW_TYPE_LETTER = 0
    }
}
