package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.RemoteMenuItemEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.list.RemoteListEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.table.RemoteTableEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity

/**
 * One event with its guests, the guest list's groups, its lists, tables and menus, and how many guests of the list it leaves out.
 */
data class RemoteEventDetailEntity(
    val id: Int,
    val title: String,
    val trackMeals: Boolean,
    val seatingChart: Boolean,
    val totalGuests: Int,
    val attending: Int,
    val pending: Int,
    val declined: Int,
    val guests: List<RemoteGuestEntity> = emptyList(),
    val groups: List<RemoteGroupEntity> = emptyList(),
    val lists: List<RemoteListEntity> = emptyList(),
    val tables: List<RemoteTableEntity> = emptyList(),
    val menus: List<RemoteMenuItemEntity> = emptyList(),
    val shareUrl: String? = null,
    val numberOfNotAddedGuests: Int? = null
)
