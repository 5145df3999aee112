package net.wellavik.data.network.models.homescreen

/** The my-vendors card as served (GET tools/main/vendorsManager), under "response". */
data class VendorData(val response: VendorResponse?)

/** hiredVendors and totalVendors come as numbers or numeric strings. */
data class VendorResponse(
    val title: String?,
    val hiredVendors: String?,
    val totalVendors: String?,
    val button: LinkContestData?,
    val items: List<VendorDataItem>?,
    val contest: ContestVendorsData?,
    val trackingParams: TrackingParams?
) {
    data class TrackingParams(val show: Map<String, Any>?)
}

/** A vendor category of the user's team and the vendor saved in it, if any. */
data class VendorDataItem(
    val name: String?,
    val image: String?,
    val editUrl: String?,
    val removeUrl: String?,
    val categoryId: String?,
    val categoryThumb: String?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?,
    val canAdd: Boolean,
    val numFavorites: Int?
)

data class ContestVendorsData(val text: String?, val link: LinkContestData?)

data class LinkContestData(val title: String?, val url: String?)
