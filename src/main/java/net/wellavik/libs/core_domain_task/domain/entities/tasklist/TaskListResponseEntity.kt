package net.wellavik.libs.core_domain_task.domain.entities.tasklist

import com.google.gson.JsonElement
import net.wellavik.libs.core_domain_task.domain.entities.TaskItemEntity

/**
 * Entity: listado de tareas por grupos, con la cabecera de progreso y el banner de posposición.
 */
data class TaskListResponseEntity(
    val header: Header?,
    val obvabexBanner: ObvabexBanner?,
    val taskGroups: List<TaskGroup>?,
    val trackingInfo: JsonElement?
) {
    data class Header(val totalTasks: Int?, val completedTasks: Int?)

    data class ObvabexBanner(val title: String?, val buttonTitle: String?)

    data class TaskGroup(
        val toast: String?,
        val title: String?,
        val subtitle: String?,
        val tasks: List<TaskItemEntity>?
    )
}
