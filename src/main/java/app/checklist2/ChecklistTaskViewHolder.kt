/*
 * Renders one checklist task row. bind fills in the check state, name, date and category, then
 * stores the row's two callbacks. The click listeners are attached once in init and read the
 * mutable callback fields at click time, so a recycled row calls whatever the latest bind stored.
 * animateCompletion strikes through the name and checks the box, and passes its callback on so it
 * fires when the check stroke finishes.
 */
package app.checklist2

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import checklist3.ChecklistItemEntity
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.CheckItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.resources2.ColorResources
import app.resources2.StringResources

internal class ChecklistTaskViewHolder(private val viewBinding: CheckItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root),
    AccessibleView {

    var onTaskChecked: (() -> Unit)? = null
    var onTaskSelected: (() -> Unit)? = null

    init {
        viewBinding.apply {
            check.setSafeOnClickListener { onTaskChecked?.invoke() }
            root.setSafeOnClickListener { onTaskSelected?.invoke() }
            root.setupAccessibility()
        }
    }

    fun bind(
        task: ChecklistItemEntity,
        onTaskChecked: () -> Unit,
        onTaskSelected: () -> Unit
    ) {
        viewBinding.apply {
            check.setChecked(task.isCompleted, false)
            taskName.text = task.name
            if (task.isCompleted) {
                // Only completed tasks get the strike, and in this branch it always covers the
                // full length of the name.
                taskName.strikeText(len = if (task.isCompleted) taskName.length() else 0)
            }

            // A null overdue flag counts as not overdue, which gives the default date color.
            val expired = task.overdue ?: false
            taskDate.textColor(if (expired) ColorResources.overdueDate else ColorResources.defaultDate)
            // The date is in epoch seconds. A null date hides the field. A zero or negative value
            // is also hidden, because formatDate returns null for it and visibleOrGone gets false.
            task.date?.toLong()?.apply {
                taskDate.text = formatDate(this)
                taskDate.visibleOrGone(this > 0L)
            } ?: taskDate.gone()

            taskCategory.text = task.category?.capitalize()
            // The separator shows only when both the date and the category are visible.
            interpunct.visibleOrGone(taskDate.isVisible && taskCategory.isVisible)

            this@ChecklistTaskViewHolder.onTaskChecked = onTaskChecked
            this@ChecklistTaskViewHolder.onTaskSelected = onTaskSelected
        }
    }

    fun animateCompletion(onAnimationEnd: () -> Unit) {
        with(viewBinding) {
            taskName.animateStrike(enable = true)
            check.setChecked(true, onStrokeCheckedBeforeAnimationEnd = onAnimationEnd)
        }
    }

    /**
     * Converts seconds to milliseconds, so 86400 becomes 86400000. It then formats the month name
     * and a two-digit day in the locale read from string resources.
     */
    fun formatDate(timestamp: Long) = when {
        timestamp > 0L ->
            SimpleDateFormat(
                "MMMM dd",
                Locale(
                    viewBinding.root.resources.getString(StringResources.localeLanguage),
                    viewBinding.root.resources.getString(StringResources.localeCountry)
                )
            ).format(Date(TimeUnit.SECONDS.toMillis(timestamp)))
        else ->
            null
    }
}
