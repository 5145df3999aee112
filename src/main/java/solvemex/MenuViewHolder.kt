/*
 * Holds one stats row that shows a menu title and a pluralised guest count.
 */
package solvemex

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StatsItemBinding
import resources.DrawableRes
import resources.PluralsRes

class MenuViewHolder(
    view: StatsItemBinding
) : RecyclerView.ViewHolder(view.root) {

    internal val binding: StatsItemBinding = view

    private var count: Int? = null

    init {
        // Set once per holder, because every menu row shows the same icon and no bind changes it.
        binding.ivIcon.setImageResource(DrawableRes.menuIcon)
    }

    fun setCount(value: Int?) {
        count = value
        // Null gives empty text. Otherwise the count picks the plural form and also fills its
        // placeholder, so 1 takes the form for 1 with 1 in it.
        val text = value?.let { itemView.context.resources.getQuantityString(PluralsRes.guestCount, it, it).orEmpty() }.orEmpty()
        binding.tvCount.text = text
    }

    fun setTitle(value: String?) {
        binding.tvTitle.text = value
    }
}
