/*
 * Holds one vendor search category: non-null text fields from the mapper, plus optional tracking
 * parameters.
 */
package search.vendor

import tracking.TrackingParamsEntity as TrackingParams

data class SearchedVendorCategoryEntity(
    val title: String,
    val thumbId: String,
    val categoryId: String,
    val categoryIcon: String,
    val categoryURL: String,
    val categoryURLTools: String,
    val trackingParams: TrackingParams?
)
