/*
 * Holds a fixed list of tasks and publishes every screen state through one LiveData. toggleTask
 * picks the un-completing or completing status source from the task's current flag and runs it on
 * the delegate's schedulers. On success it flips the task in place, marks the model changed and
 * emits a vendor-category item; on failure it re-runs the last search so the list matches the
 * stored task flags. search remembers its query and emits the matching tasks. Subscriptions go
 * into the delegate's disposables, which onCleared disposes.
 */
package checklist.tasks.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import checklist.model.ChecklistItem
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import events.SharedEvents
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.commons.models.vendors.VendorCategory
import app.ui.toast.Event
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import tasks.IncompleteTaskStatusSource
import tasks.TaskStatusSource
import java.util.Locale

open class ChecklistTasksViewModel(private val tasks: List<TaskItem>,
                                   private val completeTaskUC: TaskStatusSource,
                                   private val incompleteTaskUC: IncompleteTaskStatusSource,
                                   private val sharedEvents: SharedEvents) : ViewModel(),
        ChecklistTasksContract, Disposer by RxViewModelDelegate() {

    /**
     * Set by setChanged, which a successful toggle calls with true; this class never resets it.
     */
    private var hasChanges = false
    /**
     * Kept so that a failed toggle can redisplay the list with the same filter text.
     */
    private var lastQuery = ""
    private val stateLiveData: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

    override fun isChanged(): Boolean = hasChanges

    open fun setChanged(value: Boolean) {
        hasChanges = value
    }

    override fun getState(): MutableLiveData<ViewState> = stateLiveData

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    override fun toggleTask(taskId: Int) {
        val indexOfTask = tasks.indexOfFirst { it.taskId == taskId }
        // An unknown id is ignored and no state is emitted.
        if(indexOfTask == -1) return

        val task = tasks[indexOfTask]
        // A completed task goes to the incomplete source and an open task goes to the complete
        // source, both keyed by taskId.
        val taskStatusSource: Single<Result<Boolean, ErrorResponse>> = if (task.isCompleted) incompleteTaskUC.fetchTaskStatus(task.taskId) else completeTaskUC.fetchTaskStatus(task.taskId)

        // Turns a thrown error into a Failure value, so the subscriber only has to handle the two
        // Result cases.
        val unexpectedErrorMapper: (Throwable) -> SingleSource<out Result<Boolean, ErrorResponse>> =
                { error -> Single.just(Failure(ErrorResponse.Unexpected(error))) }

        taskStatusSource.onErrorResumeNext(unexpectedErrorMapper)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> {
                            // The shared completion event fires only when an open task becomes
                            // complete, so this check must run before the flag is flipped below.
                            if(!task.isCompleted)
                                sharedEvents.completedEvents.value = Event(true)

                            setChanged(true)
                            // Mutates the TaskItem held in tasks, so later searches show the new
                            // status.
                            task.isCompleted = !task.isCompleted
                            val category = VendorCategory(task.category.id, task.category.text, task.category.icon, task.category.url)
                            // The category is attached only when showVendorSelector is true;
                            // otherwise null is passed.
                            val item = ChecklistItem.VendorCategoryItem(task.isCompleted, category.takeIf { task.showVendorSelector })
                            getState().value = ViewState.Content(item)
                        }
                        is Failure -> {
                            // Sync.
                            search(lastQuery)
                        }
                    }
                }.addTo(disposables)
    }


    override fun search(text: String) {
        lastQuery = text
        val item = ChecklistItem.TaskListItem(findMatchingTasks(text))
        // postValue allows calls from any thread; if several posts arrive before the main thread
        // runs, only the last one is delivered.
        getState().postValue(ViewState.Content(item))
    }

    private fun findMatchingTasks(text: String): List<TaskItem> {
        val locale = Locale.getDefault()
        // Case-insensitive substring match with the default locale on both sides; for example, the
        // query "cake" matches the title "Order Cake".
        return tasks.filter { it.title.lowercase(locale).contains(text.lowercase(locale)) }
    }
}
