package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import com.google.gson.JsonElement

/**
 * The settings of an event as its form shows them: the event (`isEditable`, `id`, `title`), its
 * settings (`isMenuEnabled`, `isTableEnabled`) and the page's tracking, kept as JSON for the
 * conversion into the screen's model.
 */
data class RemoteEventFormEntity(
    val eventInfo: JsonElement?,
    val settings: JsonElement?,
    val trackingInfo: JsonElement?
)
