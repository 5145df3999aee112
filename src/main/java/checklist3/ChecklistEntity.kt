/*
 * Holds a checklist's link text and URL, task counts, button text and URL, item list and an
 * optional tracking event.
 */
package checklist3

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ChecklistEntity(
    val actionText: String,
    val actionUrl: String,
    val numTotalTasks: Int,
    val numCompletedTasks: Int,
    val buttonText: String,
    var buttonUrl: String,
    val items: List<ChecklistItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
