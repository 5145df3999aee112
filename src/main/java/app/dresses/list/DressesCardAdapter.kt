/*
 * Shows a list of DressItem values as RecyclerView rows of two kinds. Items flagged isNewDress
 * become text rows built from NewDressItemBinding, and all others become image rows built from
 * DressItemBinding. Each bind hooks a tap on the row to onItemClick with that item's id. Text rows
 * show highlightText rather than the item's own data. addItem and replaceItems change the backing
 * list but call no notify method.
 */
package app.dresses.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DressItemBinding
import app.databinding.NewDressItemBinding
import app.dresses2.DressImageViewHolder
import app.dresses2.DressTextViewHolder
import app.dresses2.bindItem
import app.dresses2.bindText
import com.bravatec.android.lib.android.extensions.addAnimationWhenTapWithAction
import dressitems.DressItem

data class DressesCardAdapter (
    private val items: MutableList<DressItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set on the first onCreateViewHolder call from that parent's context, then reused for every
     * later holder.
     */
    lateinit var layoutInflater: LayoutInflater
    /**
     * Receives the tapped item's id; when null, taps invoke nothing.
     */
    var onItemClick: ((String) -> Unit)? = null
    /**
     * Read at bind time, so a change reaches only rows bound after it.
     */
    var highlightText: String? = null

    /**
     * The enum ordinal is the view type, and onCreateViewHolder compares against the same ordinals
     * to pick the holder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item.isNewDress -> DressViewType.NEW_DRESS.ordinal
            else -> DressViewType.DRESS.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return if (viewType == DressViewType.NEW_DRESS.ordinal) {
            // The binding is inflated without a parent; RecyclerView attaches the returned root
            // itself.
            DressTextViewHolder(NewDressItemBinding.inflate(layoutInflater))
        } else {
            DressImageViewHolder(DressItemBinding.inflate(layoutInflater))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Both branches re-register the tap action on each bind, so a recycled row reports the id of
     * the item it now shows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].let { item ->
            when (holder) {
                is DressImageViewHolder -> {
                    holder.bindItem(item)
                    holder.itemView.addAnimationWhenTapWithAction {
                        onItemClick?.invoke(item.id)
                    }
                }
                is DressTextViewHolder -> {
                    holder.bindText(highlightText)
                    holder.itemView.addAnimationWhenTapWithAction {
                        onItemClick?.invoke(item.id)
                    }
                }
            }
        }
    }

    fun addItem(item: DressItem) {
        items.add(item)
    }

    fun replaceItems(newItems: List<DressItem>) {
        items.clear()
        items.addAll(newItems)
    }
}
