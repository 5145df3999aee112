/*
 * Exposes the checklist task screen's view state, whether anything changed, task toggling and text
 * search over the tasks.
 */
package checklist.tasks.presentation

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState

interface ChecklistTasksContract {

    fun getState(): LiveData<ViewState>

    fun isChanged(): Boolean

    fun toggleTask(taskId: Int)

    fun search(text: String)
}
