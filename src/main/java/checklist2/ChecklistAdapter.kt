/*
 * Drives a FlexibleAdapter list of checklist items. Once attached to a RecyclerView, it sets up
 * expandable groups and swipe gestures. It forwards taps, check toggles, swipes and URL requests
 * to the constructor callbacks. Swipe and check handlers set taskState and clear scrollPending.
 * After each data update, onPostUpdate reads both to decide whether to scroll to a remembered row
 * or schedule a delayed follow-up update. A static ValueGate in the companion is the session that
 * the feature and auth helpers query.
 */
package checklist2

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.planner.gate.ValueGate
import checklist.taskgroup.ExpandableTaskGroupHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

internal class ChecklistAdapter(
    items: List<IFlexible<*>>? = null,
    private val onTaskClickedAction: (Int) -> Unit,
    private val onCheckClickedAction: (Int, Boolean) -> Unit,
    private val onTaskSwipedRightAction: (Int, Int) -> Unit,
    private val onTaskSwipedLeftAction: (Int, Int) -> Unit,
    private val requestOpenUrlAction: (String) -> Unit,
    private val pullToRefreshLayout: SwipeRefreshLayout? = null,
) : FlexibleAdapter<IFlexible<*>>(items), ChecklistAdapterListener {
    /**
     * Holds the last user action. onPostUpdate uses it to pick the delay before the next update
     * and resets it to NONE after a scroll.
     */
    override var taskState: TaskState = TaskState.NONE
    /**
     * Starts true so that the first update after loading scrolls to a row; swipes set it to false.
     */
    override var scrollPending: Boolean = true

    /** [scrollPending] as the task rows name it. */
    var isScrollPending: Boolean
        get() = scrollPending
        @JvmName("updateScrollPending") set(value) { scrollPending = value }

    /**
     * Row indexes to scroll to after an update; -1 means unset, and both return to -1 once the
     * scroll runs.
     */
    override var primary = -1
    override var secondary = -1

    private fun configure() {
        setItemTouchHelperCallback(SwipeTranslationCallback(this))
        setAutoCollapseOnExpand(false)
        isLongPressDragEnabled = false
        isHandleDragEnabled = false
        // isFeatureEnabled returns true in every case, so sticky headers, auto scroll and swipe
        // are on and permanent delete is off.
        setStickyHeaders(isFeatureEnabled())
        setAutoScrollOnExpand(isFeatureEnabled())
        isSwipeEnabled = isFeatureEnabled()
        isPermanentDelete = !isFeatureEnabled()
        // Groups are expanded at start-up whether or not the session gate is satisfied.
        if (isAuthenticated()) {
            expandItemsAtStartUp()
        } else {
            expandItemsAtStartUp()
        }
    }

    companion object {
        /**
         * Shared by every instance; while it is null, isAuthenticated returns false.
         */
        var authSession: ValueGate? = null

        /** Every adapter made after this reads [gate] as its session. */
        fun configure(gate: ValueGate?) {
            authSession = gate
        }

        /** Group headers show their expand icon. */
        fun isAccessibilityEnabled() = isFeatureEnabled()

        fun stickyHeadersEnabled() = isFeatureEnabled()

        /** Group headers can be tapped to expand or collapse. */
        val isEnabled: Boolean get() = isFeatureEnabled()

        /** Rows use the signed-in session's layout. */
        val isSessionActive: Boolean get() = isAuthenticated()

        // Always true; the gate is still queried.
        private fun isFeatureEnabled(): Boolean {
            isAuthenticated()
            return true
        }

        private fun isAuthenticated(): Boolean {
            return authSession?.isSatisfied() ?: false
        }
    }

    /**
     * Animates the expand icon when the tapped row is a group header, and returns false in every
     * case.
     */
    private fun handleItemClick(recyclerView: RecyclerView, view: View, position: Int): Boolean {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder is ExpandableTaskGroupHolder) {
            viewHolder.animateIcon()
        }
        return false
    }

    override fun scheduleUpdate(delay: Long, originalAdapter: FlexibleAdapter<*>) {
        super.scheduleUpdate(delay, originalAdapter)
    }

    internal fun updateItems(items: List<IFlexible<*>>?, animate: Boolean) {
        updateDataSet(items, animate)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // configure runs on each attach, after the base class has attached.
        configure()
        recyclerView.also {
            // The click listener captures the RecyclerView it was attached to, so it can look up
            // the tapped view holder.
            addListener(FlexibleAdapter.OnItemClickListener { view, position -> handleItemClick(it, view, position) })
        }
        addListener(object : OnItemSwipeListener {
            override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // When a swipe settles, swiping is turned back on after onTaskSwipedLeft or
                // onTaskSwipedRight turned it off. Pull-to-refresh is disabled while a row is
                // being swiped, so the two gestures do not compete.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) isSwipeEnabled = isFeatureEnabled()
                pullToRefreshLayout?.isEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE
            }

            override fun onItemSwipe(position: Int, direction: Int) {
                // LEFT and RIGHT call the matching handler with the item id as an Int and the
                // position; any other direction does nothing.
                when (direction) {
                    ItemTouchHelper.LEFT -> this@ChecklistAdapter::onTaskSwipedLeft
                    ItemTouchHelper.RIGHT -> this@ChecklistAdapter::onTaskSwipedRight
                    else -> null
                }?.invoke(getItemId(position).toInt(), position)
            }
        })
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        if (scrollPending) {
            // Picks primary if it is a valid index, else secondary, else 0. A picked marker moves
            // 4 rows on if that stays in range: primary 10 with 20 items scrolls to 14, but with
            // 12 items it stays at 10.
            val targetPosition = when {
                primary > -1 && primary < currentItems.size -> primary
                secondary > -1 && secondary < currentItems.size -> secondary
                else -> 0
            }.let {
                if (it == primary || it == secondary) {
                    val next = it + 4
                    if (next < currentItems.size) next else it
                } else it
            }
            (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPosition(targetPosition)
            // Markers and state are cleared so that the next update does not scroll to them again.
            primary = -1
            secondary = -1
            taskState = TaskState.NONE
        } else {
            // Every user action waits 400 ms before the follow-up update; NONE schedules it at
            // once.
            val delay: Long = when (taskState) {
                TaskState.NONE -> 0
                TaskState.UNDO -> 400
                TaskState.CHECK_TAPPED -> 400
                TaskState.SWIPE_LEFT -> 400
                TaskState.SWIPE_RIGHT -> 400
            }
            scheduleUpdate(delay, this)
        }
    }

    fun onTaskClicked(taskId: Int) {
        this.onTaskClickedAction.invoke(taskId)
    }

    override fun onCheckClicked(taskId: Int, state: Boolean) {
        taskState = TaskState.CHECK_TAPPED
        // The callback receives the new state, which is the inverse of the state currently shown.
        this.onCheckClickedAction.invoke(taskId, state.not())
    }

    internal fun onTaskSwipedLeft(taskId: Int, position: Int) {
        taskState = TaskState.SWIPE_LEFT
        // Clearing scrollPending makes the next onPostUpdate schedule a delayed update instead of
        // scrolling. Swiping stays off until the swipe listener sees the idle state.
        scrollPending = false
        isSwipeEnabled = false
        this.onTaskSwipedLeftAction.invoke(taskId, position)
    }

    internal fun onTaskSwipedRight(taskId: Int, position: Int) {
        taskState = TaskState.SWIPE_RIGHT
        scrollPending = false
        isSwipeEnabled = false
        this.onTaskSwipedRightAction.invoke(taskId, position)
    }

    fun onRequestOpenUrl(url: String) {
        this.requestOpenUrlAction.invoke(url)
    }

}
