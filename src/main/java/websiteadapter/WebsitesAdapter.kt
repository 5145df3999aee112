/*
 * Holds its own copy of the cards; setItems replaces them. Each bound row shows its card and, when
 * tapped, reports that card through onItemSelected.
 */
package websiteadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageCardBinding
import app.websites.model.ImageCard
import app.websites.viewholder.ImageCardViewHolder
import app.websites.viewholder.bind

/** The sample designs of the wedding-website card; tapping one hands it to onItemSelected. */
class WebsitesAdapter : RecyclerView.Adapter<ImageCardViewHolder>() {
    var onItemSelected: ((ImageCard) -> Unit)? = null
    private val items = mutableListOf<ImageCard>()

    /**
     * The cards are copied into the adapter's list, so later changes to the caller's list do not
     * reach it.
     */
    fun setItems(items: List<ImageCard>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageCardViewHolder =
        ImageCardViewHolder(ImageCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ImageCardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // onItemSelected is read at tap time, so it can be set after binding; when it is null a
        // tap does nothing.
        holder.itemView.setOnClickListener { onItemSelected?.invoke(item) }
    }
}
