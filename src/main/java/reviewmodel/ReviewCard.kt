package reviewmodel

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The review card: asks the user to review the vendors they booked, and opens the review page. */
data class ReviewCard(
    val title: String?,
    val subtitle: String?,
    val buttonTitle: String?,
    val url: String,
    val analyticsEvent: GoogleAnalyticsEvent? = null
)
