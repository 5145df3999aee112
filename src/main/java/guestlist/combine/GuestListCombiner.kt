/*
 * Builds the sectioned list for a flexible adapter. Each guest and its related guests become
 * GuestListItem rows, placed under one sticky GuestListGroupItem per group, followed by an
 * optional trailing section for guests matching no group. guestProperty decides which group a
 * guest falls in, so any Int field of Guest can serve as the grouping key. Implementers supply
 * canAddGuest, isEditable and updateGuests. The flat-position helpers map a group or guest id back
 * to an index in the header-plus-children sequence.
 */
package guestlist.combine

import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import kotlin.reflect.KProperty1
import app.guestlist.items.GuestInputItem
import app.guestlist.items.GuestListItem
import guestlist.items.GuestListGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

interface GuestListCombiner {
    // guest -> vinculated guest
    fun combineGroupsAndGuests(
        groups: List<GuestListGroup>,
        guests: List<Guest>,
        guestProperty: KProperty1<Guest, Int>,
        hasToShowAddGuest: Boolean = false,
        onAddClick: ((Int?) -> Unit)?,
        onGuestSaveClickInline: ((Int?, String) -> Unit)? = null,
        eventId: Int? = null,
    ): List<GuestListGroupItem> {
        val combinedGuest = mutableListOf<GuestListGroupItem>()

        // Move guests without group to the end of the list
        val groupIds = groups.map { it.id }
        // Each guest is followed by its related guests, and any unset parentId is filled with the
        // guest's id; this mutates the related Guest objects. Example: guest 5 with related [7]
        // yields [5, 7], with 7.parentId = 5.
        val parentGuests = guests.flatMap { guest ->
            mutableListOf(guest) + guest.relatedGuestList.map {
                it.parentId = it.parentId ?: guest.id
                it
            }
        }
        // A guest whose property value equals no group id goes to ungroupedGuests.
        val (groupedGuests, ungroupedGuests) = parentGuests.partition {
            groupIds.contains(
                guestProperty.get(
                    it
                )
            )
        }
        val items = groupedGuests.map { GuestListItem(it, guestProperty.get(it), canEdit = canAddGuest()) }
        val remainingGuests = ungroupedGuests.map {
            GuestListItem(
                it,
                guestProperty.get(it),
                canEdit = canAddGuest()
            )
        }.toMutableList()

        updateParentLinks(remainingGuests)

        val groupsWithGuests = groups.map { group ->
            val groupItems = items.filter { it.groupId == group.id }
                .toMutableList<AbstractSectionableItem<*, GuestListGroupItem>>()
            updateParentLinks(groupItems.filterIsInstance<GuestListItem>())
            val canRemove = (group as? GuestGroup)?.canRemove ?: false
            // The inline add-guest row is added only when no event id is given and the group is a
            // removable GuestGroup. It is marked first when the group has no guest rows.
            if (eventId == null && canRemove) {
                groupItems.add(
                    createActionItem(
                        groupItems.isEmpty(),
                        onClick = { onAddClick?.invoke(group.id) },
                        onNameSaved = { name ->
                            onGuestSaveClickInline?.invoke(group.id, name)
                        }
                    )
                )
            }
            // Flags only the first guest row of the section, never the add-guest row.
            groupItems.filterIsInstance<GuestListItem>()
                .firstOrNull()?.apply {
                    isFirstItem = true
                }
            // Update GuestGroupItem with GuestItems
            GuestListGroupItem(
                group = group,
                guestItems = groupItems,
                sticky = true
            )
        }

        combinedGuest.addAll(groupsWithGuests)
        appendUngroupedSection(
            remainingGuests,
            combinedGuest,
            hasToShowAddGuest,
            onAddClick,
            onGuestSaveClickInline,
            eventId
        )

        return combinedGuest
    }

    fun updateGuests(
        guests: List<Guest>,
        position: Int
    )

    fun canAddGuest(): Boolean
    fun isEditable(): Boolean

    fun createActionItem(
        isEmpty: Boolean,
        onClick: (() -> Unit),
        onNameSaved: (String) -> Unit,
    ): GuestInputItem =
        GuestInputItem(
            isFirstItem = isEmpty,
            onClick = onClick,
            hasToShowInput = isEditable(),
            onGuestSaveClickInline = onNameSaved
        )

