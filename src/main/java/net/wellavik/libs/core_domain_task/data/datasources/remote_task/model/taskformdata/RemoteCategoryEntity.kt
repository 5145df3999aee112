package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata

/**
 * DTO: categoría disponible en el formulario de tarea.
 */
data class RemoteCategoryEntity(
    val id: Int?,
    val text: String?,
    val icon: String?,
    val url: String?
)
