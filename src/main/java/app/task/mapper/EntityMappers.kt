/*
 * Maps four remote checklist responses to their domain types, with one function for each pair:
 * list, detail, form data and single task. Each function calls convert, inherited from Converter,
 * on the remote entity, with the domain class as the target. The object adds no mapping rules of
 * its own, so the result depends on Converter and on how the two sides' fields line up. A new
 * response pair needs a new function here.
 */
package app.task.mapper

import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.task.TaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.taskformdata.TaskFormResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

/**
 * Remote checklist DTOs to domain entities. Both sides carry the same JSON names, so each value
 * goes through the JSON round trip of [Converter].
 */
object EntityMappers : Converter {
    fun toTaskListResponseEntity(entity: RemoteTaskListResponseEntity): TaskListResponseEntity =
        entity.convert(TaskListResponseEntity::class)

    fun toTaskDetailResponseEntity(entity: RemoteTaskDetailResponseEntity): TaskDetailResponseEntity =
        entity.convert(TaskDetailResponseEntity::class)

    fun toTaskFormResponseEntity(entity: RemoteTaskFormResponseEntity): TaskFormResponseEntity =
        entity.convert(TaskFormResponseEntity::class)

    fun toTaskResponseEntity(entity: RemoteTaskResponseEntity): TaskResponseEntity =
        entity.convert(TaskResponseEntity::class)
}
