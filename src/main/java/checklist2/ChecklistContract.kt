package checklist2

import android.os.Handler
import android.os.Looper
import eu.davidea.flexibleadapter.FlexibleAdapter

/** The checklist adapter as its rows see it: the user's last action on a task and the list's scroll and update state. */
interface ChecklistContract {
    /** The last user action on a task, which decides how long the next list update waits. */
    enum class TaskAction { NONE, UNDO, CHECK_TAPPED, SWIPE_LEFT, SWIPE_RIGHT }

    var taskState: TaskAction

    /** True while no user action is being applied; a tap on a row's check takes it. */
    var scrollPending: Boolean

    /** Scroll targets of the next update, -1 when unset. */
    var primary: Int
    var secondary: Int

    fun onCheckClicked(taskId: Int, state: Boolean)

    /**
     * After [delay] ms the user's action is over: the rows are bound again, swiping comes back and
     * the next action may start.
     */
    fun scheduleUpdate(delay: Long, originalAdapter: FlexibleAdapter<*>) {
        Handler(Looper.getMainLooper()).postDelayed({
            taskState = TaskAction.NONE
            scrollPending = true
            originalAdapter.isSwipeEnabled = true
            originalAdapter.notifyDataSetChanged()
        }, delay)
    }
}

typealias ChecklistAdapterListener = ChecklistContract
typealias TaskState = ChecklistContract.TaskAction
