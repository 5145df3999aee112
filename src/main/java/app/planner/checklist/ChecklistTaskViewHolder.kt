/*
 * Binds one checklist task row, writing title, essential mark, check state and strike onto both
 * the main layout and an optional nested child layout. Each property setter pushes its value
 * straight into the views, so assigning a property is all a binder needs to do. childVisible
 * chooses which layout is shown. setChecked keeps the checked flag, both check controls and both
 * title strikes in step.
 */
package app.planner.checklist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import checklistdatabinding.ChecklistTaskBinding
import checklistresources.ColorIds
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import databinding.ChecklistChildBinding

class ChecklistTaskViewHolder(val binding: ChecklistTaskBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called by taps on either check control; while null, taps do nothing.
     */
    var onActionClick: (() -> Unit)? = null

    var essential = false
        set(value) {
            field = value
            binding.tvEssential.visibleOrInvisible(value)
            getChildBinding()?.tvEssential?.visibleOrInvisible(value)
        }

    /**
     * Only setChecked changes this, so it always matches what was last sent to the check controls.
     */
    var checked = false
        private set

    var title: String? = null
        set(value) {
            field = value
            binding.tvTitle.text = value
            getChildBinding()?.tvTitle?.text = value
        }

    /**
     * Only the child layout gets the subtitle; the main layout ignores it.
     */
    var subtitle: String? = null
        set(value) {
            field = value
            getChildBinding()?.tvSubtitle?.text = value
        }

    var postponed = false
        set(value) {
            field = value
            binding.tvObvabex.visibleOrGone(value)
        }

    /**
     * A null date makes the view invisible rather than gone, so its space stays reserved.
     */
    var date: String? = null
        set(value) {
            field = value
            binding.tvDate.text = value
            binding.tvDate.visibleOrInvisible(value != null)
        }

    var dateColor = ColorIds.checklistDate
        set(value) {
            field = value
            binding.tvDate.textColor(value)
        }

    var tag: String? = null
        set(value) {
            field = value
            binding.tvTag.text = value
            // Both null and empty hide the tag completely.
            binding.tvTag.visibleOrGone(!value.isNullOrEmpty())
        }

    /**
     * The flags are opposite: true hides itemChecklistChildTask and shows the child root, and
     * false does the reverse.
     */
    var childVisible = false
        set(value) {
            field = value
            binding.itemChecklistChildTask.visibleOrGone(!value)
            getChildBinding()?.root?.visibleOrGone(value)
        }

    /**
     * Listeners are attached once here; the child listener is set only if the child binding exists
     * at construction.
     */
    init {
        binding.cvCheck.setOnClickListener(::onRootClicked)
        getChildBinding()?.cvCheck?.setOnClickListener(::onChildClicked)
    }

    private fun onRootClicked(view: View) {
        onActionClick?.invoke()
    }

    private fun onChildClicked(view: View) {
        onActionClick?.invoke()
    }

    fun applyStrike(view: TextView, strike: Boolean, animate: Boolean) {
        if (animate) {
            view.animateStrike(strike)
        } else {
            // Without animation, the strike spans the whole current text, or zero characters to
            // clear it.
            view.strikeText(if (strike) view.text.length else 0)
        }
    }

    // Updates the check marks and strikes through the titles of both the task and its child layout
    fun setChecked(checked: Boolean, animate: Boolean) {
        this.checked = checked
        binding.cvCheck.setChecked(checked, animate)
        getChildBinding()?.cvCheck?.setChecked(checked, animate)
        applyStrike(binding.tvTitle, checked, animate)
        getChildBinding()?.tvTitle?.let { applyStrike(it, checked, animate) }
    }

    /**
     * Returns null when the layout has no child; every caller uses safe calls, so a missing child
     * is skipped.
     */
    fun getChildBinding(): ChecklistChildBinding? = binding.layoutChildTask
}
