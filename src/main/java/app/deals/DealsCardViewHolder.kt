/*
 * Holds one deals card: a subtitle and view-all link, a list of deals fed by a lazily created
 * DealsAdapter, and a check-mark layout shown in their place when the section is empty. Callers
 * push data through the setters, then call refreshAdapter to redraw the list. markItemForRemoval
 * shows a row as checked, waits 500 ms on the main looper, then removes it and calls
 * retryGetAction once the adapter has no items left.
 */
package app.deals

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DealsCardBinding
import app.resources.attrs.Dimens
import app.ui.launcher.UiState
import com.bravatec.android.lib.android.extensions.addSpaceBetweenItems
import com.bravatec.android.lib.android.extensions.visibleOrGone
import dealadapter.DealsAdapter
import dealmodels.ItemModel

class DealsCardViewHolder(
  val binding: DealsCardBinding,
  val trackingEvent: String
) : RecyclerView.ViewHolder(binding.root) {

  val adapter by lazy { DealsAdapter() }
  private var state: UiState = UiState.Loading
  private var viewAllAction: (() -> Unit)? = null
  private var isEmptyState: Boolean = false

  /**
   * The click listener reads viewAllAction when the click happens, so setViewAllAction can change
   * the action after construction without touching the view.
   */
  init {
    binding.txtViewAll.setOnClickListener { viewAllAction?.invoke() }
    binding.rvDeals.setupRecycler(adapter)
  }

  fun setState(value: UiState) {
    state = value
    binding.stateView.setState(state)
  }

  fun setSubtitle(value: String?) {
    binding.tvSubtitle.text = value
  }

  fun setViewAllAction(action: (() -> Unit)?) {
    viewAllAction = action
  }

  fun setViewAllText(value: String?) {
    binding.tvViewAllLabel.text = value
  }

  /**
   * The two layouts never show together: true hides subtitle, link and list and shows only the
   * check-mark layout, false does the reverse.
   */
  fun setEmpty(value: Boolean) {
    isEmptyState = value
    binding.tvSubtitle.visibleOrGone(!isEmptyState)
    binding.txtViewAll.visibleOrGone(!isEmptyState)
    binding.rvDeals.visibleOrGone(!isEmptyState)
    binding.layoutCheckMark.visibleOrGone(isEmptyState)
  }

  fun setCheckMarkAction(value: (() -> Unit)?) {
    binding.actionView.setAction(value)
  }

  fun setItems(items: List<ItemModel>) {
    adapter.submitItems(items)
  }

  fun setItemSelectedListener(value: ((Int) -> Unit)?) {
    adapter.setOnItemSelectedListener(value)
  }

  fun refreshAdapter() {
    adapter.notifyDataSetChanged()
  }

  fun RecyclerView.setupRecycler(
    adapter: DealsAdapter
  ) {
    this.adapter = adapter
    addSpaceBetweenItems(
      itemView.context.resources.getDimensionPixelSize(
        Dimens.ITEM_SPACING
      )
    )
  }

  // Shows the item as checked, then removes it after a short delay; reloads once the list is empty
  fun markItemForRemoval(
    position: Int,
    retryGetAction: () -> Unit
  ) {
    // position indexes the items, and the adapter maps it to its own row index, which is used to
    // find the row's holder; if that row has no DealItemViewHolder on screen, nothing happens.
    val adapterPosition = adapter.adapterPositionOf(position)
    val viewHolderForAdapterPosition =
      binding.rvDeals.findViewHolderForLayoutPosition(adapterPosition)
    if (viewHolderForAdapterPosition is DealItemViewHolder) {
      // If no item exists at position, retryGetAction runs at once instead of the delayed removal.
      adapter.findItem(position)?.also {
        it.isChecked = true
        adapter.notifyDataSetChanged()
        Handler(Looper.getMainLooper()).postDelayed({
          // The row's position is looked up again after the delay, as an item removed meanwhile
          // shifts the list.
          removeItemAndRefresh(
            position, adapter.adapterPositionOf(position), retryGetAction
          )
        }, 500)
      } ?: retryGetAction()
    }
  }

  private fun removeItemAndRefresh(
    position: Int,
    adapterPosition: Int,
    retryGetAction: () -> Unit
  ) {
    adapter.removeItem(position)
    adapter.notifyItemRemoved(adapterPosition)
    // Only the removal that empties the list triggers retryGetAction.
    if (adapter.itemCount == 0) {
      retryGetAction()
    }
  }
}
