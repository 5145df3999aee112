/*
 * Holds one inflated title row and writes a given, possibly null, string into its title text view.
 */
package list.adapter

import androidx.recyclerview.widget.RecyclerView
import list.databinding.ItemTitleBinding

class TitleViewHolder(val binding: ItemTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setTitle(value: String?) {
        binding.titleText.text = value
    }
}
