/*
 * Binds a task group into any ExpandableTaskGroupHolder and rotates its expand icon so that
 * collapsed items point at -90 degrees and expanded ones at 0. The icon is shown only while
 * ChecklistAdapter reports accessibility enabled. Otherwise it is invisible but still takes up its
 * space.
 */
package checklist.taskgroup

import android.animation.ObjectAnimator
import android.view.View
import checklist2.ChecklistAdapter
import checklist2.TaskGroupHeaderItem
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import res.StringIds

fun ExpandableTaskGroupHolder.bindTaskGroup(taskGroup: TaskGroup?, item: TaskGroupHeaderItem?) {
    this.item = item
    expandIcon?.visibility = if (ChecklistAdapter.isAccessibilityEnabled()) View.VISIBLE else View.INVISIBLE
    titleView?.text = taskGroup?.title
    subtitleView?.run {
        // A null or empty subtitle hides the view with GONE and leaves its old text in place.
        val parsed = taskGroup?.subtitle?.takeIf { it.isNotEmpty() }
        parsed?.let { subtitleView?.text = it }
        visibility = if (parsed != null) View.VISIBLE else View.GONE
    }
    // A zero duration snaps the icon to the new item's angle, so a rebound holder shows no visible
    // spin.
    animateRotation(0)
    titleView?.let { title ->
        title.changeAccessibilityInfo {
            title.resources.getString(
                if (item?.isExpanded == true) StringIds.expandedDescription
                else StringIds.collapsedDescription
            )
        }
    }
}

fun ExpandableTaskGroupHolder.animateIconIfVisible() {
    if (ChecklistAdapter.isAccessibilityEnabled()) animateRotation(300)
}

private fun ExpandableTaskGroupHolder.animateRotation(duration: Int) {
    expandIcon?.run {
        when {
            // Only an explicit false counts as collapsed; a null item or a null state rotates to
            // the expanded 0 degrees.
            item?.isExpanded == false -> ObjectAnimator.ofFloat(this, View.ROTATION, 0f, -90f)
                .setDuration(duration.toLong()).start()

            else -> ObjectAnimator.ofFloat(this, View.ROTATION, -90f, 0f)
                .setDuration(duration.toLong()).start()
        }
    }
}
