package net.wellavik.core.domain.guest.domain.entities.guestinfo

import net.wellavik.core.domain.guest.domain.entities.event.EventFormEntity
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/**
 * What the guest form offers: the guest being edited (null for a new one), the groups and the events.
 */
data class NewGuestFormEntity(
    val guest: GuestInfoEntity? = null,
    val groups: List<GroupEntity> = emptyList(),
    val events: List<EventFormEntity> = emptyList()
)
