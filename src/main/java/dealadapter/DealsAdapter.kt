/*
 * Backs a RecyclerView of deal cards. submitItems replaces the held list, and each row is a
 * DealCardView bound to the item at its position. A tap passes that item's id to the listener from
 * setOnItemSelectedListener. Lookups and removal go by deal id, not by position.
 */
package dealadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deals.DealItemViewHolder
import dealmodels.ItemModel
import ui.dealcard.DealCardView

/** The deals of the deals card; a tap on one reports its deal id. Items are found by deal id. */
class DealsAdapter : RecyclerView.Adapter<DealItemViewHolder>() {

    private val items = mutableListOf<ItemModel>()
    private var onItemSelected: ((Int) -> Unit)? = null

    fun submitItems(newItems: List<ItemModel>) {
        items.clear()
        items.addAll(newItems)
    }

    fun setOnItemSelectedListener(listener: ((Int) -> Unit)?) {
        onItemSelected = listener
    }

    /**
     * Gives -1 when no item has this id. With duplicate ids the first one wins, while removeItem
     * drops them all.
     */
    fun adapterPositionOf(dealId: Int): Int = items.indexOfFirst { it.id == dealId }

    fun findItem(dealId: Int): ItemModel? = items.firstOrNull { it.id == dealId }

    fun removeItem(dealId: Int) {
        items.removeAll { it.id == dealId }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealItemViewHolder =
        DealItemViewHolder(DealCardView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: DealItemViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener is read when the tap happens, so a later setOnItemSelectedListener call
        // also covers rows already bound.
        holder.itemView.setOnClickListener { onItemSelected?.invoke(item.id) }
    }
}
