/*
 * Holds the vendor team card: title, booked and total counts, a button, items, an optional contest
 * and a show-tracking event.
 */
package vendor.contest

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class VendorTeamEntity(
    val title: String?,
    val bookedVendorCount: Int,
    val totalVendorCount: Int,
    val ctlButtonTitle: String,
    val ctlButtonUrl: String,
    val items: List<VendorTeamItemEntity>,
    val contest: ContestVendorsEntity?,
    val cardShowTracking: GoogleAnalyticsEvent?,
)
