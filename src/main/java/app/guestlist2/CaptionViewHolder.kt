/*
 * Holds a caption row whose root view is itself the text view, and assigning caption updates it at
 * once.
 */
package app.guestlist2

import androidx.recyclerview.widget.RecyclerView
import ui.home.binding.CaptionItemBinding

class CaptionViewHolder(private val binding: CaptionItemBinding) :
    RecyclerView.ViewHolder(binding.root) {
    var caption: String = ""
        set(value) {
            binding.root.text = value
            field = value
        }
}
