package viewholder

import androidx.recyclerview.widget.RecyclerView
import databinding.ItemHeaderBinding

/** Title row on top of a list; a tap on it runs the given action. */
class HeaderViewHolder(private val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String, onClick: (() -> Unit)?) {
        binding.title.text = title
        binding.root.setOnClickListener { onClick?.invoke() }
    }
}
