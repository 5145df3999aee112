/*
 * One vendor result item; the mapper stores rating -1 and numReviews 0 when the response omits
 * them.
 */
package search.vendor

import tracking.TrackingParamsEntity as TrackingParams

data class SearchedVendorItemEntity(
    val title: String,
    val imageUrl: String,
    val url: String,
    val label: String,
    val isMatch: Boolean,
    val rating: Float,
    val numReviews: Int,
    val saved: Boolean,
    val trackingParams: TrackingParams?
)
