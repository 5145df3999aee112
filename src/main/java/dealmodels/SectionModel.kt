package dealmodels

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The deals card: the deals still offered to the user and the link to all of them. */
data class SectionModel(
    val id: String,
    val subtitle: String?,
    val viewAllText: String?,
    val url: String,
    val items: List<ItemModel>,
    val analyticsEvent: GoogleAnalyticsEvent? = null
)
