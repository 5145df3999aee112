/*
 * Holds the shop card's texts, background image sources, button title and target, plus optional
 * tracking for button clicks and for the card being shown.
 */
package app.shop

import app.trackingparams.ClickTrackingParams
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class ShopEntity(
    val title: String,
    val description: String,
    val backgroundOriginal: String,
    val backgroundRetina: String,
    val buttonTitle: String,
    val buttonUrl: String,
    val buttonClickTracking: ClickTrackingParams?,
    val cardShowTracking: GoogleAnalyticsEvent?
)
