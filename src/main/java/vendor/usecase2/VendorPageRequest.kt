/*
 * Optional fields for a vendor page lookup, which fetchVendorPage converts to GuestSiteInfo.
 */
package vendor.usecase2

class VendorPageRequest(
    val page: Int?,
    val url: String?,
    val geoPreferencesId: String?,
)
