package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

/**
 * A group of guests (family, friends, ...); [canRemove] when the user may rename or delete it.
 */
data class RemoteGroupEntity(
    val id: Int,
    val name: String,
    val guestCount: Int,
    val canRemove: Boolean = false
)
