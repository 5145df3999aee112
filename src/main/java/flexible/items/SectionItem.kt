/*
 * Base for FlexibleAdapter rows that sit under an ExpandableHeaderItem. As with the header,
 * createViewHolder builds a holder whose finalize runs this item's finalize, bindViewHolder passes
 * the row view to bindView, and equality uses a random UUID made per instance.
 */
package flexible.items

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import java.util.UUID

/**
 * Built with a null header.
 */
abstract class SectionItem : AbstractSectionableItem<SectionItem.SectionViewHolder, ExpandableHeaderItem>(null) {
    private val itemId = UUID.randomUUID()

    abstract fun bindView(view: View?, position: Int)
    abstract fun finalize()

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        holder: SectionViewHolder?,
        position: Int,
        payloads: MutableList<Any?>?
    ) {
        // Payloads are ignored; a null holder passes a null view to bindView.
        bindView(holder?.itemView, position)
    }

    override fun createViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?
    ): SectionViewHolder {
        // The holder keeps this item through the lambda.
        return SectionViewHolder(view, adapter) { finalize() }
    }

    class SectionViewHolder(
        view: View?,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>?,
        private val onFinalized: () -> Unit
    ) : FlexibleViewHolder(view, adapter) {
        fun finalize() {
            onFinalized.invoke()
        }
    }

    /**
     * True only for the same instance.
     */
    override fun equals(other: Any?): Boolean {
        return other is SectionItem && itemId == other.itemId
    }

    override fun hashCode(): Int {
        return itemId.hashCode()
    }
}
