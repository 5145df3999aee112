/*
 * Binds one contact row, showing its name, check state and separator, and lets a tap toggle
 * selection. The tap writes the new state back into the `ListItem.Contact` itself.
 */
package contacts.list

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import contacts.resources.StringResources
import ui.contacts.binding.ItemContactBinding

class ContactViewHolder(private val binding: ItemContactBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(
        contact: ListItem.Contact,
        onClick: () -> Unit
    ) {
        binding.run {
            name.text = contact.fullName()
            ivCheck.setChecked(contact.isSelected)
            bottomSeparator.visibleOrInvisible(contact.drawSeparator)

            // Flipping `contact.isSelected` on the model, not just the view, means a recycled
            // rebind shows the same state. `onClick` gets no arguments, so the listener must read
            // selection from the items.
            root.setSafeOnClickListener {
                contact.isSelected = !contact.isSelected
                ivCheck.setChecked(contact.isSelected)
                onClick()
            }
        }
        // The label is computed when the action is queried, so it follows the current selection
        // and not the state at bind time.
        itemView.changeAccessibilityInfo(getClickAction = {
            binding.root.resources.getString(
                if (contact.isSelected) StringResources.SELECTED else StringResources.UNSELECTED
            )
        })
    }
}
