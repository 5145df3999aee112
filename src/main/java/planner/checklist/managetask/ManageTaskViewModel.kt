/*
 * Holds the task form's fields and runs three Rx use cases: form fetch, task creation and task
 * edit. Each result becomes a ViewState on a single LiveData. Assigning taskDetail fills the
 * fields, and saveTask chooses create or edit by whether that detail has a task id. Both paths
 * re-check validity before calling a use case. Every subscription is added to the delegated
 * disposables, which are disposed in onCleared.
 */
package planner.checklist.managetask

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.checklist.state.FormOperationState
import app.checklist.state.ManageTaskState
import app.task.TaskCreator
import app.task.TaskError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDate
import com.bravatec.android.lib.base.extensions.toDateTime
import edittask.EditTaskError
import edittask.EditTaskUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import java.util.Date
import java.util.concurrent.TimeUnit
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskForm
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskResponse
import app.rx.Disposer
import app.rx.RxViewModelDelegate
import usecase.taskform.TaskFormSource
import usecase.taskform.UseCaseError

open class ManageTaskViewModel(private val getNewTaskFormUC: TaskFormSource, private val createNewTaskUC: TaskCreator, private val editTaskUC: EditTaskUseCase) :
    ViewModel(), ManageTaskView, Disposer by RxViewModelDelegate() {
    override var taskDetail: TaskDetail? = null
        set(value) {
            field = value
            setTitle(value?.title)
            setDescription(taskDetail?.description)
            setDate(taskDetail?.date?.toDate())
            // Ids of 0 or below mean nothing is selected
            setCategory(taskDetail?.category?.takeIf { it.id > 0 })
            setPeriod(taskDetail?.period?.takeIf { it.id > 0 })
        }

    private var title: String? = null
    private var description: String? = null

    private var date: Date? = null
    open fun getTitle() = title
    open fun getDescription() = description
    private var period: Period? = null
    open fun getPeriod() = period
    private var category: Category? = null
    override fun getCategory() = category
    override fun getDate() = date

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun setDate(date: Date?) {
        this.date = date
    }

    override fun setPeriod(period: Period?) {
        this.period = period
    }

    override fun setDescription(description: String?) {
        this.description = description
    }

    override fun setCategory(category: Category?) {
        this.category = category
    }

    /**
     * Created on first access and shared by the getter below and every state update.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy {
        MutableLiveData<ViewState>()
    }

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLiveData

    override fun loadForm() {
        // Any fetch error becomes a Failure wrapping UseCaseError.NotFound, so the subscriber
        // always receives a state. That Failure is then mapped to
        // FormOperationState.FormDataNotFound.
        getNewTaskFormUC.fetch(ManageTaskForm::class)
            .onErrorResumeNext { error -> Single.just(Failure(UseCaseError.NotFound(error))) }
            .subscribeOn(subscribeScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(ManageTaskState.FormReady(result.value))
                }
            }
            .observeOn(observeScheduler)
            .subscribe { viewState ->
                viewStateLiveData.value = viewState
            }.addTo(disposables)
    }

    override fun saveTask() {
        // Loading is posted before validation. If the form is invalid, createTask and updateTask
        // return without posting any further state.
        viewStateLiveData.postValue(ViewState.Loading)
        // A null title becomes an empty string, which fails the length check in isFormValid.
        val taskTitle = getTitle() ?: ""
        val detail = taskDetail
        val taskId = detail?.taskId
        // A null taskDetail or a detail without a task id both lead to creation.
        if (taskId == null) {
            createTask(taskTitle, getDescription())
        } else {
            updateTask(taskId, taskTitle, getDescription())
        }
    }

    override fun postFormValidity() {
        // Posted with postValue, so this may be called from a background thread.
        val validated = ManageTaskState.ValidationResult(isFormValid())
        viewStateLiveData.postValue(ViewState.Content(validated))
    }

    /**
     * The title must be longer than three characters: "Milk" (4) passes and "Tea" (3) fails.
     * Either a period or a date must be set, and a category is required. A category with an id of
     * 0 or below, assigned through taskDetail, is stored as null and so fails here.
     */
    override fun isFormValid(): Boolean {
        val titleValid = ((getTitle())?.length ?: 0) > 3
        val periodOrDateValid = getPeriod() != null || getDate() != null
        val categoryValid = getCategory() != null
        return titleValid && periodOrDateValid && categoryValid
    }

    /**
     * Known use-case errors are wrapped in the matching FormOperationState. Any other error is
     * returned unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is UseCaseError.NotFound -> FormOperationState.FormDataNotFound(this)
            is TaskError.NotCreated -> FormOperationState.NotCreated(this)
            is EditTaskError.NotEdited -> FormOperationState.NotUpdated(this)
            else -> this
        }
    }

    /**
     * Validity is checked again here because this method is public and can be called without going
     * through saveTask.
     */
    fun createTask(title: String, description: String?) {
        if (!isFormValid()) {
            return
        }
        // The date's epoch milliseconds are formatted with the yyyy-MM-dd pattern, and a missing
        // date stays null. The period id may also be null.
        val tmpDate = getDate()?.time?.toDateTime("yyyy-MM-dd", unit = TimeUnit.MILLISECONDS)
        val periodId = getPeriod()?.id
        val categoryId = getCategory()?.id ?: 0
        // Errors are turned into TaskError.NotCreated, which surfaces as
        // FormOperationState.NotCreated. On success, the response's task is published as
        // TaskSelected.
        createNewTaskUC.createTask(title, description, tmpDate, periodId, categoryId, ManageTaskResponse::class).onErrorResumeNext { error ->
            Single.just(Failure(TaskError.NotCreated(error)))
        }.subscribeOn(subscribeScheduler).map { result ->
            when (result) {
                is Failure -> ViewState.Error(result.error.toViewModelError())
                is Success -> ViewState.Content(ManageTaskState.TaskSelected(result.value.task))
            }
        }.observeOn(observeScheduler).subscribe { viewState ->
            viewStateLiveData.value = viewState
        }.addTo(disposables)
    }

    /**
     * Does the same as createTask but calls the edit use case with the existing taskId. Failures
     * are wrapped as EditTaskError.NotEdited and surface as FormOperationState.NotUpdated.
     */
    fun updateTask(taskId: Int, title: String, description: String?) {
        if (!isFormValid()) {
            return
        }
        val tmpDate = getDate()?.time?.toDateTime("yyyy-MM-dd", unit = TimeUnit.MILLISECONDS)
        val periodId = getPeriod()?.id
        val categoryId = getCategory()?.id ?: 0
        editTaskUC.editTask(taskId, title, description, tmpDate, periodId, categoryId, ManageTaskResponse::class).onErrorResumeNext { error ->
            Single.just(Failure(EditTaskError.NotEdited(error)))
        }.subscribeOn(subscribeScheduler).map { result ->
            when (result) {
                is Failure -> ViewState.Error(result.error.toViewModelError())
                is Success -> ViewState.Content(ManageTaskState.TaskSelected(result.value.task))
            }
        }.observeOn(observeScheduler).subscribe { viewState ->
            viewStateLiveData.value = viewState
        }.addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the pending subscriptions stops any late result from writing state after the
        // ViewModel is cleared.
        disposables.dispose()
    }

}
