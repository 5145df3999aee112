/*
 * Drives a checklist section card. It shows progress text and a progress bar, switches between an
 * empty-state block and a task list, and wires the action and add-task buttons. Tasks are rendered
 * by an OffersAdapter that shares a SinglePermitSemaphore with this view. The recycler's item
 * animator calls adapter.release whenever an item animation finishes. Task listeners are forwarded
 * straight to the adapter, and onItemClickListener receives the checklist's action URL.
 */
package app.checklist2

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import checklist3.ChecklistEntity
import checklist3.ChecklistItemEntity
import com.bravatec.android.lib.accessibility.extensions.focusForAccessibility
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import ui.home.binding.ButtonSectionsBinding
import app.input.SinglePermitSemaphore
import app.offers.adapter.OffersAdapter
import app.resources2.Dimens
import app.resources2.StringResources
import app.ui.skeleton.SkeletonViewHolder

internal class ChecklistView(
    private val viewBinding: ButtonSectionsBinding,
    private val isUserLogged: LiveData<Boolean>
) : SkeletonViewHolder(
    binding = viewBinding.root,
    layout = viewBinding.content,
    parallaxDistance = viewBinding.root.resources.getDimensionPixelOffset(Dimens.contentOffset)
) {
    /**
     * Created lazily and handed to the adapter, which is released from the item animator below.
     */
    private val progressStateHolder by lazy { SinglePermitSemaphore() }
    private val adapter by lazy { OffersAdapter(isUserLogged, progressStateHolder) }
    var onItemClickListener: ((url: String) -> Unit)? = null
    fun setOnTaskCheckedListener(value: (ChecklistItemEntity) -> Unit) = adapter.setItemClickListener(value)
    fun setOnTaskSelectedListener(value: (String) -> Unit) = adapter.setTitleClickListener(value)

    init {
        setTitle(viewBinding.root.context.getString(StringResources.checklistTitle))
        setupRecycler()
    }

    /**
     * With zero progress the summary puts the prefix string before the progress text. For example,
     * 0 of 5 shows the prefix, a space and the formatted text, while 2 of 5 shows only the
     * formatted text.
     */
    private fun updateProgress(progress: Int, max: Int) {
        viewBinding.apply {
            val progressText = root.resources.getString(StringResources.checklistProgress, progress, max)
            second.summary.text = when (progress) {
                0 -> root.resources.getString(StringResources.checklistProgressPrefix) + " " + progressText
                else -> progressText
            }

            second.progressBar.max = max
            second.progressBar.progress = progress
        }
    }

    private fun setupRecycler() {
        viewBinding.third.recyclerView.adapter = adapter
        // Each finished item animation releases the adapter.
        viewBinding.third.recyclerView.itemAnimator = object : DefaultItemAnimator() {
            override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
                adapter.release()
            }
        }
    }

    /**
     * onAddTask is optional. When it is null, any listener set by an earlier bind stays on the
     * add-task button.
     */
    fun bind(checklist: ChecklistEntity, onAddTask: (() -> Unit)? = null) {
        updateProgress(checklist.numCompletedTasks, checklist.numTotalTasks)
        viewBinding.third.root.visibleOrGone(checklist.items.isNotEmpty())
        viewBinding.first.root.visibleOrGone(checklist.items.isEmpty())
        viewBinding.first.addNewTask.text = checklist.buttonText
        // The empty-state block is visible exactly when there are no items, and in that case
        // accessibility focus moves to the summary.
        if (viewBinding.first.root.visibility == View.VISIBLE) {
            viewBinding.second.summary.focusForAccessibility()
        }
        viewBinding.button.text = checklist.actionText
        // The lambda captures the actionUrl from this bind call, so each bind replaces the target.
        viewBinding.button.setSafeOnClickListener {
            onItemClickListener?.invoke(checklist.actionUrl)
        }
        if (onAddTask != null) {
            viewBinding.first.addNewTask.setSafeOnClickListener { onAddTask() }
        }

        adapter.setItems(checklist.items)
    }
}
