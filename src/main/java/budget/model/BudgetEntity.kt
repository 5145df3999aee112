/*
 * Holds what a budget card shows: title, background images, estimated and final cost, a button
 * with its link, and tracking for button clicks and card display.
 */
package budget.model

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent
import tracking.TrackingParamsEntity as TrackingParams

data class BudgetEntity(
    val title: String?,
    val backgroundOriginal: String,
    val backgroundRetina: String?,
    val estimatedCost: Cost?,
    val finalCost: Cost?,
    val buttonTitle: String?,
    val buttonUrl: String?,
    val buttonClickTracking: TrackingParams?,
    val cardShowTracking: GoogleAnalyticsEvent?,
) {
    data class Cost(val title: String?, val value: String?)
}
