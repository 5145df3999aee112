package net.wellavik.data.network.models.homescreen

/**
 * The searched-vendors card as the API sends it (under "response"): the categories the couple
 * searched, the vendors found in them and the button to the search.
 */
data class SearchedVendorData(val response: Response?) {
    data class Response(
        val title: String?,
        val button: LinkData?,
        val categories: List<SearchedVendorCategoryData>?,
        val items: List<SearchedVendorItemData>?,
        val trackingParams: TrackingParamsData?
    )
}

data class SearchedVendorCategoryData(
    val title: String?,
    val thumbId: String?,
    val categId: String?,
    val categoryIcon: String?,
    val categoryURL: String?,
    val categoryURLTools: String?,
    val trackingParams: TrackingParamsData?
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
    val trackingParams: TrackingParamsData?
)
