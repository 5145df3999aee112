package net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist

import com.google.gson.JsonElement

/**
 * DTO raíz: respuesta del listado de tareas.
 */
data class RemoteTaskListResponseEntity(
    val header: RemoteHeaderEntity?,
    val obvabexBanner: RemoteObvabexBannerEntity?,
    val taskGroups: List<RemoteTaskGroupEntity>?,
    val trackingInfo: JsonElement?
) {
    /**
     * DTO: información del banner de postposición de tareas.
     */
    data class RemoteObvabexBannerEntity(
        val title: String?,
        val buttonTitle: String?
    )
}
