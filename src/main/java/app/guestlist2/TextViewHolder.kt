/*
 * Holds a plain text row whose root view is the text view itself, updated on each assignment.
 */
package app.guestlist2

import androidx.recyclerview.widget.RecyclerView
import ui.home.binding.TextItemBinding

class TextViewHolder(private val binding: TextItemBinding) : RecyclerView.ViewHolder(binding.root) {
    var text: String = ""
        set(value) {
            binding.root.text = value
            field = value
        }
}
