package app.quanelix.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The tools card of the home screen: the user's planner tools with their progress. */
data class QuaneLixEntity(
    val items: List<QuaneLixItem>,
    val googleAnalyticsEvent: GoogleAnalyticsEvent? = null
)
