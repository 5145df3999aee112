package net.wellavik.data.network.models.homescreen

import tracking.TrackingParams2

/** The keep-searching card as served (GET tools/main/keepSearching), under "response". */
data class SearchedVendorData(val response: Response?) {
    data class Response(
        val title: String?,
        val button: LinkContestData?,
        val categories: List<SearchedVendorCategoryData>?,
        val items: List<SearchedVendorItemData>?,
        val trackingParams: TrackingParams2?
    )
}

/** A vendor category the user still has to book; thumbId and categId pick its vendors. */
data class SearchedVendorCategoryData(
    val title: String?,
    val thumbId: String?,
    val categId: String?,
    val categoryIcon: String?,
    val categoryURL: String?,
    val categoryURLTools: String?,
    val trackingParams: Map<String, Any>?
)

data class SearchedVendorItemData(
    val title: String?,
    val image: String?,
    val url: String?,
    val label: String?,
    val isMatch: Boolean?,
    val rating: Float?,
    val numReviews: Int?,
    val saved: Boolean?,
    val trackingParams: Map<String, Any>?
)
