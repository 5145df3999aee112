/*
 * Views and the bound item that task group headers expose to the shared binding and rotation
 * extensions.
 */
package checklist.taskgroup

import android.widget.ImageView
import android.widget.TextView
import checklist2.TaskGroupHeaderItem

interface ExpandableTaskGroupHolder {
    var item: TaskGroupHeaderItem?
    val expandIcon: ImageView?
    val titleView: TextView?
    val subtitleView: TextView?
    fun animateIcon()
}
