package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task

import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskItemEntity

/**
 * DTO: contenedor de respuesta de una tarea.
 */
data class RemoteTaskResponseEntity(
    val task: RemoteTaskItemEntity?
)
