package net.wellavik.core.domain.guest.domain.entities.event

import net.wellavik.core.domain.guest.domain.entities.MenuItemEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity
import net.wellavik.core.domain.guest.domain.entities.list.ListEntity
import net.wellavik.core.domain.guest.domain.entities.table.TableEntity
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity

/**
 * One event with its guests, the guest list's groups, its lists, tables and menus, and how many guests of the list it leaves out.
 */
data class EventDetailEntity(
    val id: Int,
    val title: String,
    val trackMeals: Boolean,
    val seatingChart: Boolean,
    val totalGuests: Int,
    val attending: Int,
    val pending: Int,
    val declined: Int,
    val guests: List<GuestEntity> = emptyList(),
    val groups: List<GroupEntity> = emptyList(),
    val lists: List<ListEntity> = emptyList(),
    val tables: List<TableEntity> = emptyList(),
    val menus: List<MenuItemEntity> = emptyList(),
    val shareUrl: String? = null,
    val numberOfNotAddedGuests: Int? = null
)
