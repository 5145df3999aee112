/*
 * Builds a non-swipeable FlexibleAdapter row for the filter bar. The row holds LiveData for the
 * filter names, the selected filter and the selected TaskStatusFilter, plus two optional
 * callbacks. All five values are forwarded unchanged to a FilterBarViewHolder on each bind, and
 * the holder does the observing and rendering.
 */
package checklist2

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import taskfilter.TaskStatusFilter
import checklist.viewholders.FilterBarViewHolder
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

class TaskFilterBarItem(
    val filterList: LiveData<List<String>>,
    val selectedFilter: LiveData<String?>,
    val filterListener: ((filterBarItem: GPFilterBarItem) -> Unit)?,
    val selectedTaskStatusFilter: LiveData<TaskStatusFilter>,
    val onTaskStatusFilterClick: (() -> Unit)?
) : AbstractFlexibleItem<FilterBarViewHolder>() {

    init {
        isSwipeable = false
    }

    override fun getLayoutRes() = FilterBarViewHolder.VIEW_TYPE

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        FilterBarViewHolder(view, adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FilterBarViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        // Payloads are ignored, so every bind passes all five values again.
        holder.bind(filterList, selectedFilter, filterListener, selectedTaskStatusFilter, onTaskStatusFilterClick)
    }

    /**
     * Compares the LiveData objects and callback objects themselves, not their current contents. A
     * new item with the same LiveData instances equals the old one even when the data has changed.
     */
    override fun equals(other: Any?): Boolean {
        return other is TaskFilterBarItem &&
                this.filterList == other.filterList &&
                this.selectedFilter == other.selectedFilter &&
                this.filterListener == other.filterListener &&
                this.selectedTaskStatusFilter == other.selectedTaskStatusFilter &&
                this.onTaskStatusFilterClick == other.onTaskStatusFilterClick
    }

    override fun hashCode(): Int {
        // Adds the five hashes, with null callbacks as 0, to match the fields used in equals.
        return this.filterList.hashCode() +
            this.selectedFilter.hashCode() +
            (this.filterListener?.hashCode() ?: 0) +
            this.selectedTaskStatusFilter.hashCode() +
            (this.onTaskStatusFilterClick?.hashCode() ?: 0)
    }

}
