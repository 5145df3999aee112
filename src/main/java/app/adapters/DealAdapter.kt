/*
 * Shows Deal models as DealCardView rows built in code, with stable ids taken from each deal's
 * dealId so RecyclerView can match rows across full refreshes. Pressing a card's action passes
 * that card's deal to clickListener.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checklist.viewholders2.DealViewHolder
import net.wellavik.planner.multi.checklist.presentation.commons.models.Deal
import ui.dealcard.DealCardView

class DealAdapter(
  private val items: MutableList<Deal> = mutableListOf()
) : RecyclerView.Adapter<DealViewHolder>() {

  var clickListener: ((Deal) -> Unit)? = null

  init {
    // Must run before any observer attaches, because RecyclerView refuses to change this flag once
    // the adapter is observed.
    setHasStableIds(true)
  }

  override fun getItemCount() = items.size

  override fun getItemId(position: Int) = items[position].dealId.toLong()

  override fun onBindViewHolder(holder: DealViewHolder, position: Int) {
    val item = items[position]
    holder.bind(item)

    (holder.itemView as? DealCardView)?.onActionClick = {
      clickListener?.invoke(item)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealViewHolder {
    return DealViewHolder(DealCardView(parent.context))
  }

  fun updateItems(newItems: List<Deal>) {
    items.clear()
    items.addAll(newItems)

    notifyDataSetChanged()
  }
}
