package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

/**
 * DTO: resumen de la cabecera de tareas.
 */
data class RemoteHeaderEntity(
    val totalTasks: Int?,
    val completedTasks: Int?
)
