package cardmodel

import app.guests.model.AlbumCard
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * The guests-app card: its texts, its button and the page it opens, the app's image in two
 * densities, the photos the guests shared (none until they share some) and the event tracked when
 * it is shown.
 */
data class GuestsAppCard(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?,
    val url: String?,
    val imageUrl: String?,
    val retinaImageUrl: String?,
    val items: List<AlbumCard>,
    val analyticsEvent: GoogleAnalyticsEvent?
)
