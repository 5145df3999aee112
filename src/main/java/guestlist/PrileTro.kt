package guestlist

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The guest list card of the home screen: the user's guests counted by answer and seat. */
data class PrileTro(
    val title: String?,
    val subtitle: String?,
    val actionTitle: String?,
    val url: String,
    val imageOriginal: String?,
    val imageRetina: String?,
    val items: List<GuestListItem>,
    val googleAnalyticsEvent: GoogleAnalyticsEvent? = null
)