    fun appendUngroupedSection(
        remainingGuests: List<GuestListItem>,
        combinedGuest: MutableList<GuestListGroupItem>,
        hasToShowAddGuest: Boolean,
        onAddClick: ((Int?) -> Unit)?,
        onGuestSaveClickInline: ((Int?, String) -> Unit)?,
        eventId: Int?,
    ) {
        // With no ungrouped guests, neither the section nor its add-guest row is created.
        if (remainingGuests.isNotEmpty()) {
            val ungroupedArray = GuestGroup(GuestListGroup.ungroupedGroupId(), "", true, false)
            // distinct removes rows that are equal under GuestListItem's equals.
            val ungroupedItems = remainingGuests.distinct()
                .toMutableList<AbstractSectionableItem<*, GuestListGroupItem>>()

            // The add-guest row is added when eventId is null or negative, or when
            // hasToShowAddGuest is false.
            if (eventId == null || eventId < 0 || !hasToShowAddGuest) {
                // Add "Add Guest" button only for the last group
                ungroupedItems.add(createActionItem(
                    ungroupedItems.isEmpty(),
                    onClick = { onAddClick?.invoke(null) },
                    onNameSaved = { name ->
                        onGuestSaveClickInline?.invoke(null, name)
                    }
                ))
            }
            ungroupedItems.filterIsInstance<GuestListItem>().firstOrNull()?.apply {
                isFirstItem = true
            }

            combinedGuest.add(
                GuestListGroupItem(
                    group = ungroupedArray,
                    guestItems = ungroupedItems,
                    sticky = true
                )
            )
        }
    }

    /**
     * Counts the children of every earlier group plus one header per earlier group. Example: with
     * earlier groups of 3 and 2 children, the third group's header is at 3 + 2 + 2 = 7. An unknown
     * id gives indexOfFirst -1, the loop is skipped, and -1 is returned.
     */
    fun List<GuestListGroupItem>.getGroupFlatPosition(
        groupId: Int
    ): Int {
        val groupIndex = indexOfFirst { it.group?.id == groupId }
        var position = 0
        for (i in 0 until groupIndex) {
            position += this[i].subItems?.size ?: 0
        }
        position += groupIndex
        return position
    }

    fun List<GuestListGroupItem>.getGuestFlatPosition(
        guestId: Int
    ): Int {
        // If a guest id appears in more than one group, the last such group is used.
        val groupIndex = indexOfLast { item ->
            item.subItems?.indexOfGuest(guestId)?.let { it >= 0 } == true
        }

        if (groupIndex < 0) return -1

        // Example: the first group has 3 children and the guest is at index 1 of the second group;
        // itemIndex = 1 + 1 = 2, and the result is 3 + 2 = 5.
        val itemIndex = groupIndex + (this[groupIndex].subItems?.indexOfGuest(guestId)
            ?: 0) // header + child

        var position = 0
        for (i in 0 until groupIndex) {
            position += this[i].subItems?.size ?: 0
        }
        position += itemIndex

        return position
    }

    fun List<AbstractSectionableItem<*, GuestListGroupItem>>.indexOfGuest(guestId: Int): Int {
        return this.indexOfFirst {
            (it as? GuestListItem)?.guest?.id == guestId
        }
    }

    /**
     * Walks the rows in order and marks a row related when its guest's parentId equals the id of
     * the most recent top-level guest, that is, one with a null parentId. This depends on related
     * guests directly following their parent, as produced by the flatMap above. Example: [A,
     * B(parent A), C(parent A)] gives false, true, true.
     */
    fun updateParentLinks(groupItems: List<GuestListItem>) {
        var currentParent: Guest? = null
        groupItems.forEach {
            // The first row is never related, because no parent has been seen yet.
            val prev = currentParent != null && currentParent?.id == it.guest?.parentId
            it.isRelated = prev
            val guest = it.guest
            if (guest != null && guest.parentId == null) {
                currentParent = guest
            }
        }
    }
}
