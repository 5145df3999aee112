package rewardmodel

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/** The reward card: the contest the user takes part in by reviewing vendors, and the page it opens. */
data class RewardCardResult(
    val title: String?,
    val description: String?,
    val buttonTitle: String?,
    val url: String,
    val imageUrl: String?,
    val analyticsEvent: GoogleAnalyticsEvent? = null
)
