package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

/**
 * A guest as saved by the guest form.
 */
data class RemoteGuestInfoEntity(
    val id: Int,
    val fullName: String,
    val name: String,
    val surname: String,
    val email: String,
    val phone: String,
    val age: Int,
    val groupId: Int? = null,
    val parentId: Int? = null,
    val statusId: Int,
    val eventList: List<RemoteGuestEntity.Event> = emptyList()
)
