/*
 * Contract for task operations: listing, detail, form data, creation, update, completion state,
 * postponing, notes and deletion. Every method returns an RxJava Single of Result, so success data
 * and a CustomError travel in one value. markAsDone, markAsUndone, deleteTask, postponeTask and
 * addTaskNote yield only a Boolean, while createTask and updateTask yield the task entity.
 */
package task.api

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.ObvabexTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

interface TaskApi {
    fun getTaskList(): Single<Result<TaskListResponseEntity, CustomError>>
    fun getTaskDeleteStatus(): Single<Result<Boolean, CustomError>>
    fun getObvabexTaskInfo(): Single<Result<ObvabexTaskInfoResponseEntity, CustomError>>
    fun getTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun markAsDone(taskId: Int): Single<Result<Boolean, CustomError>>
    fun markAsUndone(taskId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Only title and category are required; description, date and period may be null.
     */
    fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<TaskResponseEntity, CustomError>>

    fun getTaskFormData(): Single<Result<TaskFormResponseEntity, CustomError>>

    fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun postponeTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun addTaskNote(text: String, taskId: Int): Single<Result<Boolean, CustomError>>
    /**
     * Takes the same fields as createTask plus the id of the task to change.
     */
    fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<TaskResponseEntity, CustomError>>
}
