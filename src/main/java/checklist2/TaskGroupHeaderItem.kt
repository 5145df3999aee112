/*
 * Turns a TaskGroup into an expandable, non-swipeable sticky header whose sub-items are one
 * TaskItemSubItem per task. Whether the toast is empty picks both the layout and the view-holder
 * class. getLayoutRes and createViewHolder apply the same test, so they always agree.
 */
package checklist2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import checklist.taskgroup.TaskGroupSecondaryViewHolder
import checklist.taskgroup.TaskGroupViewHolder
import checklist.viewholders.StickyExpandableViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup

@Suppress("UNCHECKED_CAST")
class TaskGroupHeaderItem(val taskGroup: TaskGroup) :
    AbstractExpandableHeaderItem<StickyExpandableViewHolder, TaskItemSubItem>() {

    init {
        // Sub-items are built once, at construction, from the items in taskGroup at that moment.
        subItems = taskGroup.items.map { it.createSubItem() }
        isSwipeable = false
    }

    /**
     * The group is taken from the adapter item at the position, while this instance is what gets
     * passed on as the header. The two differ if the adapter holds another TaskGroupHeaderItem
     * there.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: StickyExpandableViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        (adapter.getItem(position) as? TaskGroupHeaderItem)?.also { item ->
            when (holder) {
                is TaskGroupSecondaryViewHolder -> holder.bind(item.taskGroup, this)
                is TaskGroupViewHolder -> holder.bind(item.taskGroup, this)
            }
        }
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): StickyExpandableViewHolder {
        // Copies ChecklistAdapter.isEnabled only when a holder is created, so later changes to it
        // reach this item only on the next holder creation.
        isEnabled = ChecklistAdapter.isEnabled
        return when {
            // An empty toast selects the secondary holder. This must match the test in
            // getLayoutRes below, or the holder would be inflated with the other layout.
            taskGroup.toast.isEmpty() -> TaskGroupSecondaryViewHolder(view, adapter)
            else -> TaskGroupViewHolder(view, adapter)
        }
    }

    /**
     * A non-empty group subtitle sets hasDateRange on every sub-item of the group.
     */
    fun TaskItem.createSubItem() = TaskItemSubItem(this, taskGroup.subtitle.isNotEmpty())

    override fun equals(other: Any?): Boolean {
        // Only title, subtitle and toast are compared, so groups with the same text but different
        // tasks count as equal.
        return other is TaskGroupHeaderItem &&
            taskGroup.title == other.taskGroup.title &&
            taskGroup.subtitle == other.taskGroup.subtitle &&
            taskGroup.toast == other.taskGroup.toast
    }

    override fun getLayoutRes() = when {
        taskGroup.toast.isEmpty() -> TaskGroupSecondaryViewHolder.getLayoutId()
        else -> TaskGroupViewHolder.getLayoutId()
    }

    override fun hashCode(): Int {
        return taskGroup.title.hashCode() + taskGroup.subtitle.hashCode() + taskGroup.toast.hashCode()
    }
}
