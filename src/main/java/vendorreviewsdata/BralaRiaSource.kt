package vendorreviewsdata

import tracking.TrackingParamsEntity

/**
 * The hired-vendors layer as the API sends it with the home: the vendors the couple hired, its
 * texts, its two buttons and its tracking.
 */
data class BralaRiaSource(
    val vendorsTitle: String?,
    val vendors: List<BralaRiaHiredVendorSource>?,
    val title: String?,
    val subtitle: String?,
    val buttons: BralaRiaButtonGroupSource?,
    val trackingParams: TrackingParamsEntity?
)

data class BralaRiaHiredVendorSource(
    val firstname: String?,
    val lastname: String?,
    val category: String?,
    val providerId: String?,
    val googleAnalyticsEvent: Map<String, Any>?
)

data class BralaRiaButtonGroupSource(
    val main: BralaRiaButtonSource?,
    val close: BralaRiaButtonSource?
)

data class BralaRiaButtonSource(
    val title: String?,
    val url: String?,
    val trackingParams: TrackingParamsEntity?
)
