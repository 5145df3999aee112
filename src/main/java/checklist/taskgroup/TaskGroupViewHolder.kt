/*
 * Supplies the primary task group layout id through its companion. It looks up the expand icon,
 * title and subtitle views once, when the holder is built.
 */
package checklist.taskgroup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import checklist.viewholders.StickyExpandableViewHolder
import checklist2.TaskGroupHeaderItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import res.ExpenseConstants
import res.ExpenseViewIds

/**
 * Header holder for the primary task group layout. Binding and icon animation come from the
 * ExpandableTaskGroupHolder extensions.
 */
class TaskGroupViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    StickyExpandableViewHolder(view, adapter), ExpandableTaskGroupHolder {

    /**
     * Holds the header item last passed to bind. It stays null until then, and the rotation treats
     * null as expanded.
     */
    override var item: TaskGroupHeaderItem? = null
    override val expandIcon: ImageView? = view.findViewById(ExpenseViewIds.taskGroupExpandIcon)
    override val titleView: TextView? = view.findViewById(ExpenseViewIds.taskGroupTitle)
    override val subtitleView: TextView? = view.findViewById(ExpenseViewIds.taskGroupSubtitle)

    companion object {
        private val layout = ExpenseConstants.taskGroupItem

        fun getLayoutId() = layout
    }

    /**
     * The item is stored before the views change, so the icon angle and the accessibility text
     * both follow the new item.
     */
    fun bind(taskGroup: TaskGroup?, item: TaskGroupHeaderItem?) =
        bindTaskGroup(taskGroup = taskGroup, item = item)

    override fun animateIcon() = animateIconIfVisible()
}
