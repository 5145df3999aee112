package cards

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * A basic home card: a title, a text, an image (with a fallback when the card has none), one
 * button and the page it opens, and the event tracked when the card is shown.
 */
data class CardModel(
    val title: String?,
    val subtitle: String?,
    val imageUrl: String?,
    val fallbackImageUrl: String?,
    val buttonText: String?,
    val url: String?,
    val analyticsEvent: GoogleAnalyticsEvent?
)
