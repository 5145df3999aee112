/*
 * A RecyclerView holder for one checklist card. It owns a nested task list whose adapter shares a
 * permit object with the list's item animator. Callers bind data through setters for the title,
 * progress, visibility and callbacks. Title taps run the stored action, and taps on the completed
 * layout run whatever action that layout holds.
 */
package app.checklist.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import app.checklist.CheckListCardAdapter
import app.databinding.ChecklistCardBinding
import app.input.SinglePermitSemaphore
import app.resources.attrs.R
import app.ui.launcher.UiState
import checklist3.ChecklistItemEntity
import com.bravatec.android.lib.android.extensions.visibleOrGone

class ChecklistCardViewHolder(
    private val binding: ChecklistCardBinding,
    private val completeTrackingEvent: String,
    private val checklistTrackingEvent: String,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Created lazily and handed to the adapter when the adapter is constructed.
     */
    val itemAnimatorState by lazy {
        SinglePermitSemaphore()
    }

    /**
     * The adapter reads completed once at creation. Since init builds it, that value is false.
     */
    val adapter by lazy {
        CheckListCardAdapter(completed, itemAnimatorState)
    }

    private var action: (() -> Unit)? = null

    private var hasTasks = false

    private var state: UiState = UiState.Loading

    /**
     * Setting this forwards the flag as adapter.isUserLogged and redraws every row.
     */
    var completed: Boolean = false
        set(value) {
            field = value
            adapter.isUserLogged = value
            adapter.notifyDataSetChanged()
        }

    init {
        binding.tvTitle.setOnClickListener(::onCompleteClick)
        binding.lyCheckListCompleted.setOnClickListener(::onActionClick)
        // Runs after the property initializers, so the lazy adapter is created here.
        binding.rvTasks.setupRecyclerView(adapter)
    }

    fun onCompleteClick(view: View) {
        action?.invoke()
    }

    fun onActionClick(view: View) {
        // Reads the layout's action, which is set by setNewTaskAction, not by setAction.
        getAction()?.invoke()
    }

    fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * As a member extension, this is callable only inside this holder.
     */
    fun RecyclerView.setupRecyclerView(
        adapter: CheckListCardAdapter,
    ) {
        this.adapter = adapter
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Each finished item animation gives the adapter its update permit back.
        itemAnimator = object : DefaultItemAnimator() {
            override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
                adapter.release()
            }
        }
    }

    fun setItems(items: List<ChecklistItemEntity>) {
        adapter.replaceItems(items)
    }

    fun setAction(action: (() -> Unit)?) {
        this.action = action
    }

    fun setTitle(value: String) {
        binding.tvTitle.text = value
    }

    fun updateCount(completedCount: Int, totalCount: Int) {
        val context = itemView.context

        // The progress bar below is updated even when no context is available.
        if (context != null) {
            val countString = context.getString(
                R.string.format_checklist_progress,
                completedCount,
                totalCount
            )
            // With nothing completed, a bold label is prefixed. content starts with bold, so the
            // span covers its first bold.length characters.
            if (completedCount == 0) {
                val bold = context.getString(R.string.checklist_progress_bold)
                val content = "$bold $countString"
                val spannable = SpannableStringBuilder(content).apply {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        content.indexOf(bold),
                        content.indexOf(bold) + bold.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                binding.tvProgress.text = spannable
            } else {
                binding.tvProgress.text = countString
            }
        }

        // ProgressBar clamps progress to max, so max is set first. With an old max of 3, setting 4
        // before raising max to 5 would store 3.
        setMaxProgress(totalCount)
        setProgress(completedCount)
    }

    /**
     * The task list and its heading show together, and the completed layout is the inverse.
     */
    fun setHasTasks(value: Boolean) {
        hasTasks = value
        with(binding) {
            tvNextToDo.visibleOrGone(hasTasks)
            rvTasks.visibleOrGone(hasTasks)
            lyCheckListCompleted.visibleOrGone(!hasTasks)
        }
    }

    fun setMaxProgress(value: Int) {
        binding.pbProgress.max = value
    }

    fun setNewTaskAction(value: (() -> Unit)?) {
        binding.lyCheckListCompleted.action = value
    }

    fun setCheckAction(value: (() -> Unit)?) {
        binding.lyCheckAction.action = value
    }

    fun setOnItemChecked(value: (ChecklistItemEntity) -> Unit) { adapter.onItemClick = value }

    fun setOnItemSelected(value: (String) -> Unit) { adapter.onLoginClick = value }

    fun setProgress(value: Int) {
        binding.pbProgress.progress = value
    }

    fun setState(value: UiState) {
        state = value
        binding.lyState.setState(value)
    }

    /**
     * Returns whatever adapter.removeItemById returns.
     */
    fun removeItem(id: Int) = adapter.removeItemById(id)

    fun getAction() = binding.lyCheckListCompleted.action

    /**
     * Both tracking strings are only stored from the constructor and returned.
     */
    fun getCompleteTrackingEvent(): String = completeTrackingEvent

    fun getChecklistTrackingEvent(): String = checklistTrackingEvent
}
