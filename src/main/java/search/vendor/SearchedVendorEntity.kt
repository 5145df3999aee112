/*
 * Aggregates one vendor search result card; the mapper fills its lists with empty defaults when
 * the response lacks them.
 */
package search.vendor

import net.wellavik.core.core_domain_tracking.domain.entities.events.GoogleAnalyticsEvent

data class SearchedVendorEntity(
    val title: String,
    val actionUrl: String,
    val categories: List<SearchedVendorCategoryEntity>,
    val items: List<SearchedVendorItemEntity>,
    val cardShowTracking: GoogleAnalyticsEvent?
)
