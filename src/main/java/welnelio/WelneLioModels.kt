package welnelio

import app.trackingparams.ClickTrackingParams
import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

/**
 * The recommended vendors card: its title and page, the categories it offers as tabs and the vendors
 * of the one picked. The show event is handed out once, to be tracked the first time the card loads.
 */
data class WelneLioData(
    val title: String,
    val actionUrl: String,
    val categories: List<VendorFilter>,
    private val vendors: List<VendorSummary>,
    private val showEvent: GoogleAnalyticsEvent?
) {
    private var eventHandled = false

    /** The card's "view all" link: its page. */
    val viewAllLink: String get() = actionUrl

    fun getVendors(): List<VendorSummary> = vendors

    fun getEventIfNotHandled(): GoogleAnalyticsEvent? =
        if (eventHandled) null else showEvent.also { eventHandled = true }
}

/** A recommended vendor. rating is in hundredths (450 is 4.5) and negative when there is none. */
data class VendorSummary(
    val title: String,
    val imageUrl: String,
    val url: String,
    val description: String,
    val isMatch: Boolean,
    val isFavourite: Boolean,
    val counter: Int?,
    val rating: Int,
    val trackingParams: ClickTrackingParams?
)

/** A category tab of the card: its label and the ids its vendors are asked for by. */
data class VendorFilter(
    val label: String,
    val thumbId: String,
    val categoryId: String
)
