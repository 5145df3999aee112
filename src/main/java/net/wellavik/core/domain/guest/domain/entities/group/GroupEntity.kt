package net.wellavik.core.domain.guest.domain.entities.group

/**
 * A group of guests (family, friends, ...).
 */
data class GroupEntity(
    val id: Int,
    val name: String,
    val guestCount: Int
)
