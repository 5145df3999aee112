/*
 * Binds one guest statistics row: title text, a count shown through a guest-count plural, and an
 * icon loaded from a URL.
 */
package solvemex

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StatsItemBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bumptech.glide.Glide
import resources.PluralsRes

class StatsViewHolder(
    view: StatsItemBinding
) : RecyclerView.ViewHolder(view.root) {

    internal val binding: StatsItemBinding = view

    private var count: Int? = null
    private var iconUrl: String? = null

    fun setCount(value: Int?) {
        count = value
        // A null count shows empty text. Otherwise the count chooses the plural form and fills its
        // placeholder, so 3 gives the form for 3 with 3 in it.
        val text = value?.let { itemView.context.resources.getQuantityString(PluralsRes.guestCount, it, it).orEmpty() }.orEmpty()
        binding.tvCount.text = text
    }

    fun setIconUrl(value: String?) {
        iconUrl = value
        // A null URL loads nothing and clears the image (and any pending load) a recycled holder had.
        if (value != null) binding.ivIcon.loadUrl(value) else Glide.with(binding.ivIcon).clear(binding.ivIcon)
    }

    fun setTitle(value: String?) {
        binding.tvTitle.text = value
    }
}
