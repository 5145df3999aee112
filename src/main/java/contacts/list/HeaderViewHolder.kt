/*
 * Shows a header's letter in upper case, so "b" is displayed as "B".
 */
package contacts.list

import androidx.recyclerview.widget.RecyclerView
import ui.contacts.binding.ItemHeaderBinding

class HeaderViewHolder(private val binding: ItemHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(header: ListItem.HeaderLetter) {
        binding.title.text = header.letter.uppercase()
    }
}
