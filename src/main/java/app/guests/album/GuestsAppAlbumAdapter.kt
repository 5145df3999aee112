/*
 * List adapter for album image tiles, backed by a mutable list that it owns. When a bound row's
 * image is clicked, it reports the card's id through onItemClick. When the tap animation runs, it
 * reports the card's image address instead. updateItems replaces the list contents without
 * notifying the view, so callers must refresh the view themselves.
 */
package app.guests.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SingleImageBinding
import app.guests.model.AlbumCard
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction

data class GuestsAppAlbumAdapter(private val items: MutableList<AlbumCard> = mutableListOf()) : RecyclerView.Adapter<AlbumCardViewHolder>() {
    lateinit var layoutInflater: LayoutInflater
    var onItemClick: ((String) -> Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AlbumCardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(card = item) { onItemClick?.invoke(item.id) }
        holder.itemView.addAnimationWhenTapWithAction { onItemClick?.invoke(item.imageUrl) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumCardViewHolder {
        // The inflater is created once from the first parent's context and reused.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding = SingleImageBinding.inflate(layoutInflater)
        return AlbumCardViewHolder(binding)
    }

    fun updateItems(items: List<AlbumCard>) {
        // Clears and then refills the same list instance, so an empty input leaves no rows.
        this.items.clear()
        this.items.addAll(items)
    }
}
