package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

/**
 * DTO: datos del formulario de tarea (periodos y categorías).
 */
data class RemoteTaskFormResponseEntity(
    val periods: List<RemotePeriodEntity>?,
    val categories: List<RemoteCategoryEntity>?
)
