package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event.RemoteEventFormEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/**
 * What the guest form offers: the guest being edited (null for a new one), the groups and the events.
 */
data class RemoteNewGuestFormEntity(
    val guest: RemoteGuestInfoEntity? = null,
    val groups: List<RemoteGroupEntity> = emptyList(),
    val events: List<RemoteEventFormEntity> = emptyList()
)
