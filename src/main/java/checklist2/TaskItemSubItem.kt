/*
 * Represents one task row inside a TaskGroupHeaderItem section. The task's banner type picks both
 * the layout and the holder class: Generic, Website, Accommodation, any other banner, or
 * DefaultTaskHolder when there is no task. Identity rests on taskId alone.
 */
package checklist2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.eventdetail.tabs.AccommodationBannerHolder
import app.eventdetail.tabs.DefaultTaskHolder
import app.eventdetail.tabs.EventDetailTabsHolder
import app.eventdetail.tabs.GenericBannerHolder
import app.eventdetail.tabs.TaskViewHolder as TaskItemViewHolder
import app.eventdetail.tabs.WebsiteBannerHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.commons.models.Banner
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

@Suppress("UNCHECKED_CAST")
class TaskItemSubItem(val taskItem: TaskItem?, val hasDateRange: Boolean) :
    AbstractSectionableItem<TaskItemViewHolder, TaskGroupHeaderItem>(null) {

    /**
     * Set on every bind; it becomes null when the binding adapter is not a ChecklistContract.
     */
    var parentAdapter: ChecklistContract? = null

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: TaskItemViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        parentAdapter = adapter as? ChecklistContract
        (adapter.getItem(position) as? TaskItemSubItem)?.also { holder.bind(it.taskItem, hasDateRange) }
    }

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>) =
        taskItem?.let {
            // Reads the banner's value at creation time. A banner that changes type later does not
            // change an existing holder.
            when (it.banner.value) {
                is Banner.Generic -> GenericBannerHolder(view, adapter)
                is Banner.Website -> WebsiteBannerHolder(view, adapter)
                is Banner.Accommodation -> AccommodationBannerHolder(view, adapter)
                else -> EventDetailTabsHolder(view, adapter)
            }
        } ?: DefaultTaskHolder(view, adapter)

    /**
     * Compares taskId only, so hasDateRange is ignored. Two items with a null taskItem compare
     * equal, and a null taskItem equals an item whose taskId is null.
     */
    override fun equals(other: Any?): Boolean = (other as? TaskItemSubItem)
        ?.let { taskItem?.taskId == it.taskItem?.taskId } ?: false

    /**
     * Must follow the same branches as createViewHolder above so that each layout is paired with
     * its holder.
     */
    override fun getLayoutRes() = taskItem?.let {
        when (it.banner.value) {
            is Banner.Generic -> GenericBannerHolder.layoutRes
            is Banner.Website -> WebsiteBannerHolder.layoutRes
            is Banner.Accommodation -> AccommodationBannerHolder.layoutRes
            else -> EventDetailTabsHolder.layoutId
        }
    } ?: DefaultTaskHolder.layoutRes

    /**
     * A null task or taskId hashes to 0, in line with equals treating them alike.
     */
    override fun hashCode(): Int = taskItem?.taskId?.hashCode() ?: 0
}
