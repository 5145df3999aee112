package net.wellavik.libs.core_domain_task.domain.entities.task

import net.wellavik.libs.core_domain_task.domain.entities.TaskItemEntity

/**
 * Entity: contenedor de respuesta de una tarea.
 */
data class TaskResponseEntity(
    val task: TaskItemEntity?
)
