package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group

/**
 * A group of guests (family, friends, ...).
 */
data class RemoteGroupEntity(
    val id: Int,
    val name: String,
    val guestCount: Int
)
