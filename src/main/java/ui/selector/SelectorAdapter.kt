/*
 * RecyclerView adapter showing a fixed list of SelectorItems, where Header entries get
 * HeaderViewHolder and every other entry gets ItemViewHolder. getItemViewType picks the type from
 * the item's class, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills
 * it and wires clicks. The owner sets the click listeners, and they are read when a click happens,
 * so setting them after binding still takes effect.
 */
package ui.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.HeaderViewHolder
import resources.ViewTypes.HEADER
import resources.ViewTypes.ITEM
import databinding.ItemHeaderBinding
import databinding.ItemSelectorBinding

internal class SelectorAdapter(
    private val items: List<SelectorItem>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var headerClickListener: (() -> Unit)? = null

    private var itemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The item's class decides the type, so the casts in onBindViewHolder match the holder
        // created for that position.
        return when (items[position]) {
            is SelectorItem.Header -> HEADER
            else -> ITEM
        }
    }

    fun setHeaderClickListener(headerClickListener: (() -> Unit)?) {
        this.headerClickListener = headerClickListener
    }

    fun setItemClickListener(itemClickListener: ((Int) -> Unit)?) {
        this.itemClickListener = itemClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            (items[position] as SelectorItem.Header).also {
                holder.bind(it.title, headerClickListener)
            }
        } else {
            (items[position] as? SelectorItem.Item)?.also { contentItem ->
                (holder as? ItemViewHolder)?.bind(contentItem)
                // Passes the adapter position captured at bind time, header row included; the
                // listener itself is looked up on click.
                holder.itemView.setOnClickListener {
                    itemClickListener?.invoke(position)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than HEADER gets an ItemViewHolder.
        return if (viewType == HEADER) {
            ItemHeaderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let {
                HeaderViewHolder(it)
            }
        } else {
            ItemSelectorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let {
                ItemViewHolder(it)
            }
        }
    }

    inner class ItemViewHolder(private val binding: ItemSelectorBinding):
        RecyclerView.ViewHolder(binding.root) {
        fun bind(contentItem: SelectorItem.Item) {
            with(binding) {
                title.text = contentItem.title
                // A null drawable clears the image.
                image.setImageDrawable(
                    contentItem.imageDrawable
                )
            }
        }
    }
}
