/*
 * Base for FlexibleAdapter expandable header rows holding SectionItem children. The adapter calls
 * createViewHolder and bindViewHolder, which hand the row view to the subclass's bindView; a
 * holder's finalize runs the item's finalize. Each instance gets a random UUID, so two headers
 * with the same content are never equal.
 */
package flexible.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import java.util.UUID

abstract class ExpandableHeaderItem(
    items: List<SectionItem> = emptyList(),
    swipeable: Boolean = false,
    selectable: Boolean = false
) : AbstractExpandableHeaderItem<ExpandableHeaderItem.HeaderViewHolder, SectionItem>() {
    /**
     * New for each instance and used only by equals and hashCode.
     */
    private val itemId = UUID.randomUUID()

    /**
     * Defaults give no children, not swipeable and not selectable.
     */
    init {
        subItems = items
        isSwipeable = swipeable
        isSelectable = selectable
    }

    abstract fun bindView(view: View?, position: Int)
    abstract fun finalize()
    open fun onHeaderBound() {}

    /** Called when the header's row is tapped; nothing by default. */
    open fun onItemClicked() {}

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): HeaderViewHolder {
        // Not a sticky header; the holder keeps a reference to this item through the lambda.
        return HeaderViewHolder(view, adapter, false) { finalize() }
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: HeaderViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Payloads are ignored, so every bind is a full bind; a null holder passes a null view.
        bindView(holder?.itemView, position)
    }

    class HeaderViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        stickyHeader: Boolean,
        private val onFinalized: () -> Unit
    ) : ExpandableViewHolder(view, adapter, stickyHeader) {
        fun finalize() {
            onFinalized.invoke()
        }
    }

    /**
     * True only for the same instance, since no two instances share an itemId.
     */
    override fun equals(other: Any?): Boolean {
        return other is ExpandableHeaderItem && itemId == other.itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }
}
