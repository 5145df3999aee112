package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import com.google.gson.annotations.SerializedName
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskItemEntity

/**
 * DTO: grupo de tareas del listado.
 */
data class RemoteTaskGroupEntity(
    val toast: String?,
    val title: String?,
    val subtitle: String?,
    @field:SerializedName("tasks") val items: List<RemoteTaskItemEntity>?
)
