package net.wellavik.core.domain.guest.domain.entities.guestinfo

/**
 * A guest of the list. status is the RSVP status (0 pending, 1 attending, 2 declined); eventList holds the guest's place in each event invited to.
 */
data class GuestEntity(
    val id: Int,
    val name: String,
    val surname: String,
    val email: String,
    val phone: String,
    val age: Int,
    val groupId: Int? = null,
    val group: String? = null,
    val parentId: Int? = null,
    val isRelatedGuest: Boolean,
    val relatedGuestList: List<GuestEntity>? = null,
    val status: Int,
    val tableId: Int? = null,
    val menuId: Int? = null,
    val menu: String? = null,
    val eventList: List<Event> = emptyList()
) {
    data class Event(
        val id: Int,
        val title: String,
        val status: Int,
        val tableId: Int? = null,
        val menuId: Int? = null,
        val listId: Int? = null
    )
}
