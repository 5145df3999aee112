package checklistitem

import androidx.recyclerview.widget.RecyclerView
import databinding.ChecklistChildBinding

/**
 * One task row of the checklist card: its check mark, name and period. Ticking the box runs the
 * check action; tapping the row runs the row action.
 */
class ChecklistItemViewHolder(private val binding: ChecklistChildBinding) : RecyclerView.ViewHolder(binding.root) {
    private var checkAction: (() -> Unit)? = null
    private var action: (() -> Unit)? = null

    init {
        binding.cvCheck.setOnClickListener { checkAction?.invoke() }
        binding.root.setOnClickListener { action?.invoke() }
    }

    fun setCompleted(value: Boolean) {
        binding.cvCheck.setChecked(value, false)
    }

    fun setName(value: String?) {
        binding.tvTitle.text = value
    }

    fun setPeriod(value: String?) {
        binding.tvSubtitle.text = value
    }

    fun setCheckAction(value: () -> Unit) {
        checkAction = value
    }

    fun setAction(value: () -> Unit) {
        action = value
    }

    /** Ticks the task, then runs onChecked once the tick's animation has ended. */
    fun runCheckAction(onChecked: () -> Unit) {
        binding.cvCheck.setChecked(true, true, onChecked)
    }
}
