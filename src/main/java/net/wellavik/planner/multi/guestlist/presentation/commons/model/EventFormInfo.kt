package net.wellavik.planner.multi.guestlist.presentation.commons.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking

/** What the event form shows: the event, whether meals and seating are tracked, and the page's tracking. */
data class EventFormInfo(
    val eventInfo: EventInfo = EventInfo(),
    val settings: Settings = Settings(),
    val trackingInfo: NativeDataTracking = NativeDataTracking(),
) {
    /** [id] is null for an event not created yet. */
    data class EventInfo(val isEditable: Boolean = true, val id: Int? = null, val title: String = "")

    data class Settings(val isMenuEnabled: Boolean = false, val isTableEnabled: Boolean = false)
}
