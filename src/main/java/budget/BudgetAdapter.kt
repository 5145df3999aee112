/*
 * Shows budget categories as an expandable list with sticky headers on FlexibleAdapter, where each
 * header item owns its child items. When attached to a RecyclerView, the adapter sets its
 * expansion, drag and swipe behaviour. It also registers a click listener that unbinds category
 * holders and an update listener that collapses every header and reopens the first. Budget clicks
 * reach the screen through an optional callback, given in the constructor or replaced later
 * through setOnBudgetClicked.
 */
package budget

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.checklist.category.CategoryViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import expenselist.bridge.CategoryItem
import planner.checklist.budget.BudgetViewHolder

class BudgetAdapter(
    items: List<BudgetHeaderItem>? = null,
    private var onBudgetClickedAction: ((Int) -> Unit)? = null
) : FlexibleAdapter<BudgetAdapter.BudgetHeaderItem>(items) {

    companion object {
        /**
         * Looks up the holder at the clicked position and unbinds it only if it is a
         * CategoryViewHolder; other holders, and no holder when the row is not laid out, are left
         * alone. The result is always false.
         */
        private fun handleItemClick(
            recyclerView: RecyclerView,
            view: View,
            position: Int
        ): Boolean {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
            if (viewHolder is CategoryViewHolder) {
                viewHolder.unbind()
            }
            return false
        }

        // After any update only the first header stays expanded.
        private fun FlexibleAdapter<BudgetHeaderItem>.resetExpansion(position: Int) {
            collapseAll()
            expand(0)
        }
    }

    /**
     * Runs on each attach before the listeners are added. With auto-collapse off, headers open
     * independently; dragging and swiping are disabled.
     */
    fun configureAdapter() {
        setAutoCollapseOnExpand(false)
        setLongPressDragEnabled(false)
        setHandleDragEnabled(false)
        setStickyHeaders(true)
        setAutoScrollOnExpand(true)
        isSwipeEnabled = false
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        configureAdapter()
        addListener(OnItemClickListener { view, position ->
            handleItemClick(recyclerView, view, position)
        })
        addListener(OnUpdateListener { position ->
            resetExpansion(position)
        })
    }

    /**
     * Does nothing when no callback is set.
     */
    fun notifyBudgetClicked(budgetId: Int) {
        onBudgetClickedAction?.invoke(budgetId)
    }

    fun setOnBudgetClicked(callback: ((Int) -> Unit)?) {
        onBudgetClickedAction = callback
    }

    /**
     * Replaces the whole data set, with the second argument asking for animation; the update
     * listener then resets expansion.
     */
    fun replaceBudgets(list: List<CategoryItem>) {
        updateDataSet(list, true)
    }

    /**
     * Header rows bind through CategoryViewHolder and expand to show BudgetChildItem rows.
     */
    abstract class BudgetHeaderItem : AbstractExpandableHeaderItem<CategoryViewHolder, BudgetChildItem>()

    /**
     * Each child keeps its parent header as its section.
     */
    abstract class BudgetChildItem(parent: BudgetHeaderItem) :
        AbstractSectionableItem<BudgetViewHolder, BudgetHeaderItem>(parent)
}
