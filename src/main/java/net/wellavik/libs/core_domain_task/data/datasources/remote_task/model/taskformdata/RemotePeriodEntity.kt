package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

/**
 * DTO: periodo disponible en el formulario de tarea.
 */
data class RemotePeriodEntity(
    val id: Int?,
    val text: String?
)
