/*
 * Binds a checklist task row and handles its taps, check-box toggling, swiping and brief
 * highlight. init picks the top or bottom container by ChecklistAdapter.isSessionActive, fetches
 * the child views from it and shows only that container. bind then fills those views, wires the
 * click listeners and decides whether rightward swipes are allowed. Taps, check toggles and
 * released swipes reach the adapter only when it is a ChecklistAdapter, and subclasses extend bind
 * after calling super.
 */
package app.eventdetail.tabs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import checklist2.ChecklistAdapter
import checklist2.ChecklistContract
import checklist2.SwipeTranslationCallback
import com.bravatec.android.lib.android.extensions.animateStrike
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.strikeText
import com.bravatec.android.lib.android.extensions.textColor
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.ui.views.check.CheckView
import resources.ExpenseColors
import resources.ExpenseViewIds
import resources.StringIds

abstract class TaskViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter),
    SwipeTranslationCallback.SwipeViewHolderCallback {

    /**
     * Both containers are kept so bind can apply the highlight to whichever one is showing.
     */
    private var topContainer: View? = null
    private var bottomContainer: View? = null

    /**
     * Filled from the container chosen in init; each stays null when that container lacks the id,
     * so every use is null-safe.
     */
    protected var checkView: CheckView? = null
    protected var titleView: TextView? = null
    protected var essentialView: TextView? = null
    protected var categoryView: TextView? = null
    protected var dateView: TextView? = null
    protected var categoryLabel: TextView? = null
    protected var postponedView: TextView? = null

    /**
     * Set at the end of bind: false for a null or completed item, which narrows getSwipeFlags to
     * LEFT only.
     */
    private var swipeEnabled = true

    init {
        topContainer = view.findViewById(ExpenseViewIds.viewTaskContainer)
        bottomContainer = view.findViewById(ExpenseViewIds.taskBottomContainer)
        // The flag is read once here, so a holder keeps the container chosen at creation for all
        // later binds.
        val container = if (ChecklistAdapter.isSessionActive.not()) bottomContainer else topContainer
        container?.run {
            checkView = findViewById(ExpenseViewIds.checkBox)
            titleView = findViewById(ExpenseViewIds.taskTitle)
            essentialView = findViewById(ExpenseViewIds.taskEssential)
            categoryView = findViewById(ExpenseViewIds.taskCategoryText)
            dateView = findViewById(ExpenseViewIds.taskDate)
            categoryLabel = findViewById(ExpenseViewIds.taskCategoryTextLabel)
            postponedView = findViewById(ExpenseViewIds.taskPostponedTv)
        }

        topContainer?.visibleOrGone(ChecklistAdapter.isSessionActive)
        bottomContainer?.visibleOrGone(ChecklistAdapter.isSessionActive.not())
    }

    private fun onTaskClick(item: TaskItem?, tvh: TaskViewHolder, v: View) {
        item?.run { (tvh.mAdapter as? ChecklistAdapter)?.onTaskClicked(taskId) }
    }

    private fun onCheckBoxClick(tvh: TaskViewHolder, item: TaskItem?, v: View) {
        (tvh.mAdapter as? ChecklistAdapter)?.run {
            // Acts only while the adapter's isScrollPending flag is set and clears it at once, so
            // a second tap is ignored until the flag is set again.
            if (isScrollPending && item != null) {
                isScrollPending = false
                setSwipeEnabled(false)
                if (item.isCompleted) {
                    // The adapter hears of the toggle through setChecked's callback, with the
                    // item's completion state from before the toggle, true here.
                    tvh.uncompleteTask { onCheckClicked(item.taskId, item.isCompleted) }
                    tvh.titleView?.text = item.title
                } else {
                    // Here the state passed on is false, the value before completing.
                    tvh.completeTask { onCheckClicked(item.taskId, item.isCompleted) }
                }
            }
        }
    }

    private fun onHighlightTimeout(tvh: TaskViewHolder, v: View) {
        tvh.setDefaultBackground(v)
    }

    fun setHighlightBackground(v: View) {
        v.setBackgroundColor(v.context.color(ExpenseColors.taskHighlight))
    }

    fun setDefaultBackground(v: View) {
        v.setBackgroundColor(v.context.color(ExpenseColors.taskBackground))
    }

    /**
     * value is in seconds: 86400 becomes Date(86,400,000 ms), one day after the epoch, then is
     * formatted as full month name and two-digit day in the locale built from the localeLanguage
     * and localeCountry strings. Returns null for zero or negative values or when the context is
     * null.
     */
    fun formatDate(value: Long): String? {
        return if (value > 0) {
            itemView.context?.let {
                SimpleDateFormat(
                    "MMMM dd",
                    Locale(it.getString(StringIds.localeLanguage), it.getString(StringIds.localeCountry))
                ).format(Date(value * 1000L))
            }
        } else {
            null
        }
    }

    /**
     * Called from bind, so the listeners always capture the item most recently bound to this row.
     */
    fun bindClickListeners(item: TaskItem?) {
        itemView.setOnClickListener { onTaskClick(item, this, it) }
        checkView?.run { setOnClickListener { onCheckBoxClick(this@TaskViewHolder, item, it) } }
    }

    override fun getFrontView() = itemView.findViewById<View>(ExpenseViewIds.taskFrontView)

    /**
     * Right swipes are allowed only while swipeEnabled is true; left swipes always are.
     */
    override fun getSwipeFlags() = if (swipeEnabled) {
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    } else {
        ItemTouchHelper.LEFT
    }

    override fun getStartView() = itemView.findViewById<View>(ExpenseViewIds.rightSwipeCompleteBg)
    override fun getEndView() = itemView.findViewById<View>(ExpenseViewIds.swipeRightPostponedBg)
    override fun getRearLeftView() = itemView.findViewById<View>(ExpenseViewIds.rightSwipeFrontBg)
    override fun getRearRightView() = itemView.findViewById<View>(ExpenseViewIds.rightSwipePostponedBg)

    override fun onItemReleased(position: Int) {
        super.onItemReleased(position)
        (mAdapter as? ChecklistAdapter)?.run {
            // Delay the update so the strike animation can finish
            val delay = when (taskState) {
                // The when is an expression with no else branch, so any added TaskAction value
                // needs its own delay here before the code compiles.
                ChecklistContract.TaskAction.CHECK_TAPPED,
                ChecklistContract.TaskAction.SWIPE_LEFT,
                ChecklistContract.TaskAction.SWIPE_RIGHT,
                ChecklistContract.TaskAction.UNDO -> 400L

                ChecklistContract.TaskAction.NONE -> 0L
            }
            scheduleUpdate(delay, this)
        }
    }

    /**
     * Starts the title strike-in and the check animation together; action runs through
     * setChecked's callback.
     */
    private fun completeTask(action: () -> Unit) {
        titleView?.animateStrike(fill = true)
        checkView?.setChecked(isChecked = true) { action() }
    }

    fun uncompleteTask(action: () -> Unit) {
        titleView?.animateStrike(fill = false)
        checkView?.setChecked(isChecked = false) { action() }
    }

    open fun bind(taskItem: TaskItem?, hasDateRange: Boolean) {
        // Set without animation; a null item shows unchecked.
        checkView?.setChecked(taskItem?.isCompleted ?: false, isAnimated = false)

        titleView?.text = taskItem?.title
        if (taskItem?.isCompleted == true) {
            titleView?.strikeText()
        }

        // With a session active, only the category text and the highlight are set; the date, label
        // and essential views are left untouched.
        if (ChecklistAdapter.isSessionActive) {
            categoryView?.text = taskItem?.category?.text
            taskItem?.let { item -> topContainer?.applyHighlight(item) }
        } else {

            val color = if (taskItem?.isOverdue == true) {
                ExpenseColors.taskOverdue
            } else {
                null
            }
            // Overdue items get the overdue colour; all others, including a null item, get the
            // default date colour.
            dateView?.textColor(color ?: ExpenseColors.taskDate)
            val dueDate = taskItem?.date ?: 0L

            // The date shows only for a positive due date outside a date range; a date of 0 or
            // hasDateRange true hides it with GONE.
            if (dueDate > 0 && hasDateRange.not()) {
                dateView?.text = formatDate(dueDate)
                dateView?.visibility = View.VISIBLE
            } else {
                dateView?.visibility = View.GONE
            }

            categoryLabel?.text = taskItem?.category?.text
            categoryLabel?.visibleOrGone(taskItem?.category?.text.isNullOrEmpty().not())
            // Invisible rather than gone, so the row keeps the essential marker's space.
            essentialView?.visibleOrInvisible(taskItem?.isEssential ?: false)
            taskItem?.let { item -> bottomContainer?.applyHighlight(item) }
        }
        postponedView?.visibleOrGone(taskItem?.isPostponed ?: false)

        bindClickListeners(taskItem)
        swipeEnabled = taskItem != null && taskItem.isCompleted.not()
    }

    /**
     * Runs on every bind. A flagged item gets the highlight colour, a timer returns it to the
     * default after 1000 ms on the main thread, and the flag is cleared so rebinding the same item
     * does not flash again. Unflagged items get the default colour, which also resets any
     * highlight left on a recycled row.
     */
    fun View?.applyHighlight(item: TaskItem) {
        this?.run {
            if (item.highlight) {
                setHighlightBackground(this)

                // Restore the default background after one second
                Completable.timer(1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onHighlightTimeout(this@TaskViewHolder, this) }
                item.highlight = false
            } else {
                setDefaultBackground(this)
            }
        }
    }
}
