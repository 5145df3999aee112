package net.wellavik.libs.core_domain_task.domain.entities

/**
 * Entity: modal para posponer las tareas vencidas.
 */
data class ObvabexTaskInfoResponseEntity(
    val title: String?,
    val description: String?,
    val buttonTitle: String?,
    val taskList: List<String>?
)
