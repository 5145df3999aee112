/*
 * Supplies an empty, non-swipeable row that reuses the TaskViewHolder layout. All instances are
 * interchangeable.
 */
package checklist2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import checklist.viewholders.TaskViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class PlaceholderItem : AbstractFlexibleItem<TaskViewHolder>() {
    init {
        isSwipeable = false
    }

    override fun getLayoutRes() = TaskViewHolder.VIEW_TYPE

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        TaskViewHolder(view, adapter)

    /**
     * Binding does nothing, so the holder's views are left as they are.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: TaskViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) = Unit

    /**
     * Every PlaceholderItem equals every other one. The class-based hash below keeps them all in
     * one bucket, consistent with this rule.
     */
    override fun equals(other: Any?): Boolean {
        return other is PlaceholderItem
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
