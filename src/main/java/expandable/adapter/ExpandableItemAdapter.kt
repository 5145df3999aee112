/*
 * Keeps its own list of expandable header items alongside a FlexibleAdapter and pushes every
 * change to the adapter with updateDataSet. Changes always build a new list and never edit the
 * current one in place. When attached to a RecyclerView, it applies the constructor flags, expands
 * items at start-up and optionally registers a click listener. That listener maps a clicked
 * position onto a flattened view of the parents. After each update the list scrolls back to the
 * top.
 */
package expandable.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import flexible.items.ExpandableHeaderItem

@Suppress("NestedLambdaShadowedImplicitParameter")
class ExpandableItemAdapter(
        val autoCollapseOnExpand: Boolean = false,
        val longPressDragEnabled: Boolean = false,
        val handleDragEnabled: Boolean = false,
        val stickyHeadersEnabled: Boolean = false,
        val autoScrollOnExpand: Boolean = false,
        val swipeEnabled: Boolean = false,
        val expandable: Boolean = true,
        val permanentDelete: Boolean = false,

        private var items: List<ExpandableHeaderItem> = emptyList()
) : FlexibleAdapter<ExpandableHeaderItem>(items) {

    /**
     * Created once on first use, so every applySettings call registers the same listener instance.
     */
    val clickListener by lazy {
        FlexibleAdapter.OnItemClickListener(this@ExpandableItemAdapter::handleItemClick)
    }

    // Positions count the parents plus the sub items of expanded parents.
    private fun handleItemClick(view: View, i: Int): Boolean {
        // Rebuilds the order shown on screen: each parent, followed by its sub items only while it
        // is expanded. With A expanded holding a1 and a2, and B collapsed, the list is A, a1, a2,
        // B, so position 3 reaches B.
        val flatItems = items.flatMap {
            if (it.isExpanded) {
                mutableListOf<IFlexible<*>>(it).apply {
                    it.subItems?.let { subItems -> addAll(subItems) }
                }
            } else {
                mutableListOf<IFlexible<*>>(it)
            }
        }
        (flatItems[i] as? ExpandableHeaderItem)?.onItemClicked()
        return false
    }

    fun addParentItem(parentItem: ExpandableHeaderItem) {
        items = ArrayList<ExpandableHeaderItem>().run {
            addAll(items)
            add(parentItem)
            toList()
        }
        updateDataSet(items, true)
    }

    fun addItemAt(index: Int, parentItem: ExpandableHeaderItem) {
        items = ArrayList<ExpandableHeaderItem>().run {
            addAll(items)
            // An index from 0 up to the list size inserts there, and the size itself appends; any
            // other value, negative ones included, also appends.
            if (index in 0..items.size) {
                add(index, parentItem)
            } else {
                add(parentItem)
            }
            toList()
        }
        updateDataSet(items, true)
    }

    fun removeItemAt(index: Int) {
        if (index < items.size) {
            val list = items.toMutableList()
            list.removeAt(index)
            items = list
            // setItems stores the list again and passes it to the adapter with animation.
            setItems(list, true)
        }
    }

    fun getParentItems(): List<ExpandableHeaderItem> {
        return items
    }

    fun setItems(items: List<ExpandableHeaderItem>?, animate: Boolean) {
        this.items = items ?: listOf()
        updateDataSet(this.items, animate)
    }

    fun applySettings() {
        setAutoCollapseOnExpand(autoCollapseOnExpand)
        setLongPressDragEnabled(longPressDragEnabled)
        setHandleDragEnabled(handleDragEnabled)
        setStickyHeaders(stickyHeadersEnabled)
        setAutoScrollOnExpand(autoScrollOnExpand)
        setSwipeEnabled(swipeEnabled)
        setPermanentDelete(permanentDelete)

        expandItemsAtStartUp()

        // Clicks reach handleItemClick only when expandable is true.
        if (expandable) addListener(clickListener)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        applySettings()
    }

    override fun onPostUpdate() {
        // Layout managers that are not linear are left unscrolled.
        super.onPostUpdate()
        (recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
    }
}
