/*
 * Shows TaskItem rows in a RecyclerView and reports row taps and completion toggles to the owner
 * through two optional callbacks keyed by taskId. The owner supplies data with replaceItems or
 * clear, and both redraw the whole list. On each bind, legacyUser decides whether the row shows a
 * category subtitle or an overdue-based date colour.
 */
package checklist.tasks

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checklist.R
import checklistdatabinding.ChecklistTaskBinding
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.base.extensions.toDateTime
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import app.planner.checklist.ChecklistTaskViewHolder
import java.util.Locale

class TaskAdapter(private val items: MutableList<TaskItem> = mutableListOf(), var legacyUser: Boolean = false) : RecyclerView.Adapter<ChecklistTaskViewHolder>() {

    var itemClickListener: ((taskId: Int) -> Unit)? = null
    var toggleListener: ((taskId: Int) -> Unit)? = null
    private lateinit var layoutInflater: LayoutInflater

    // The view type is the layout resource inflated in onCreateViewHolder
    override fun getItemViewType(position: Int): Int = R.layout.checklist_task

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistTaskViewHolder {
        // The inflater is created from the first parent's context and then reused for every later
        // row.
        if (!::layoutInflater.isInitialized) layoutInflater = LayoutInflater.from(parent.context)
        return ChecklistTaskViewHolder(ChecklistTaskBinding.bind(layoutInflater.inflate(viewType, parent, false)))
    }

    override fun onBindViewHolder(holder: ChecklistTaskViewHolder, position: Int) {
        val task = items[position]
        bindTask(holder, task)
        // The listeners are set on every bind because a recycled holder may now show a different
        // task, and each lambda captures that task's id.
        holder.itemView.setSafeOnClickListener { itemClickListener?.invoke(task.taskId) }
        // The checkmark flips at once from the bound task's isCompleted, and the item itself is
        // not changed here. The next bind therefore shows whatever the owner's list holds.
        holder.onActionClick = {
            holder.setChecked(!task.isCompleted, true)
            toggleListener?.invoke(task.taskId)
        }
    }

    fun replaceItems(newItems: List<TaskItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    private fun bindTask(holder: ChecklistTaskViewHolder, item: TaskItem) {
        holder.run {
            title = item.title
            childVisible = legacyUser
            if (legacyUser)
                subtitle = item.category.text
            else {
                dateColor = (when {
                    item.isOverdue -> R.color.task_date_overdue
                    else -> R.color.task_date_default
                }
                )
            }
            postponed = item.isPostponed
            // A date of 0 or less shows no date. A positive value is formatted as month name and
            // day, such as "March 05", in the locale built from the analytics language and country
            // strings.
            date = (when {
                item.date > 0L ->
                    item.date.toDateTime("MMMM dd", Locale(itemView.context.getString(R.string.analytics_default_language_code), itemView.context.getString(R.string.analytics_default_country_code)))
                else -> null
            })
            tag = item.category.text
            essential = item.isEssential
            setChecked(item.isCompleted, false)
        }
    }

}
