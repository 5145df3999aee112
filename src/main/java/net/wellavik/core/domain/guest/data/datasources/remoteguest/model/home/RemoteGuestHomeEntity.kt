/*
 * Carries the guest-list dashboard as the remote source gives it. Only the four totals and
 * showOnboarding are required. Every list defaults to empty, and the icon and both banners default
 * to null.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.home

import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common.RemoteBannerEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.group.RemoteGroupEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestinfo.RemoteGuestEntity

/**
 * The guest-list dashboard: counts, events, groups and guests.
 */
data class RemoteGuestHomeEntity(
    val totalGuests: Int,
    val totalAttending: Int,
    val totalDeclined: Int,
    val totalPending: Int,
    val showOnboarding: Boolean,
    val iconUrl: String? = null,
    val banner: RemoteBannerEntity? = null,
    val eventList: List<Event> = emptyList(),
    val groups: List<RemoteGroupEntity> = emptyList(),
    val guests: List<RemoteGuestEntity> = emptyList(),
    val solviLiaBanner: PendingBanner? = null
) {
    /** The banner counting the guests' answers still waiting for review. */
    data class PendingBanner(val title: String?, val pendingNumber: Int)

    /**
     * Per-event totals; nothing here makes attending, pending and declined add up to totalGuests.
     */
    data class Event(
        val id: Int,
        val title: String,
        val totalGuests: Int,
        val attending: Int,
        val pending: Int,
        val declined: Int
    )
}
