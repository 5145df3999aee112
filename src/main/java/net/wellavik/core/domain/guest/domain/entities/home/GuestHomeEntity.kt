/*
 * Domain copy of the guest-list dashboard, with the same fields as the remote model except that
 * its banner is the nested Banner type. Lists default to empty and optional parts to null, so an
 * instance can be built from named arguments that give only the required counts.
 */
package net.wellavik.core.domain.guest.domain.entities.home

import com.google.gson.annotations.SerializedName
import net.wellavik.core.domain.guest.domain.entities.group.GroupEntity
import net.wellavik.core.domain.guest.domain.entities.guestinfo.GuestEntity

/**
 * The guest-list dashboard: counts, events, groups and guests.
 */
data class GuestHomeEntity(
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val totalPending: Int,
    val showOnboarding: Boolean,
    val iconUrl: String? = null,
    val banner: Banner? = null,
    val eventList: List<Event> = emptyList(),
    val groups: List<GroupEntity> = emptyList(),
    val guests: List<GuestEntity> = emptyList(),
    val solviLiaBanner: PendingBanner? = null
) {
    /** The banner counting the guests' answers still waiting for review. */
    data class PendingBanner(val title: String?, val pendingNumber: Int)

    data class Event(
        val id: Int,
        val title: String,
        val totalGuests: Int,
        val attending: Int,
        val pending: Int,
        val declined: Int
    )
    /**
     * Gson reads the image from either imageUrl or imageURL and writes it back as imageUrl.
     */
    data class Banner(
        val title: String? = null,
        val subtitle: String? = null,
        @SerializedName(value = "imageUrl", alternate = ["imageURL"])
        val imageURL: String? = null,
        val button: Button? = null
    )
    /**
     * The banner's call to action; title and url may each be null.
     */
    data class Button(
        val title: String? = null,
        val url: String? = null
    )
}
